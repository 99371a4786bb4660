/*
 * Reads phone contacts from the Android contacts provider off the main thread, keeps one entry per
 * contact that has an 11-digit mobile number, builds pinyin sort keys, and posts the merged sorted
 * list through EventBus. requestContactPermission either asks the current activity for
 * READ_CONTACTS or, when it is already granted, posts a ContactPermissionEvent; loadContacts runs
 * readContacts on an IO thread and posts a BeanContacts on the main thread. readContacts sorts
 * Chinese-initial and other names separately and merges them by first pinyin letter. A read
 * failure also signals the handler field, which shows a toast.
 */
package com.lanmerio.veltezo.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.common.runtime.compat.error.log.util.ExceptionLogger;
import com.pinyin.search.AlibcPinYin;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.ContactPermissionEvent;
import com.lanmerio.ypcommondefinemodule.model.BeanContact;
import com.lanmerio.ypcommondefinemodule.model.BeanContacts;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactsManager extends ContextWrapper {

    /**
     * Holds the context from the first getInstance call for the life of the process; later calls
     * return it and ignore their argument.
     */
    private static ContactsManager instance;

    public ContactsManager(Context base) {
        super(base);
    }


    public static ContactsManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactsManager(context);
        }
        return instance;
    }

    /**
     * Without the permission and without a current activity nothing happens; the grant result goes
     * to that activity's onRequestPermissionsResult, not to this class.
     */
    public void requestContactPermission() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            Activity activity = ManagerHolder.getActivity();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 10086);
            }
        } else {
            ContactPermissionEvent event = new ContactPermissionEvent(true, false);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * 读取联系人，根据名字首字是否为中文拆分成两个集合，分别排序后再合并到一起
     */
    public void loadContacts() {
        // readContacts runs on the IO scheduler and the list is delivered on the main thread; an
        // error is only logged and no BeanContacts is posted.
        Observable.fromCallable(() -> readContacts()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<BeanContact>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<BeanContact> contactList) {
                postContacts(contactList);
            }

            @Override
            public void onError(Throwable e) {
                ExceptionLogger.log(e);
            }

            @Override
            public void onComplete() {

            }

            public void postContacts(List<BeanContact> contactList) {
                BeanContacts beanContacts = new BeanContacts();
                beanContacts.setList(contactList);
                EventBus.getDefault().post(beanContacts);
            }
        });
    }

    /**
     * Rows come ordered by sort_key, one per phone number, so a contact with several numbers
     * appears several times with the same CONTACT_ID. The first row that passes the mobile-number
     * check creates the contact; later rows for that id are merged through addMultipleContact
     * before the check, so their numbers are not filtered. Example: a first row with a landline is
     * skipped, and a later mobile row for the same id then creates the contact.
     */
    private List<BeanContact> readContacts() {
        List<BeanContact> firstChineseList = new ArrayList<>();
        Map<String, BeanContact> fistChineseMap = new HashMap<>();
        List<BeanContact> firstNonChineseList = new ArrayList<>();
        Map<String, BeanContact> firstNonChineseMap = new HashMap<>();
        List<BeanContact> resultList = new ArrayList<>();
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor contactsCursor = null;
        try {
            contactsCursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "sort_key");
            int contactIdIndex = contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int nameIndex = contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int phoneNumberIndex = contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (contactsCursor.moveToNext()) {
                String key = contactsCursor.getString(contactIdIndex);
                String name = contactsCursor.getString(nameIndex);
                // 获取联系人的电话号码
                String PhoneNumber = contactsCursor.getString(phoneNumberIndex);
                if (PhoneNumber != null) {
                    // Strips the +86 prefix, dashes and spaces so the pattern below sees bare
                    // digits; +86 followed by 11 digits with spaces becomes those 11 digits.
                    PhoneNumber = PhoneNumber.replace("+86", "").replace("-", "").replace(" ", "");
                }
                boolean isChineseExist = fistChineseMap.containsKey(key);
                boolean isNonChineseExist = firstNonChineseMap.containsKey(key);
                if (true == isChineseExist) {
                    BeanContact beanContact = fistChineseMap.get(key);
                    beanContact.addMultipleContact(beanContact, PhoneNumber);
                    continue;
                } else if (true == isNonChineseExist) {
                    BeanContact beanContact = firstNonChineseMap.get(key);
                    beanContact.addMultipleContact(beanContact, PhoneNumber);
                    continue;
                }
                // Keeps only numbers made of a 1 followed by exactly ten digits; brackets, another
                // country prefix or a different length drop the row.
                if (null == PhoneNumber || true != Pattern.compile("^(1)\\d{10}$").matcher(PhoneNumber).matches())
                    continue;
                BeanContact beanContact = new BeanContact(key, name, PhoneNumber);
                // 解析名字的拼音
                AlibcPinYin.parse(beanContact.getmNamePinyinSearchUnit());
                // 得到联系人的SortKey  ABCD#
                String SortKey = AlibcPinYin.getSortKey(beanContact.getmNamePinyinSearchUnit()).toUpperCase();
                // toSortKey leaves a key starting with an ASCII letter as it is and prefixes any
                // other with #, so the category taken from its first character is a letter A to Z
                // or #.
                beanContact.setmSortKey(toSortKey(SortKey));
                beanContact.setCategory(String.valueOf(beanContact.getmSortKey().length() >= 1 ? beanContact.getmSortKey().charAt(0) : '#'));

                // 根据名字的首字是否为中文来分别添加到不同的列表中
                if (true == AlibcPinYin.isChinese(beanContact.getmName().charAt(0))) {
                    fistChineseMap.put(key, beanContact);
                } else {
                    firstNonChineseMap.put(key, beanContact);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null cursor from the query, lands here; the rows read so
            // far are still sorted and returned, and the handler shows a failure toast.
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            ExceptionLogger.log(e);
        } finally {
            if (contactsCursor != null) {
                contactsCursor.close();
            }
        }

        firstChineseList.addAll(fistChineseMap.values());
        Collections.sort(firstChineseList, BeanContact.mAscComparator);


        firstNonChineseList.addAll(firstNonChineseMap.values());
        Collections.sort(firstNonChineseList, BeanContact.mAscComparator);


        // The sorted Chinese-initial list is the base, and each other contact is inserted before
        // the first base entry whose pinyin begins with a greater character, so ties place it
        // after the Chinese entries. startIndex carries over between contacts because both lists
        // are sorted, so the scan never restarts from the top.
        resultList.addAll(firstChineseList);
        int compareResult;
        int resultListIndex;
        // 已比较过的位置数，下一个联系人从这里继续查找
        int startIndex = 0;
        boolean findBiggerValue = false;
        // Example: base pinyin starting b and d, others starting a and c. a meets b first, is
        // inserted at 0 and leaves startIndex at 1, which points at b again after the shift; c
        // passes b, meets d at index 2 and is inserted there, giving a, b, c, d.
        for (int i = 0; i < firstNonChineseList.size(); i++) {
            String comparePinyin = AlibcPinYin.getPinyin(firstNonChineseList.get(i).getmNamePinyinSearchUnit());
            for (resultListIndex = startIndex + 0; resultListIndex < resultList.size(); resultListIndex++) {
                String sourcePinyin = AlibcPinYin.getPinyin(resultList.get(resultListIndex).getmNamePinyinSearchUnit());
                startIndex++;
                compareResult = sourcePinyin.charAt(0) - comparePinyin.charAt(0);
                if (compareResult <= 0) {
                    findBiggerValue = false;
                    continue;
                } else {
                    findBiggerValue = true;
                    break;
                }
            }

            // 如果已经遍历到尽头，添加到列表末尾
            if (false == findBiggerValue && startIndex >= resultList.size()) {
                startIndex++;
                findBiggerValue = true;
            }

            if (true == findBiggerValue) {
                resultList.add(resultListIndex, firstNonChineseList.get(i));
                findBiggerValue = false;
            }
        }
        // Number, id, sort key and pinyin unit are null in the list subscribers receive, since
        // they are only needed for filtering, sorting and merging.
        for (int i = 0; i < resultList.size(); i++) {
            BeanContact needClear = resultList.get(i);
            needClear.setmPhoneNumber(null);
            needClear.setmId(null);
            needClear.setmSortKey(null);
            needClear.setmNamePinyinSearchUnit(null);
        }
        return resultList;
    }

    /**
     * Returns null for a null or empty input; otherwise ZHANG stays ZHANG and 1ABC becomes #1ABC.
     */
    private String toSortKey(String sortKeyString) {
        String key;
        if (null == sortKeyString || 0 >= sortKeyString.length()) {
            key = null;
        } else if (('a' <= sortKeyString.charAt(0) && 'z' >= sortKeyString.charAt(0)) ||
                ('A' <= sortKeyString.charAt(0) && 'Z' >= sortKeyString.charAt(0))) {
            key = sortKeyString;
        } else {
            key = "#" + sortKeyString;
        }
        return key;
    }

    static class ContactsHandler extends Handler {

    }

    /**
     * Built through the no-argument Handler constructor, so it handles messages on the looper of
     * the thread that created this manager; readContacts sends what 0 from the IO thread to show
     * the failure toast there.
     */
    private Handler handler = new ContactsHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.show("读取通讯录失败！");
                    break;
            }
        }
    };
}
