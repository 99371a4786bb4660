/*
 * A "mine" menu row that asks for calendar permission, hides itself once the permission is held
 * and the calendar-notice flag in AppPrefs is on, and may show a reward after the grant. A click
 * calls initView. On API 23+ it requests read and write calendar permissions from the current
 * activity. Below 23 it shows a dialog that points to the app settings. A CalendarPermissionEvent
 * delivered to onEventMainThread sets the flag, may fetch a reward, hides the row and calls
 * AlertScheduler.showAlerts. Each window display re-checks permission and flag, and the static
 * lastVisibility, shared by all instances, keeps the "40" report from repeating while the row
 * stays visible.
 */
package com.lanmerio.veltezo.mine.widgets.ItemView;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanmerio.ypbasemodule.report.ReportCmd157;
import com.lanmerio.veltezo.net.api.PtApi;
import com.lanmerio.veltezo.util.CalendarReminder;
import com.lanmerio.veltezo.helper.AlertScheduler;
import com.lanmerio.veltezo.ypcommonui.dialog.AutoReceiveRewardDialog;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.CalendarPermissionEvent;
import com.lanmerio.ypcommondefinemodule.exception.AppException;
import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;
import com.lanmerio.ypcommondefinemodule.model.CalendarRewardModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//日历权限
public class ActivityAlertMenuItemView<T extends V2MemberMyhomeModel.Menu_Mine> extends MenuItemView<T> {

    /**
     * Static, so every instance shares it. It starts at GONE, so the first time the row is shown
     * the "40" report is sent, and it is sent again only after the row has been hidden in between.
     */
    public static int lastVisibility = GONE;

    public ActivityAlertMenuItemView(Context context, T t, int index, int size, int resId) {
        super(context, t, index, size, resId);
    }

    @Override
    String getName(T t) {
        return t.getName();
    }

    @Override
    String getIcon(T t) {
        return t.getIcon();
    }

    @Override
    String getDesc(T t) {
        return t.getDesc();
    }

    @Override
    String getNameColor(T t) {
        return t.getName_color();
    }


    @Override
    String getDescColor(T t) {
        return t.getDesc_color();
    }

    @Override
    String getButtonText(T t) {
        return null;
    }

    @Override
    boolean showRightButton(T t) {
        return false;
    }

    @Override
    void onItemClick(T t) {
        //点击
        initView();
    }

    /**
     * Static so it can be started without an instance. On API 23+ it returns early when no
     * activity is held, so the "41" report is skipped; below 23 the report always follows the
     * dialog.
     */
    public static void initView() {
        if (Build.VERSION.SDK_INT < 23) {
            showPermissionDialog();
        } else {
            // 6.0 以上解决方案
            // 进行效验
            String[] permisssions = {
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
            };
            Activity act = ManagerHolder.getActivity();
            // Without an activity there is nothing to request permissions from, so the click has
            // no effect at all.
            if (act == null) {
                return;
            }
            // 日历权限请求码
            ActivityCompat.requestPermissions(act, permisssions, 1314);
        }
        new ReportCmd157("41").reportImmediatelly();
    }

    @Override
    protected void onWindowVisibilityChanged(int visivility) {
        super.onWindowVisibilityChanged(visivility);
        // Runs for VISIBLE and INVISIBLE alike; only GONE is ignored.
        if (visivility != GONE) {
            // shouldShowReward is false only below API 23, when a check was already recorded today
            // and the count is at least 1; then the row is simply shown.
            if (!shouldShowReward()) {
                setVisibility(VISIBLE);
            } else {
                boolean granted = checkCalendarPermission(getContext());
                boolean enabled = AppPrefs.isCalendarNoticeEnabled(getContext());
                // Both conditions hold, so the row hides, lastVisibility becomes GONE and
                // postRefresh updates the surrounding layout.
                if (granted && enabled) {
                    setVisibility(GONE);
                    lastVisibility = getVisibility();
                    postRefresh();
                } else {
                    // Clearing the flag matters: onEventMainThread requests a reward only while
                    // the flag is off, so a later grant counts as a fresh enable.
                    AppPrefs.setCalendarNoticeEnabled(getContext(), false);
                    setVisibility(VISIBLE);
                    if (lastVisibility != getVisibility()) {
                        lastVisibility = getVisibility();
                        //展示
                        new ReportCmd157("40").reportImmediatelly();
                    }
                }
            }
        }
    }

    /**
     * Same test as the hide branch in onWindowVisibilityChanged, for callers that hold only a
     * Context.
     */
    public static boolean isRewardEnabled(Context context) {
        boolean granted = checkCalendarPermission(context);
        boolean enabled = AppPrefs.isCalendarNoticeEnabled(context);
        return granted && enabled;
    }

    /**
     * For example, a stored permission time from yesterday gives true whatever the count; a time
     * from today with a count of 2 gives false.
     */
    public static boolean shouldShowReward() {
        if (Build.VERSION.SDK_INT >= 23) {
            return true;
        }
        if (!AlertScheduler.isSameDay(new Date(System.currentTimeMillis()), new Date(AppPrefs.getCalendarPermissionTime()))
                || AppPrefs.getCalendarPermissionCount() < 1) {
            return true;
        }
        return false;
    }

    /**
     * Below API 23 it returns false when shouldShowReward is false or the context is null, and
     * otherwise probes by writing a dummy event. Only an AppException from that probe turns the
     * result false. On API 23+ it returns false when no activity is held or when either calendar
     * permission is not granted.
     */
    public static boolean checkCalendarPermission(Context context) {
        boolean ret = true;
        if (Build.VERSION.SDK_INT < 23) {
            if (shouldShowReward() && context != null) {
                // 6.0 以下通过写入并删除测试日程判断是否有日历权限
                SimpleDateFormat format = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                try {
                    // The event spans the first second of 1970 and is written under the key "000",
                    // which is the same key deleteEvent removes on the next line.
                    CalendarReminder.addOrUpdateEvent(context, "test",
                            "-1234567", "000", "", format.parse("1970-01-01 00:00:00").getTime(), format.parse("1970-01-01 00:00:01").getTime()
                            , 0l, System.currentTimeMillis());
                    CalendarReminder.deleteEvent(context, "000");
                } catch (ParseException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (AppException e) {
                    ret = false;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                ret = false;
            }
        } else {
            Activity act = ManagerHolder.getActivity();
            if (act == null) {
                ret = false;
            } else {
                String[] permisssions = {
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR,
                };
                List<String> pers = new ArrayList<String>();
                for (String per : permisssions) {
                    int checkPermission = ContextCompat.checkSelfPermission(act, per);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        pers.add(per);
                    }
                }
                // pers holds every permission not granted, so a non-empty list means at least one
                // is missing.
                if (!pers.isEmpty()) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * On a grant it enables the notice and may fetch a reward; on a denial it shows the settings
     * dialog.
     */
    public void onEventMainThread(CalendarPermissionEvent event) {
        if (event.isGranted()) {
            try {
                // A reward is requested only when the flag was off and consumeCalendarOpenCount
                // returns true. Otherwise the user just sees a success toast.
                if (!AppPrefs.isCalendarNoticeEnabled(getContext()) && AppPrefs.consumeCalendarOpenCount(getContext())) {
                    PtApi.getCalendarReward(new ResponseCallback<CalendarRewardModel>() {

                        @Override
                        public void onFailure(int code, String msg) {
                            //request failed
                        }


                        @Override
                        public void onSuccess(CalendarRewardModel data) {
                            // Only has_reward == 1 shows a dialog. A null title falls back to a
                            // default, and the points are turned into a string for the reward
                            // text.
                            if (data.getHas_reward() == 1) {
                                AutoReceiveRewardModel model = new AutoReceiveRewardModel();
                                model.setTitle(data.getTitle() == null ? "打开分红提醒" : data.getTitle());
                                model.setReward("" + data.getPoints());
                                showAutoReceiveDialog(model);
                            }
                        }
                    });
                } else {
                    ToastUtils.show("分红提醒开启成功");
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                // Placed in finally so the flag is set, the row hidden, the layout refreshed and
                // alerts scheduled even if the reward request throws.
                AppPrefs.setCalendarNoticeEnabled(getContext(), true);
                setVisibility(GONE);
                postRefresh();
                AlertScheduler.showAlerts(getContext());
            }
        } else {
            showPermissionDialog();
        }
    }

    /**
     * The dialog is built only while the current activity is alive.
     */
    public void showAutoReceiveDialog(AutoReceiveRewardModel model) {
        Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isAlive(activity)) {
            AutoReceiveRewardDialog dialog = new AutoReceiveRewardDialog(activity, model);
            dialog.showAndAutoDismiss();
        }
    }

    /**
     * Does nothing when no activity is held. The negative button only closes the dialog; the
     * positive one opens the app settings using the application context.
     */
    private static void showPermissionDialog() {
        Activity context = ManagerHolder.getActivity();
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("系统检测到应用缺少必要权限。\n\n请点击‘去设置’-‘权限’-打开所有权限\n\n重新打开该应用即可");
            builder.setNegativeButton("忽略", (dialog, which) -> {
            });
            builder.setPositiveButton("去设置", (dialog, which) -> {
                AppUtils.openAppSettings(ManagerHolder.getContext());
                dialog.dismiss();
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

}
