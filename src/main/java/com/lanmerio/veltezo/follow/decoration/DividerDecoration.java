/*
 * Reserves space under every row in getItemOffsets and, when a drawable is set, paints the
 * drawable into that space in onDraw. Both steps use dividerHeight, so the painted strip and the
 * gap match.
 */
package com.lanmerio.veltezo.follow.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：每行下方画一条 drawable，高度取 drawable 的高度，没有时取 height。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable drawable;
    private final int height;
    private int padding;

    public DividerDecoration(Context context, int height) {
        // height arrives in dp and is stored in px; for example, 1 at density 3.0 gives 3.
        this.height = (int) (height * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 只支持纵向列表；padding 为分割线左右留白（px）。
     */
    public DividerDecoration(Context context, int orientation, int padding) {
        // The fallback height is fixed at 1 dp here.
        this(context, 1);
        this.padding = padding;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    private int dividerHeight() {
        return drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last one included, gets the gap, even when no drawable is set.
        outRect.set(0, 0, 0, dividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (drawable == null) {
            return;
        }
        // The strip spans the list's inner width minus padding on each side.
        int left = parent.getPaddingLeft() + padding;
        int right = parent.getWidth() - parent.getPaddingRight() - padding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            drawable.setBounds(left, top, right, top + dividerHeight());
            drawable.draw(c);
        }
    }
}
