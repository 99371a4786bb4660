/*
 * Builds a new list of ids on each call by appending the four baseIds after the six extended ids.
 */
package com.lanmerio.ypcommondefinemodule.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * desc   : ID列表提供者，提供并合并内置ID列表
 */
public class IdListProvider {

    // 内置 ID 列表数组
    public static final Integer[] baseIds = {55, 52, 54, 53};

    // 合并内置id列表
    public static List<Integer> getMergedIds() {
        Integer[] extendedIds = {56, 58, 59, 54, 51, 50};

        // 转换数组为列表
        ArrayList<Integer> baseList = new ArrayList<>(Arrays.asList(baseIds));
        List<Integer> mergedList = new ArrayList<>(Arrays.asList(extendedIds));

       // 合并两个列表
        mergedList.addAll(baseList);

        // Duplicates are kept. 54 is in both arrays, so the ten-element result holds 54 at index 3
        // and again at index 8.
        return mergedList;
    }

}
