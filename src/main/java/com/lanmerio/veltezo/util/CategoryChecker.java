/*
 * Static tests of a category code string against fixed value sets. The sets overlap: "0" and "9"
 * pass both isCategoryOne and isCategoryFour. Each comparison calls equals on the literal, so null
 * returns false from every method.
 */
package com.lanmerio.veltezo.util;

public class CategoryChecker {
    public static boolean isCategoryOne(String category) {
        return "0".equals(category)
                || "1".equals(category)
                || "3".equals(category)
                || "9".equals(category);
    }

    public static boolean isCategoryTwo(String category) {
        return "4".equals(category)
                || "10".equals(category);
    }

    public static boolean isCategoryThree(String category) {
        return "2".equals(category)
                || "8".equals(category);
    }

    public static boolean isCategoryFour(String category) {
        return "9".equals(category)
                || "0".equals(category);
    }
}
