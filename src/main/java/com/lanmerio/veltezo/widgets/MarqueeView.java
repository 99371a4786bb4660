/*
 * Builds one single-line TextView for each notice item inside the ViewFlipper, each clickable with
 * its own index, and lets the flipper step through them on a timer. startWithList replaces
 * whatever was shown, and release clears the lines and the listener.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanmerio.ypcommondefinemodule.model.DailyNoticeModel;

import java.util.List;

/**
 * Notice bar that shows one line at a time and flips to the next line every interval. Each line
 * has its own text and background colour; a click reports the line's position.
 */
public class MarqueeView extends ViewFlipper {

    /**
     * Milliseconds between flips, kept so startWithList can apply it again after clearing.
     */
    private int interval = 3000;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        this.interval = interval;
        setFlipInterval(interval);
    }

    public void startWithList(List<DailyNoticeModel.DailyNoticeItem> items) {
        // Stopping and clearing first makes a second call replace the old lines instead of adding
        // to them; null or empty items leave the bar blank.
        stopFlipping();
        removeAllViews();
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            addView(createItemView(items.get(i), i));
        }
        setFlipInterval(interval);
        // One line stays put; two or more take turns.
        if (items.size() > 1) {
            startFlipping();
        }
    }

    private TextView createItemView(DailyNoticeModel.DailyNoticeItem item, final int position) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        // Long text is cut with an ellipsis at the end, because each line holds a single row of
        // text.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(item.getText());
        // Colours are strings for Color.parseColor, such as #RRGGBB; a missing colour keeps the
        // TextView default.
        if (!TextUtils.isEmpty(item.getText_color())) {
            textView.setTextColor(Color.parseColor(item.getText_color()));
        }
        if (!TextUtils.isEmpty(item.getBg_color())) {
            textView.setBackgroundColor(Color.parseColor(item.getBg_color()));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the lines were built still
                // hears clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v);
                }
            }
        });
        return textView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Stops flipping and drops the lines and the listener. */
    public void release() {
        stopFlipping();
        removeAllViews();
        onItemClickListener = null;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View textView);
    }
}
