/*
 * Reports whether it is visible and hides itself on login or reset; nothing here shows it, so its
 * visibility is set from outside.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Login prompt image over the video pager. While it shows the pager does not play; a login
 * takes it away.
 */
public class HopeLoginImageView extends AppCompatImageView {

    public HopeLoginImageView(Context context) {
        super(context);
    }

    public HopeLoginImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Has the same effect as reset: both only set GONE.
     */
    public void onLoginSuccess() {
        setVisibility(GONE);
    }

    public void reset() {
        setVisibility(GONE);
    }
}
