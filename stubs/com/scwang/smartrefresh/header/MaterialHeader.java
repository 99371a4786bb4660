// Stand-in for com.scwang.smartrefresh.header.MaterialHeader (SmartRefreshLayout 1.x, not served
// at this version): a spinning progress circle shown above the content while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class MaterialHeader extends FrameLayout {
    private final ProgressBar progressBar;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = DensityUtil.dp2px(36);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        setMinimumHeight(DensityUtil.dp2px(60));
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        // Only the first colour tints the spinner in this stub; the library's MaterialHeader
        // cycles through all the given colours as it spins.
        if (colors.length > 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
        return this;
    }
}
