/*
 * Parses and formats numbers for display. Integer strings must match a sign-plus-digits pattern
 * before parsing, and 0 comes back for anything unparseable. Floats are rendered with two decimals
 * and can be scaled down by ten thousand with a "w" suffix.
 */
package com.lanmerio.ypbasemodule.helper;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class NumberFormatUtils2 {

    /**
     * Matches an optional leading + or - followed by any number of digits, including none, so "-"
     * and "+" also match.
     */
    private  static final Pattern INTEGER_PATTERN = Pattern.compile("^[-\\+]?[\\d]*$");
    private static final Pattern BLANK_PATTERN = Pattern.compile("^[-\\+]?[\\f]*$");
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");


    public static int parseIntSafe(String intSt) {
        if (TextUtils.isEmpty(intSt) || !isInteger(intSt)) {
            return 0;
        }
        try {
            return Integer.parseInt(intSt);
        } catch (NumberFormatException e) {
            // a lone sign or a value outside the int range
            return 0;
        }
    }


    public static boolean isInteger(String numberSt) {
        return INTEGER_PATTERN.matcher(numberSt).matches();
    }


    /**
     * For example, 25000 becomes 2.5 and is returned as "2.50w". Zero skips the division and
     * returns the preset "0.00w".
     */
    public static String formatWan(float number) {
        String numberSt = "0.00w";
        if (number != 0) {
            String formatted = formatTwoDecimals(number / 10000f);
            if (!TextUtils.isEmpty(formatted)) {
                numberSt = formatted + "w";
            }
        }
        return numberSt;
    }


    public static String formatTwoDecimals(float num) {
        String res = "0.00";
        try {
            res = DECIMAL_FORMAT.format(num);
        } catch (ArithmeticException e) {
        }
        return res;
    }


}
