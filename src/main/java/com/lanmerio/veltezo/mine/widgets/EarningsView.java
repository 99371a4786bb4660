/*
 * Floating tip bubble that inflates popwindow_earnings into itself and, on request, places itself
 * beside an anchor view and shows a text. Placement is deferred with post so the anchor has been
 * laid out; a zero width means no layout yet, and the bubble is then left as it was.
 */
package com.lanmerio.veltezo.mine.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.util.ScreenUtils;
import com.lanmerio.veltezo.R;

public class EarningsView extends LinearLayout {
    public EarningsView(Context context) {
        super(context);
        initView(context);
    }

    public EarningsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EarningsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.popwindow_earnings, this);
    }

    public void showNearView(View view, String coinText) {
        view.post(() -> {
            int width = view.getWidth();
            if (width > 0) {
                int left = view.getLeft();
                // The right edge is taken in the anchor's grandparent frame: the anchor's left
                // plus its width, plus its parent's left. E.g. left 40, width 60, parent left 100
                // gives 200.
                int right = left + width + ((View) view.getParent()).getLeft();
                int top = view.getTop();
                // The cast requires this view's parent to be a FrameLayout; any other parent gives
                // a ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                // The bubble sits 5dp left of the anchor's right edge and 10dp above its top, so
                // it overlaps that corner.
                params.leftMargin = right - ScreenUtils.dp2px(getContext(), 5);
                params.topMargin = top - ScreenUtils.dp2px(getContext(), 10);
                setLayoutParams(params);
                TextView textView = findViewById(R.id.tv_earnings);
                textView.setText(coinText);
                setVisibility(View.VISIBLE);
            }
        });
    }
}
