/*
 * Draws a horizontal progress bar: a rounded background in one colour, with a rounded gradient
 * fill over it whose width is currentVal out of maxVal. Measuring stores the width and height that
 * onDraw and both draw helpers use. Setting a value triggers a redraw, which reads the current
 * state.
 */
package com.lanmerio.veltezo.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;

public class ProcessView extends View {
    private Paint paint;

    /**
     * Defaults give a 0–100 scale. maxVal 0 draws only the background.
     */
    private int maxVal = 100;
    private int currentVal = 0;

    /**
     * 控件的宽高
     */
    private int measuredWidth  = 0;
    /**
     * Filled in by onMeasure; both stay 0 until the first measure.
     */
    private int measuredHeight = 0;

    public ProcessView(Context context) {
        this(context, null);
    }

    public ProcessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMaxVal(int maxVal) {
        this.maxVal = maxVal;
    }

    public void setCurrentVal(int currentVal) {
        int lastVal = this.currentVal;
        this.currentVal = currentVal;
        // Values above maxVal redraw only when the bar was not yet full. Any later draw still
        // shows a full bar.
        if (currentVal <= maxVal || lastVal < maxVal) {
            invalidate();
        }
    }

    public int getCurrentVal() {
        return currentVal;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode  = MeasureSpec.getMode(widthMeasureSpec);
        int HeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize  = MeasureSpec.getSize(widthMeasureSpec);
        int HeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The width is the parent's size for EXACTLY and AT_MOST, and 0 when unspecified.
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            measuredWidth = widthSpecSize;
        } else {
            measuredWidth = 0;
        }

        // A height of 20 dp is used unless the parent fixes it exactly.
        if (HeightSpecMode == MeasureSpec.AT_MOST || HeightSpecMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = DensityUtils2.dpToPx(20);
        } else {
            measuredHeight = HeightSpecSize;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height makes both ends fully round.
        int radio = measuredHeight / 2;

        drawBackground(canvas, radio);
        drawProgress(canvas, radio);

    }

    /**
     * 绘制背景条
     */
    private void drawBackground(Canvas canvas, int radio) {
        int bgColor = getResources().getColor(R.color.bg_live_process);
        paint.setColor(bgColor);
        // The paint is shared with drawProgress, so the gradient left from the last frame must be
        // cleared, or it would tint the background.
        paint.setShader(null);

        RectF bgRectF = new RectF(0, 0, measuredWidth, measuredHeight);
        canvas.drawRoundRect(bgRectF, radio, radio, paint);
    }


    /**
     * 绘制渐变色的前景色
     */
    private void drawProgress(Canvas canvas, int radio) {

        int leftBar = getResources().getColor(R.color.color_ffb50d);
        int rightBar = getResources().getColor(R.color.color_ff478b);

        if (maxVal == 0) {
            return;
        }
        // Example: 25 of 100 on a 400 px bar gives 100 px. 1 of 1000 gives 0.4, which truncates to
        // 0, so nothing is filled.
        int barWidth = (int) (currentVal * 1.0f / maxVal * measuredWidth);

        if (barWidth == 0) {
            return;
        }

        // Values at or above maxVal fill exactly the full width.
        if (currentVal >= maxVal) {
            barWidth = measuredWidth;
        }
        // The gradient spans only the filled width, so both colours always show across the filled
        // part.
        LinearGradient shader = new LinearGradient(0, 0, barWidth, 0, leftBar, rightBar, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        RectF fgRectF = new RectF(0, 0, barWidth, measuredHeight);
        canvas.drawRoundRect(fgRectF, radio, radio, paint);
    }
}
