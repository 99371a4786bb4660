/*
 * Image view whose only addition is a setter forwarding to setSelected, so state-based drawables
 * switch pictures.
 */
package com.lanmerio.veltezo.widgets.like;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Like icon whose picture follows its selected state (a selector drawable in the layout).
 */
public class SelectImageView extends AppCompatImageView {

    public SelectImageView(Context context) {
        super(context);
    }

    public SelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setSelected also refreshes the drawable state, which swaps the selector's picture.
     */
    public void setImgSelected(boolean selected) {
        setSelected(selected);
    }
}
