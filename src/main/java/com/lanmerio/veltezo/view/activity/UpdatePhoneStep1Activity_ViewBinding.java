/*
 * Binds the get-code text, the next text and the verification-code field of
 * UpdatePhoneStep1Activity. Both texts are clickable and forward, through debounced listeners, to
 * the activity's single onClick; the edit field gets no listener. The binding keeps the two
 * clickable views in its own fields, so unbind can detach their listeners after the activity's
 * fields are nulled.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ClearEditText;

public class UpdatePhoneStep1Activity_ViewBinding implements Unbinder {
    private UpdatePhoneStep1Activity target;

    /**
     * Holds the get-code view from the constructor until unbind, so its listener can be removed.
     * viewNext does the same for the next text.
     */
    private View viewGetCode;

    private View viewNext;

    /**
     * target is final so the anonymous listeners can capture it. They call this captured activity,
     * not the binding's field.
     */
    public UpdatePhoneStep1Activity_ViewBinding(final UpdatePhoneStep1Activity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_up1_getcode, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(view, R.id.tv_up1_getcode, "field 'tvGetCode'", TextView.class);
        viewGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_up1_next, "field 'tvNext' and method 'onClick'");
        target.tvNext = Utils.castView(view, R.id.tv_up1_next, "field 'tvNext'", TextView.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Bound after the clickable views. If this id is missing, the exception leaves the earlier
        // fields and listeners already in place.
        target.edtVeriCode = Utils.findRequiredViewAsType(source, R.id.edt_up1_verifi_code, "field 'edtVeriCode'",
            ClearEditText.class);
    }

    @Override
    public void unbind() {
        UpdatePhoneStep1Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvGetCode = null;
        target.tvNext = null;
        target.edtVeriCode = null;

        // Without this, the listeners would keep calling onClick on the activity after unbind,
        // since they hold target directly.
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
