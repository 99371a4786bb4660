/*
 * Wires the settings screen's layout views into the activity's fields and sends taps on its rows
 * and buttons to the activity's single click handler. bind goes through the ids in a fixed order.
 * For each one it looks up the required view in the source and casts it into the matching field.
 * For each tappable view it also attaches a debouncing listener that passes the tapped view to
 * onClick, which tells the views apart by id. unbind clears every field that bind set, so the
 * activity no longer holds the view hierarchy.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kyleduo.switchbutton.SwitchButton;
import com.lanmerio.veltezo.R;

/**
 * The type parameter lets this binder serve SettingActivity or any subclass, because it only
 * touches fields and onClick declared on SettingActivity.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup; it holds the raw View so the listener can be attached to the
        // same object after it has been cast into the field.
        View view;
        view = finder.findRequiredView(source, R.id.asetting_text_phone, "field 'asettingTextPhone'");
        target.asettingTextPhone = finder.castView(view, R.id.asetting_text_phone, "field 'asettingTextPhone'");
        view = finder.findRequiredView(source, R.id.asetting_lin_bind_phone, "field 'asettingLinBindPhone' and method 'onClick'");
        target.asettingLinBindPhone = finder.castView(view, R.id.asetting_lin_bind_phone, "field 'asettingLinBindPhone'");
        // The debouncing listener ignores repeat taps that arrive before the previous one has been
        // handled, so a quick double tap on a row that opens a screen does not open it twice. All
        // eleven clickable views share target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                // The clicked view is passed on rather than the field, so onClick can switch on
                // its id.
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.asetting_text_bind_wx, "field 'asettingTextBindWx'");
        target.asettingTextBindWx = finder.castView(view, R.id.asetting_text_bind_wx, "field 'asettingTextBindWx'");
        view = finder.findRequiredView(source, R.id.asetting_lin_bind_wx, "field 'asettingLinBindWx' and method 'onClick'");
        target.asettingLinBindWx = finder.castView(view, R.id.asetting_lin_bind_wx, "field 'asettingLinBindWx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.asetting_text_cache, "field 'asettingTextCache'");
        target.asettingTextCache = finder.castView(view, R.id.asetting_text_cache, "field 'asettingTextCache'");
        view = finder.findRequiredView(source, R.id.asetting_lin_clean, "field 'asettingLinClean' and method 'onClick'");
        target.asettingLinClean = finder.castView(view, R.id.asetting_lin_clean, "field 'asettingLinClean'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        // The switch itself gets no listener here; the activity sets its change listener. The
        // surrounding row forwards taps to onClick, which toggles the switch.
        view = finder.findRequiredView(source, R.id.asetting_switch_wifi_play, "field 'asettingSwitchWifiPlay'");
        target.asettingSwitchWifiPlay = finder.castView(view, R.id.asetting_switch_wifi_play, "field 'asettingSwitchWifiPlay'");
        view = finder.findRequiredView(source, R.id.asetting_lin_wifi_play, "field 'asettingLinWifiPlay' and method 'onClick'");
        target.asettingLinWifiPlay = finder.castView(view, R.id.asetting_lin_wifi_play, "field 'asettingLinWifiPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.asetting_switch_notufy, "field 'asettingSwitchNotufy'");
        target.asettingSwitchNotufy = finder.castView(view, R.id.asetting_switch_notufy, "field 'asettingSwitchNotufy'");
        view = finder.findRequiredView(source, R.id.asetting_lin_notify, "field 'asettingLinNotify' and method 'onClick'");
        target.asettingLinNotify = finder.castView(view, R.id.asetting_lin_notify, "field 'asettingLinNotify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.asetting_lin_feedback, "field 'asettingLinFeedback' and method 'onClick'");
        target.asettingLinFeedback = finder.castView(view, R.id.asetting_lin_feedback, "field 'asettingLinFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.asetting_lin_appraise, "field 'asettingLinAppraise' and method 'onClick'");
        target.asettingLinAppraise = finder.castView(view, R.id.asetting_lin_appraise, "field 'asettingLinAppraise'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        // Both the exit and login buttons are bound. The activity shows only one of them,
        // depending on whether a token is present.
        view = finder.findRequiredView(source, R.id.asetting_btn_exit, "field 'asettingBtnExit' and method 'onClick'");
        target.asettingBtnExit = finder.castView(view, R.id.asetting_btn_exit, "field 'asettingBtnExit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.asetting_btn_login, "field 'asettingBtnLogin' and method 'onClick'");
        target.asettingBtnLogin = finder.castView(view, R.id.asetting_btn_login, "field 'asettingBtnLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.asetting_lin_about, "field 'asettingLinAbout' and method 'onClick'");
        target.asettingLinAbout = finder.castView(view, R.id.asetting_lin_about, "field 'asettingLinAbout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.asetting_lin_guide, "field 'asettingLinGuide' and method 'onClick'");
        target.asettingLinGuide = finder.castView(view, R.id.asetting_lin_guide, "field 'asettingLinGuide'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        // The spinner is bound without any listener; the activity adds its item-selection listener
        // only in test builds.
        view = finder.findRequiredView(source, R.id.asetting_spinner, "field 'asettingSpinner'");
        target.asettingSpinner = finder.castView(view, R.id.asetting_spinner, "field 'asettingSpinner'");
    }

    /**
     * Must clear the same seventeen fields that bind assigns. A field added to bind but left out
     * here would keep its view referenced after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.asettingTextPhone = null;
        target.asettingLinBindPhone = null;
        target.asettingTextBindWx = null;
        target.asettingLinBindWx = null;
        target.asettingTextCache = null;
        target.asettingLinClean = null;
        target.asettingSwitchWifiPlay = null;
        target.asettingLinWifiPlay = null;
        target.asettingSwitchNotufy = null;
        target.asettingLinNotify = null;
        target.asettingLinFeedback = null;
        target.asettingLinAppraise = null;
        target.asettingBtnExit = null;
        target.asettingBtnLogin = null;
        target.asettingLinAbout = null;
        target.asettingLinGuide = null;
        target.asettingSpinner = null;
    }
}
