/*
 * Writes reminder events into the device calendar through the Android CalendarContract provider.
 * Each event is tagged with an extended property (key and value) so addOrUpdateEvent can find it
 * again and either update it or insert it through insertEvent. insertEvent uses the first calendar
 * the app can write to, creating a local calendar account when none exists, and adds an alert
 * reminder and the tag property. It also keeps per-day write counts in AppPrefs. deleteEvent works
 * separately, matching events by title.
 */
package com.lanmerio.veltezo.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.lanmerio.veltezo.helper.AlertScheduler;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.report.ReportCmd237;
import com.lanmerio.ypcommondefinemodule.exception.AppException;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @Description : 管理日历提醒的类
 */

public class CalendarReminder {

    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    private static String calendarName = "veltezo";
    private static String accountName = "calendar.app.example";
    private static String accountType = "com.lanmerio.veltezo";
    private static String displayName = "qdp";
    /**
     * Last preTimeIdentify counted; shared across calls for the life of the process, so the daily
     * counters move once per distinct identifier.
     */
    static long lastReportId = -1;

    @TargetApi(Build.VERSION_CODES.M)
    private static long getOrCreateCalendarId(Context context) {
        // 获取日历Id，不存在则新建以返回日历Id
        long calendarId = queryCalendarId(context);
        // After a successful create the calendar is queried again, and the queried id is
        // preferred; if that second query still finds nothing, the id parsed from the insert
        // result is kept.
        if (calendarId < 0) {//查询日历帐户Id失败，重新创建日历帐户
            calendarId = createCalendar(context);
            if (calendarId >= 0) {
                // 获取日历Id
                long id = queryCalendarId(context);
                if (id != -1) {
                    calendarId = id;
                }
            } else {
                //日历账户存储读取失败
                calendarId = -1;
            }
        }
        return calendarId;

    }

    /**
     * 查询第一个日历帐户的Id
     *
     * @param context 上下文
     * @return 日历Id
     */
    private static int queryCalendarId(Context context) {
        // Selects calendars with access level at or above contributor; the account this class
        // creates is given owner access, so the requery after creation can find it.
        Cursor userCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null,
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        int calendarId = -1;
        if (null == userCursor) {
            // 查询返回空值
            calendarId = -1;
        } else {
            try {
                int count = userCursor.getCount();
                // With several writable calendars, the first row the provider returns is used.
                if (count > 0) { //存在现有账户，取第一个账户的Id
                    userCursor.moveToFirst();
                    calendarId = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
                }
            } finally {
                if (null != userCursor) {
                    userCursor.close();
                }
            }
        }
        return calendarId;
    }

    /**
     * 创建日历帐户
     *
     * @param context 上下文
     * @return 日历Id
     */
    private static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The calendar is inserted as a sync adapter for the account below, which the calendar
        // provider requires for creating calendars.
        Uri calendarUri = Uri.parse(calendarsUri);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        long id;
        if (result == null) {
            id = -1; // 插入日历帐户失败
        } else {
            id = ContentUris.parseId(result);
        }
        return id;
    }

    /**
     * 添加日历事件
     *
     * @param context         Context
     * @param matchPropKey    扩展属性Key
     * @param matchPropValue  扩展属性值
     * @param title           日历事件标题
     * @param description     日历事件描述
     * @param startTime       起始日期时间，调用Calendar对象的getTimeInMillis()方法获得一个long型的时间
     * @param endTime         终止日期时间，调用Calendar对象的getTimeInMillis()方法获得一个long型的时间
     * @param advanceTime     提前提醒的分钟数
     * @param preTimeIdentify 时间标识
     */
    private static void insertEvent(Context context, String matchPropKey, String matchPropValue, String title, String description, long startTime, long endTime, long advanceTime, long preTimeIdentify) {
        // 获取日历帐户,若没有日历帐户，会返回 -1
        long calID = getOrCreateCalendarId(context);
        if (calID < 0) {//日历帐户获取失败则退出
            return;
        }
        Calendar mCalendar = Calendar.getInstance();
        // The start time round-trips through Calendar and Date and comes back as the same
        // millisecond value.
        mCalendar.setTimeInMillis(startTime);
        Date startDate = mCalendar.getTime();
        long start = startDate.getTime();

        ContentValues value = new ContentValues();
        //日历事件标题
        value.put(CalendarContract.Events.TITLE, title);
        //日历事件描述
        value.put(CalendarContract.Events.DESCRIPTION, description);
        //添加日历帐户
        value.put(CalendarContract.Events.CALENDAR_ID, calID);
        //起始时间
        value.put(CalendarContract.Events.DTSTART, start);
        //终止时间
        value.put(CalendarContract.Events.DTEND, endTime);
        value.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        // The event time zone is fixed rather than taken from the device; the calendar itself was
        // created with the device's default zone.
        value.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri uri = context.getContentResolver().insert(Uri.parse(eventsUri), value);
        // 插入日历事件失败，退出
        if (uri == null) {
            // A failed insert throws AppException only below API 23; from API 23 on the method
            // returns quietly with nothing written.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                throw new AppException();
            }
        } else {
            //事件提醒的设定
            long eventID = ContentUris.parseId(uri);
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, eventID);
            //提前advanceTime分钟提醒
            values.put(CalendarContract.Reminders.MINUTES, advanceTime);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

            Uri reminderUri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
            //插入事件提醒失败则退出
            if (reminderUri == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    throw new AppException();
                }
            } else { // 插入事件提醒设置
                // Parses the same event id as eventID above; the tag property is written only
                // after both the event and its reminder were inserted.
                long eventId = ContentUris.parseId(uri);
                insertEventProperty(context, eventId, matchPropKey, matchPropValue);
                // A title of "000" updates the permission counter and time instead of the write
                // counter and time, and sends no ReportCmd237.
                if (!"000".equals(title)) {
                    if (lastReportId != preTimeIdentify) {
                        lastReportId = preTimeIdentify;
                        // If the last recorded write was on the same day the count grows by one (2
                        // becomes 3); otherwise it resets to 1. The time is stamped in both
                        // branches.
                        if (AlertScheduler.isSameDay(new Date(System.currentTimeMillis()), new Date(AppPrefs.getCalendarWriteTime()))) {
                            AppPrefs.setCalendarWriteCount(AppPrefs.getCalendarWriteCount() + 1);
                            AppPrefs.setCalendarWriteTime(System.currentTimeMillis());
                        } else {
                            AppPrefs.setCalendarWriteCount(1);
                            AppPrefs.setCalendarWriteTime(System.currentTimeMillis());
                        }
                    }
                    // This report is sent on every successful insert, even when lastReportId left
                    // the counters untouched.
                    new ReportCmd237(title).reportImmediatelly();
                } else {
                    if (lastReportId != preTimeIdentify) {
                        lastReportId = preTimeIdentify;
                        if (AlertScheduler.isSameDay(new Date(System.currentTimeMillis()), (new Date(AppPrefs.getCalendarPermissionTime())))) {
                            AppPrefs.setCalendarPermissionCount(AppPrefs.getCalendarPermissionCount() + 1);
                            AppPrefs.setCalendarPermissionTime(System.currentTimeMillis());
                        } else {
                            AppPrefs.setCalendarPermissionCount(1);
                            AppPrefs.setCalendarPermissionTime(System.currentTimeMillis());
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加日历事件，存在则覆盖
     *
     * @param context         Context
     * @param matchPropKey    扩展属性Key
     * @param matchPropValue  扩展属性值
     * @param title           日历事件标题
     * @param description     日历事件描述
     * @param startTime       起始日期时间，调用Calendar对象的getTimeInMillis()方法获得一个long型的时间
     * @param endTime         终止日期时间，调用Calendar对象的getTimeInMillis()方法获得一个long型的时间
     * @param advanceTime     提前提醒的分钟数
     * @param preTimeIdentify 时间标识
     */
    public static void addOrUpdateEvent(Context context, String matchPropKey, String matchPropValue, String title, String description, long startTime, long endTime, long advanceTime, long preTimeIdentify) {
        // A null argument ends the call silently; only the READ_CALENDAR permission is checked
        // before reading and writing.
        if (context == null || matchPropKey == null || matchPropValue == null || title == null || description == null) {
            return;
        }
        // 如果拥有权限则继续进行读写操作
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED) {
            boolean eventExist = false;
            boolean propExist = false;
            // Reads all extended properties on the device and scans them for the key and value.
            Cursor userCursor = context.getContentResolver().query(CalendarContract.ExtendedProperties.CONTENT_URI, null, null, null, null);
            if (null == userCursor) {
                return; // 查询返回空值
            }
            try {
                int count = userCursor.getCount();
                if (count >= 0) {
                    userCursor.moveToFirst();
                    // On an empty cursor isAfterLast is already true, so the loop is skipped,
                    // propExist stays false and the event is inserted below.
                    for (; !userCursor.isAfterLast(); userCursor.moveToNext()) {
                        String key = userCursor.getString(userCursor.getColumnIndex(CalendarContract.ExtendedProperties.NAME));
                        if (TextUtils.isEmpty(matchPropKey) || !matchPropKey.equals(key)) {
                            continue;
                        }
                        // propExist records that some property has the key, even with another
                        // value.
                        propExist = true;
                        String value = userCursor.getString(userCursor.getColumnIndex(CalendarContract.ExtendedProperties.VALUE));
                        if (TextUtils.isEmpty(matchPropValue) || !matchPropValue.equals(value)) {
                            continue;
                        }
                        // 检测到已指定扩展属性，找到其事件
                        long eventId = userCursor.getLong(userCursor.getColumnIndex(CalendarContract.ExtendedProperties.EVENT_ID));
                        Uri uri = Uri.parse(eventsUri);
                        uri = ContentUris.withAppendedId(uri, eventId);
                        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                        if (null == cursor) {
                            return; // 查询返回空值
                        }
                        try {
                            int c = cursor.getCount();
                            if (c > 0) {
                                cursor.moveToFirst();
                                String eTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                                String eDesc = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                                String eStartTime = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                                String eEndTime = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTEND));
                                // '标题，描述，起始时间，终止时间'完全相同时不做处理
                                if (!title.equals(eTitle) || !String.valueOf(startTime).equals(eStartTime) || !String.valueOf(endTime).equals(eEndTime) || !description.equals(eDesc)) { // 存在'标题+描述+起始时间+终止时间'任一不同，则更新事件
                                    ContentValues values = new ContentValues();
                                    values.put(CalendarContract.Events.TITLE, title);
                                    values.put(CalendarContract.Events.DESCRIPTION, description);
                                    values.put(CalendarContract.Events.DTSTART, startTime);
                                    values.put(CalendarContract.Events.DTEND, endTime);
                                    int rows = context.getContentResolver().update(uri, values, null, null);
                                    if (rows == -1) { // '更新'失败
                                        return;
                                    }
                                }
                            }
                        } finally {
                            if (null != cursor) {
                                cursor.close();
                            }
                        }
                        // Set for any property whose key and value both match, whether or not the
                        // event query returned a row.
                        eventExist = true;
                    }

                    // Both branches insert, so an event is added exactly when no property matched
                    // on both key and value: a property with the same key but another value still
                    // leads to a new event.
                    if (!propExist) { // 扩展属性不存在，插入(Event是否已经存在与此无关)
                        insertEvent(context, matchPropKey, matchPropValue, title, description, startTime, endTime, advanceTime, preTimeIdentify);
                    } else if (!eventExist) { // 扩展属性存在但事件不存在，插入一个新事件同时插入一个扩展属性
                        insertEvent(context, matchPropKey, matchPropValue, title, description, startTime, endTime, advanceTime, preTimeIdentify);
                    }
                }
            } finally {
                if (null != userCursor) {
                    userCursor.close();
                }
            }
        }
    }

    /**
     * 删除日历事件
     *
     * @param context       Context
     * @param matchPropKey  要删除事件的标题
     * @throws Exception 抛出异常
     */
    public static void deleteEvent(Context context, String matchPropKey) throws Exception {

        if (context == null) {
            return;
        }
        // Reads every event on the device; matchPropKey is compared with each event's title here,
        // not with an extended property.
        Cursor userCursor = context.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        if (null == userCursor) {
            return; // 查询返回空值
        }
        try {
            int count = userCursor.getCount();
            if (count > 0) {
                userCursor.moveToFirst();
                /** 删除指定事件 */
                for (; !userCursor.isAfterLast(); userCursor.moveToNext()) {
                    String eTitle = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Events.TITLE));

                    // An empty matchPropKey matches nothing; otherwise every event with that exact
                    // title is deleted, not just the first.
                    if (TextUtils.isEmpty(matchPropKey) || !matchPropKey.equals(eTitle)) {
                        continue;
                    }

                    int i = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Events._ID));

                    Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), i);
                    int rows = context.getContentResolver().delete(deleteUri, null, null);

                    // A result of -1 stops the scan and leaves later matching events in place; 0
                    // rows throws AppException only below API 23.
                    if (rows == -1) { // 删除失败
                        return;
                    } else if (rows == 0) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            throw new AppException();
                        }
                    }
                }
            }
        } finally {
            if (null != userCursor) {
                userCursor.close();
            }
        }
    }

    /**
     * 插入扩展属性
     *
     * @param context Context
     * @param eventId 事件Id
     * @param key     更新属性Key，不存在插入
     * @param value   更新属性Value，不存在插入
     */
    private static void insertEventProperty(Context context, long eventId, String key, String value) {
        Uri propertyUri = CalendarContract.ExtendedProperties.CONTENT_URI;
        ContentValues values = new ContentValues();
        // Extended properties are written as a sync adapter for the app's calendar account, which
        // the calendar provider requires for this table.
        Uri resultUri = propertyUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        values.put(CalendarContract.ExtendedProperties.EVENT_ID, eventId);  // 与事件Id关联
        values.put(CalendarContract.ExtendedProperties.NAME, key);
        values.put(CalendarContract.ExtendedProperties.VALUE, value);
        Uri result = context.getContentResolver().insert(resultUri, values);
        if (result == null) {
            return; // 插入事件扩展属性失败
        }
    }
}
