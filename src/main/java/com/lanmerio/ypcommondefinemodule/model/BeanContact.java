/*
 * Extends a base contact with a pinyin search unit, a category, a sort key and a list of phone
 * numbers. The static ascending comparator orders contacts by their sort key, not by name, using a
 * Chinese-locale collator, so sorting depends on setmSortKey having been called. Extra numbers for
 * the same contact are appended with addMultipleContact.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.text.TextUtils;

import com.pinyin.search.PinyinSearchUnit;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BeanContact extends BaseContact {

    /**
     * A Collator for Locale.CHINA, shared by all instances and used only by mAscComparator.
     */
    private static Comparator<Object> mChineseComparator = Collator.getInstance(Locale.CHINA);

    public static Comparator<BeanContact> mAscComparator =
            (BeanContact a1, BeanContact a2) ->
            {
                return mChineseComparator.compare(a1.mSortKey, a2.mSortKey);
            };

    private PinyinSearchUnit mNamePinyinSearchUnit;
    private String category;
    private String mSortKey;
    private List<String> telephones = new ArrayList<>();
    /**
     * The given phone number always goes into telephones, even when empty or null, and the name
     * also builds the pinyin search unit.
     */
    public BeanContact(String id, String name, String phoneNumber){
        super();
        setmId(id);
        setmName(name);
        setmPhoneNumber(phoneNumber);
        telephones.add(phoneNumber);
        setmNamePinyinSearchUnit(new PinyinSearchUnit(name));
    }

    public PinyinSearchUnit getmNamePinyinSearchUnit() {
        return mNamePinyinSearchUnit;
    }

    public void setmNamePinyinSearchUnit(PinyinSearchUnit mNamePinyinSearchUnit) {
        this.mNamePinyinSearchUnit = mNamePinyinSearchUnit;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getmSortKey() {
        return mSortKey;
    }

    public void setmSortKey(String mSortKey) {
        this.mSortKey = mSortKey;
    }
    /**
     * Skips null or empty numbers and does not filter duplicates; the number goes into this
     * object's own list, while the beanContact argument is only checked for null.
     */
    public void addMultipleContact(BeanContact beanContact, String phone){
        if(!TextUtils.isEmpty(phone) && null != beanContact){
                telephones.add(phone);
        }
    }
}
