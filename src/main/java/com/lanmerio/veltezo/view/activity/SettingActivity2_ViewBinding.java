/*
 * Connects SettingActivity2's layout to the activity. The constructor looks up each required view
 * by id, stores it in the activity's fields, and routes taps on eleven views to target.onClick
 * through butterknife's DebouncingOnClickListener. Each clickable view is also kept in a private
 * field, so unbind can detach its listener and drop it along with the activity's view fields.
 * unbind may run only once; a second call throws.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.lanmerio.veltezo.R;

public class SettingActivity2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private SettingActivity2 target;

    public SettingActivity2_ViewBinding(SettingActivity2 target, View source) {
        this.target = target;
        // Required lookups throw when the id is missing or has the wrong view type, with the
        // quoted description naming the field in the error.
        target.asettingSpinner = Utils.findRequiredViewAsType(source, R.id.asetting_spinner, "field 'asettingSpinner'", Spinner.class);
        target.cbEnableReportData = Utils.findRequiredViewAsType(source, R.id.cbReportData, "field 'cbEnableReportData'", CheckBox.class);
        target.cbEncodeReportData = Utils.findRequiredViewAsType(source, R.id.cbEncodeReportData, "field 'cbEncodeReportData'", CheckBox.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_setting2_base_info, "field 'tvNickname'", TextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_setting2_account_manager, "field 'tvAccount'", TextView.class);
        target.tvSetPassword = Utils.findRequiredViewAsType(source, R.id.tv_setting2_password, "field 'tvSetPassword'", TextView.class);
        target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_setting2_wechat, "field 'tvWechat'", TextView.class);
        target.tvRealname = Utils.findRequiredViewAsType(source, R.id.tv_setting2_realname, "field 'tvRealname'", TextView.class);
        target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_setting2_clear_cache, "field 'tvClearCache'", TextView.class);
        target.switchPush = Utils.findRequiredViewAsType(source, R.id.switch_setting2_push_manager, "field 'switchPush'", SwitchButton.class);
        target.tvAutoPlay = Utils.findRequiredViewAsType(source, R.id.tv_setting2_auto_play, "field 'tvAutoPlay'", TextView.class);
        target.tvPushMgr = Utils.findRequiredViewAsType(source, R.id.tvPushMgr, "field 'tvPushMgr'", TextView.class);
        View view;
        // This row is both a field and a click target, so it is looked up as a plain View and then
        // cast separately for the field.
        view = Utils.findRequiredView(source, R.id.ll_setting2_push_manager, "field 'llSettingPushLayout' and method 'onClick'");
        target.llSettingPushLayout = Utils.castView(view, R.id.ll_setting2_push_manager, "field 'llSettingPushLayout'", LinearLayout.class);
        // Kept so unbind can remove the listener; the activity's own field is cleared separately.
        pushManagerView = view;
        // The debouncing listener drops rapid repeat taps before forwarding to onClick, which
        // picks the action by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The calendar row and switch are only stored, with no click listener here; the switch's
        // change listener is attached in the activity's subscribeLogs.
        target.llSettingCalendarNotifyLayout =  Utils.findRequiredViewAsType(source,R.id.ll_setting2_calendar_notify_manager,"field 'llSettingCalendarNotifyLayout'",LinearLayout.class);
        target.cbCalendarNotify = Utils.findRequiredViewAsType(source,R.id.switch_setting2_calendar_notify_manager,"field 'cbCalendarNotify'",SwitchButton.class);
        // Every view from here on is bound only for clicks; none is stored in an activity field.
        view = Utils.findRequiredView(source, R.id.ll_setting2_base_info, "method 'onClick'");
        baseInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting2_account_manager, "method 'onClick'");
        accountManagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting2_password, "method 'onClick'");
        passwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting2_wechat, "method 'onClick'");
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting2_realname, "method 'onClick'");
        realnameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting2_clear_cache, "method 'onClick'");
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting2_auto_play, "method 'onClick'");
        autoPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting2_about_us, "method 'onClick'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The logout and agreement targets are TextViews, but they are bound as plain Views
        // because only their clicks are needed.
        view = Utils.findRequiredView(source, R.id.tv_setting2_login_out, "method 'onClick'");
        loginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting2_link, "method 'onClick'");
        linkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Reads target into a local first, so the activity's fields can still be cleared after
     * this.target is set to null.
     */
    @Override
    public void unbind() {
        SettingActivity2 target = this.target;
        // A null target means the bindings were already cleared, so a repeated unbind fails loudly
        // instead of running twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.asettingSpinner = null;
        target.cbEnableReportData = null;
        target.cbEncodeReportData = null;
        target.tvNickname = null;
        target.tvAccount = null;
        target.tvSetPassword = null;
        target.tvWechat = null;
        target.tvRealname = null;
        target.tvClearCache = null;
        target.switchPush = null;
        target.tvAutoPlay = null;
        target.tvPushMgr = null;
        target.llSettingPushLayout = null;
        target.llSettingCalendarNotifyLayout = null;
        target.cbCalendarNotify = null;
        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the activity after unbinding.
        pushManagerView.setOnClickListener(null);
        pushManagerView = null;
        baseInfoView.setOnClickListener(null);
        baseInfoView = null;
        accountManagerView.setOnClickListener(null);
        accountManagerView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        realnameView.setOnClickListener(null);
        realnameView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        autoPlayView.setOnClickListener(null);
        autoPlayView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        loginOutView.setOnClickListener(null);
        loginOutView = null;
        linkView.setOnClickListener(null);
        linkView = null;
    }

    /**
     * These fields are declared after the constructor but are assigned there; they hold the click
     * views only for unbind.
     */
    private View pushManagerView;
    private View baseInfoView;
    private View accountManagerView;
    private View passwordView;
    private View wechatView;
    private View realnameView;
    private View clearCacheView;
    private View autoPlayView;
    private View aboutUsView;
    private View loginOutView;
    private View linkView;
}
