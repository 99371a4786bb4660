/*
 * Draws a one-dp, semi-transparent white line from the view's top-left corner to its bottom-right
 * corner, so the slope follows whatever size the layout gives it.
 */
package com.lanmerio.veltezo.ypcommonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A slanted divider line ("\") between two tab titles.
 */
public class BackslashView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BackslashView(Context context) {
        this(context, null);
    }

    public BackslashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99ffffff);
        // density is pixels per dp, so the stroke is one dp thick on every screen.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(0, 0, getWidth(), getHeight(), paint);
    }
}
