/*
 * Builds styled text. highlight colours each non-overlapping occurrence of a keyword, and
 * appendImage adds a trailing space and covers it with a drawable scaled to a 14dp height. Both
 * return a new SpannableString and treat null text as empty.
 */
package com.lanmerio.ypbasemodule.helper;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

/**
 * 文字高亮、文末插图
 */
public class SpannableUtils {

    /**
     * Colours every occurrence of keyword in text; -1 keeps the text colour and only marks it.
     */
    public static SpannableString highlight(String text, String keyword, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // -1 equals Color.WHITE, so white can't be used as a highlight colour.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword) || color == -1) {
            return spannable;
        }
        int index = text.indexOf(keyword);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the match, so in "aaa" the keyword "aa" is
            // coloured only once, at index 0.
            index = text.indexOf(keyword, index + keyword.length());
        }
        return spannable;
    }

    public static SpannableString buildHighlight(String text, String keyword, int color) {
        return highlight(text, keyword, color);
    }

    /**
     * text followed by the drawable resId, drawn at the text's line height.
     */
    public static SpannableString appendImage(String text, int resId) {
        // The added space is the character that the image span covers.
        String source = (text == null ? "" : text) + " ";
        SpannableString spannable = new SpannableString(source);
        Drawable drawable = ManagerHolder.getRegistry().getAppContext().getResources().getDrawable(resId);
        if (drawable != null) {
            int size = DensityUtils2.dp2px(14);
            // The width keeps the aspect ratio at a 14dp height, e.g. a 48x24 drawable with 14dp =
            // 42px is drawn at 84x42; Math.max keeps an intrinsic size of -1 from giving a
            // negative or zero size.
            drawable.setBounds(0, 0, size * Math.max(1, drawable.getIntrinsicWidth()) / Math.max(1, drawable.getIntrinsicHeight()), size);
            // ALIGN_BASELINE puts the bottom of the drawable on the text baseline.
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), source.length() - 1, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
