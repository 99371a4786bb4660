/*
 * Wires the phone-change step-two screen to its layout. The constructor finds the title, the two
 * input fields and two tappable text views inside source and stores them on the activity. Taps on
 * both tappable views go to the activity's single onClick, which has to tell them apart by the
 * view it receives. unbind undoes all of this; it can run only after the constructor, and a second
 * call throws.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ClearEditText;

public class UpdatePhoneStep2Activity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeat call is detected.
     */
    private UpdatePhoneStep2Activity target;

    /**
     * Kept, with viewCommit, only so unbind can remove the click listener after the activity's own
     * fields have been cleared.
     */
    private View viewGetCode;

    private View viewCommit;

    public UpdatePhoneStep2Activity_ViewBinding(final UpdatePhoneStep2Activity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_up2_phone, "field 'edtPhone'",
            ClearEditText.class);
        target.edtVeriCode = Utils.findRequiredViewAsType(source, R.id.edt_up2_verifi_code, "field 'edtVeriCode'",
            ClearEditText.class);
        // The view is fetched as a plain View first, so one lookup serves both the typed field and
        // the listener. A missing id throws IllegalStateException with the quoted description.
        view = Utils.findRequiredView(source, R.id.tv_up2_getcode, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(view, R.id.tv_up2_getcode, "field 'tvGetCode'", TextView.class);
        viewGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_up2_commit, "field 'tvCommit' and method 'onClick'");
        target.tvCommit = Utils.castView(view, R.id.tv_up2_commit, "field 'tvCommit'", TextView.class);
        viewCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        UpdatePhoneStep2Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind fails fast instead of clearing a second
        // time.
        this.target = null;

        target.tvTitle = null;
        target.edtPhone = null;
        target.edtVeriCode = null;
        target.tvGetCode = null;
        target.tvCommit = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer keep the activity reachable.
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewCommit.setOnClickListener(null);
        viewCommit = null;
    }
}
