/*
 * Wraps common TextView and View visibility setters so each one does nothing for a null view; the
 * spannable and gone variants just forward to setText and setVisible.
 */
package com.lanmerio.veltezo.ypcommonui.utils;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

/**
 * Null-safe view setters.
 */
public class ViewUtils {

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setSpannableText(TextView textView, SpannableString text) {
        setText(textView, text);
    }

    /** VISIBLE or GONE. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * gone set to true hides the view with GONE and false shows it, the inverse of setVisible.
     */
    public static void setGone(View view, boolean gone) {
        setVisible(view, !gone);
    }

    /** Shows a hidden view, hides a shown one (GONE when gone is true, else INVISIBLE). */
    public static void toggle(View view, boolean gone) {
        if (view != null) {
            // Only VISIBLE counts as shown, so an INVISIBLE view and a GONE view are both made
            // visible.
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(gone ? View.GONE : View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
