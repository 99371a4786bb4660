/*
 * Extends the video controller with a title line: tvTitle is bound from tv_title alongside the
 * parent's views, and setTvTitle writes text into it.
 */
package com.lanmerio.veltezo.main.view.feed.holder.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;

public class WideVideoControllerView extends VideoControllerView {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    public WideVideoControllerView(Context context) {
        super(context);
    }

    public WideVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WideVideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * tvTitle is null before binding and after unbind, so calling this then throws
     * NullPointerException.
     */
    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }
}
