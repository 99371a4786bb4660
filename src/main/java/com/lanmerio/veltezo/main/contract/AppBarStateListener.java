/*
 * Maps each app bar offset to expanded, collapsed or in between, and calls onStateChanged only
 * when that state differs from the last one reported.
 */
package com.lanmerio.veltezo.main.contract;

import android.support.design.widget.AppBarLayout;

/**
 * Turns AppBarLayout offsets into three states and reports each change of state once.
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Because the start state is IDLE, a first offset of 0 reports EXPANDED, while a first partial
     * offset reports nothing.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
