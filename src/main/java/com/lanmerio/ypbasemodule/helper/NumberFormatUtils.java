/*
 * Formats counts for display in a short form and tests text for emptiness. Every format* overload
 * ends in format(long); the String forms parse the text first and return it unchanged if it isn't
 * a long.
 */
package com.lanmerio.ypbasemodule.helper;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 点赞数、评论数等计数的显示格式
 */
public class NumberFormatUtils {

    /**
     * Below 10000 the number itself, from 10000 on one decimal and "w", e.g. 12345 gives "1.2w".
     */
    public static String format(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // The float quotient gets one decimal under DecimalFormat's default half-even rounding,
        // e.g. 10000 gives "1.0w" and 99999 gives "10.0w".
        return new DecimalFormat("0.0").format(count / 10000f) + "w";
    }

    /**
     * Text that is not a number is shown as it is.
     */
    public static String format(String count) {
        if (TextUtils.isEmpty(count)) {
            // Null or "" is shown as "0".
            return "0";
        }
        try {
            // The text is trimmed, so " 12 " gives "12"; a decimal such as "1.5" is not a long and
            // is returned unchanged.
            return format(Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public static String formatCount(String count) {
        return format(count);
    }

    public static String formatCount(long count) {
        return format(count);
    }

    public static String formatThumbsCount(long count) {
        return format(count);
    }

    public static String formatThumbsCount(String count) {
        return format(count);
    }

    public static String formatVideoCount(long count) {
        return format(count);
    }

    public static String formatVideoCount(String count) {
        return format(count);
    }

    public static boolean isEmpty(String text) {
        // The literal text "null" also counts as empty.
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    public static boolean isValidText(String text) {
        // Also rejects text that is only whitespace.
        return !isEmpty(text) && text.trim().length() > 0;
    }
}
