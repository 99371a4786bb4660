/*
 * Puts a drawable above a TextView's text, with the gap between them given in dp.
 */
package com.lanmerio.veltezo.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;

/**
 * @Description: 设置文字的图标位置
 */

public class TextDrawableHelper {
    /**
     * 设置TextView 的 drawableTop
     * @param textView
     * @param drawableId
     * @param drawableDps 图标与文字之间的间距 单位 dp
     */
    public static void setDrawableTop(TextView textView, int drawableId, int drawableDps) {

        Drawable drawableRes = YPApp.getAppContext2().getResources()
                .getDrawable(drawableId);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawableRes
                .setBounds(0, 0, drawableRes.getMinimumWidth(),
                        drawableRes.getMinimumHeight());
        // The dp value is converted to pixels; 0 leaves no gap.
        textView.setCompoundDrawablePadding(DensityUtils2.dp2px(drawableDps));
        textView.setCompoundDrawables(null, drawableRes, null, null);
    }
}
