// Stand-in for the pinyin-search library's PinyinSearchUnit (not served): a name and, once parsed by
// AlibcPinYin, its pinyin.
package com.pinyin.search;

public class PinyinSearchUnit {
    final String baseData;
    String pinyin;

    public PinyinSearchUnit(String baseData) {
        this.baseData = baseData;
    }
}
