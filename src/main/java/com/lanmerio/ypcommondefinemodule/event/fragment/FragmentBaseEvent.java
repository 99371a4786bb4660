package com.lanmerio.ypcommondefinemodule.event.fragment;

import android.support.annotation.aa;
import android.support.v4.app.Fragment;

import com.lanmerio.veltezo.constant.FragmentState;

import java.lang.ref.WeakReference;

/**
 * Carries a fragment with its lifecycle state for listeners.
 */
public class FragmentBaseEvent {
    private WeakReference<Fragment> mFragment = null;
    private FragmentState mFragmentState = FragmentState.kFSOnNull;

    public FragmentBaseEvent(@aa Fragment fragment, FragmentState state) {
        // Held weakly so a queued event never keeps the fragment alive.
        mFragment = new WeakReference<>(fragment);
        mFragmentState = state;
    }

    /**
     * Returns null once the fragment has been collected.
     */
    public Fragment getFragment() {
        return mFragment.get();
    }

    public FragmentState getmFragmentState() {
        return mFragmentState;
    }

}
