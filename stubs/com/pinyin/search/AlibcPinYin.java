// Stand-in for the pinyin-search library's pinyin helper (not served). Chinese characters are turned
// into pinyin by the platform's ICU transliterator ("Han-Latin/Names", so surnames read as names);
// other characters are kept. Pinyin is lower case, syllables separated by spaces.
package com.pinyin.search;

import android.icu.text.Transliterator;

import java.util.Locale;

public class AlibcPinYin {
    private static Transliterator transliterator;

    public static void parse(PinyinSearchUnit unit) {
        if (unit == null || unit.baseData == null) {
            return;
        }
        unit.pinyin = toPinyin(unit.baseData);
    }

    public static String getPinyin(PinyinSearchUnit unit) {
        if (unit.pinyin == null) {
            parse(unit);
        }
        return unit.pinyin;
    }

    public static String getSortKey(PinyinSearchUnit unit) {
        return getPinyin(unit);
    }

    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    private static synchronized String toPinyin(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text).replaceAll("\\s+", " ").trim().toLowerCase(Locale.ROOT);
    }
}
