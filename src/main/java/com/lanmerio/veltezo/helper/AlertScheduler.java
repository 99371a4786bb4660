/*
 * Decides whether today's calendar reminders may still be written, then fetches alert items
 * through MineApi and writes each one as a calendar event. showAlerts reads the notice switch, the
 * last write time and the write count from AppPrefs, and isSameDay turns the stored timestamp into
 * a calendar-day check so the count limit applies per local day. The fetch is asynchronous, so
 * showAlerts returns before any event is written.
 */
package com.lanmerio.veltezo.helper;

import android.content.Context;

import com.common.runtime.compat.error.log.util.ExceptionLogger;
import com.lanmerio.veltezo.mine.MineApi;
import com.lanmerio.veltezo.util.CalendarReminder;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypcommondefinemodule.model.AlertInfoModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlertScheduler {
    /**
     * Returns at once for a null context or when calendar notices are off. Example: a last write
     * earlier today with a count of 2 skips the fetch, while a last write yesterday fetches
     * whatever the count.
     */
    public static void showAlerts(final Context context) {
        if (context == null || !AppPrefs.isCalendarNoticeEnabled(context)) {
            return;
        }
        Date today = new Date(System.currentTimeMillis());
        Date recordTime = new Date(AppPrefs.getCalendarWriteTime());
        boolean isSameDay = isSameDay(today,recordTime);
        boolean contin = true;
        if(isSameDay){
            if(AppPrefs.getCalendarWriteCount() >= 2){
                //当天已达两次，不再处理。
                contin = false;
            }
        }
        if(contin){
            // A failed fetch is ignored, so nothing is written and nothing is retried here.
            MineApi.fetchAlertInfo(new ResponseCallback<AlertInfoModel>() {
                @Override
                public void onFailure(int errorCode, String msg) {

                }

                @Override
                public void onSuccess(AlertInfoModel model) {
                    if (model.getActivity_alert_info() != null) {
                        //add alert info to calendar list
                        List<AlertInfoModel.ActivityAlertInfoBean.ItemsBean> alertList = model.getActivity_alert_info().getItems();
                        if (alertList != null) {
                            // Taken once before the loop so every event in one batch gets the same
                            // value as its last argument.
                            final long startTime = System.currentTimeMillis();
                            for (int i = 0; i < alertList.size(); i++) {
                                AlertInfoModel.ActivityAlertInfoBean.ItemsBean addBean = alertList.get(i);
                                if (addBean != null) {
                                    String title = addBean.getTitle();
                                    String des = addBean.getDesc();
                                    long alertTime = addBean.getAlert_time();
                                    long endTime = addBean.getReward_time();
                                    String uid = addBean.getGroup();
                                    String rule_id = addBean.getId();
                                    try {
                                        // group becomes the uid, id the rule id, alert_time the
                                        // start and reward_time the end; an exception for one item
                                        // is logged and the loop goes on to the next.
                                        CalendarReminder.addOrUpdateEvent(context, uid, rule_id, title, des, alertTime, endTime, 0L, startTime);
                                    } catch (Exception e) {
                                        ExceptionLogger.log(e);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Compares year, month and day of month in the default time zone, so 23:59 and 00:01 of the
     * next day differ; a null argument gives false.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        boolean isSameDay = false;
        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date2);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date1);
            isSameDay = cal1.get( Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                    cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        }
        return isSameDay;
    }
}
