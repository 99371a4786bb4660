/*
 * A plain ViewFlipper under its own name, adding nothing to how children flip; both constructors
 * just pass through.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Slide show area of the person page header; the page shows or hides it.
 */
public class SlideShowView extends ViewFlipper {

    public SlideShowView(Context context) {
        super(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
