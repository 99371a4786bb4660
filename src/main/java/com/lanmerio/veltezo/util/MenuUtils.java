/*
 * Decides whether the bottom menu changed by comparing two tab lists item by item, in order.
 */
package com.lanmerio.veltezo.util;

import android.text.TextUtils;

import com.lanmerio.ypcommondefinemodule.model.MenuConfig;

import java.util.List;

/**
 * Bottom-menu comparisons.
 */
public class MenuUtils {

    /**
     * True when both lists hold the same tabs in the same order (id, name and url); two null
     * lists are the same, one null list is not.
     */
    public static boolean isSameMenu(List<MenuConfig.MenuConfigInnerItem> before, List<MenuConfig.MenuConfigInnerItem> after) {
        if (before == null || after == null) {
            return before == after;
        }
        if (before.size() != after.size()) {
            return false;
        }
        // The sizes were checked first, so index i is valid in both lists.
        for (int i = 0; i < before.size(); i++) {
            MenuConfig.MenuConfigInnerItem a = before.get(i);
            MenuConfig.MenuConfigInnerItem b = after.get(i);
            // TextUtils.equals treats two null names or two null URLs as equal. One differing
            // field at any position makes the menus differ.
            if (a.id != b.id || !TextUtils.equals(a.name, b.name) || !TextUtils.equals(a.url, b.url)) {
                return false;
            }
        }
        return true;
    }
}
