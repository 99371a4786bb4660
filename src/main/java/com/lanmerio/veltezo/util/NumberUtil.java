/*
 * Caps a value at 999 from above only: 1500 gives 999, while negatives pass through unchanged.
 */
package com.lanmerio.veltezo.util;

public class NumberUtil {
    public static int capAt999(int num) {
        num = num > 999 ? 999 : num;
        return num;
    }
}
