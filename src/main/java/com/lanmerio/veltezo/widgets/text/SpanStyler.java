/*
 * Builds SpannableStrings whose first characters carry a background colour, a text colour and an
 * absolute size. A null title becomes empty text.
 */
package com.lanmerio.veltezo.widgets.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Titles with a coloured tag in front: the first characters get a background colour, a text
 * colour and a size in sp.
 */
public class SpanStyler {

    public static SpannableString style(String text) {
        // Null becomes an empty string, so callers never need a null check.
        return new SpannableString(text == null ? "" : text);
    }

    /**
     * @param length how many leading characters form the tag
     */
    public static SpannableString style(String text, int backgroundColor, int textColor, int textSizeSp, int length) {
        SpannableString str = style(text);
        // The tag is clamped to the text: a length of 4 on "ab" styles 2 characters, and a length
        // of 0 or less, or empty text, adds no span.
        int end = Math.min(length, str.length());
        if (end > 0) {
            str.setSpan(new BackgroundColorSpan(backgroundColor), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(textColor), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes the size count in density-independent pixels rather than raw
            // pixels.
            str.setSpan(new AbsoluteSizeSpan(textSizeSp, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }
}
