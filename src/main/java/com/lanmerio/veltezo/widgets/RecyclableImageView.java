/*
 * Image view that swallows any RuntimeException thrown while the base image view draws, so a
 * bitmap recycled elsewhere costs one blank or partial frame instead of ending the app.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Cover image of a list item or a pager page whose bitmap may be recycled by the image loader
 * while the view still shows it: drawing a recycled bitmap is skipped instead of crashing.
 */
public class RecyclableImageView extends AppCompatImageView {

    public RecyclableImageView(Context context) {
        super(context);
    }

    public RecyclableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only exceptions from the base drawing are caught, and whatever it drew before throwing
        // stays on the canvas.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "trying to use a recycled bitmap": the next bind sets a new picture.
        }
    }
}
