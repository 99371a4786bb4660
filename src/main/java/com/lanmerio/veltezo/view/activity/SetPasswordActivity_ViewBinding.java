/*
 * Wires SetPasswordActivity to its layout. The constructor finds the four required views by id,
 * stores them in the activity's fields, and routes clicks on the get-code and commit views to the
 * activity's onClick through debouncing listeners. unbind reverses this once, clearing the fields
 * and listeners, and throws on a second call.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ClearEditText;

/**
 * 重置密码.
 */
public class SetPasswordActivity_ViewBinding implements Unbinder {
    private SetPasswordActivity target;

    /**
     * Kept so unbind can detach the click listener after the target's fields have been nulled.
     */
    private View viewGetCode;

    private View viewCommit;

    public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.edtVerifiCode = Utils.findRequiredViewAsType(source, R.id.edt_setpw_verifi_code,
            "field 'edtVerifiCode'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_setpw_getcode, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(view, R.id.tv_setpw_getcode, "field 'tvGetCode'", TextView.class);
        viewGetCode = view;
        // The debouncing listener ignores a repeat click until the first has been handled, so a
        // fast double tap does not start two countdowns or send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.edtNewPwd = Utils.findRequiredViewAsType(source, R.id.edt_setpw_newp, "field 'edtNewPwd'",
            ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_setpw_commit, "field 'tvCommit' and method 'onClick'");
        target.tvCommit = Utils.castView(view, R.id.tv_setpw_commit, "field 'tvCommit'", TextView.class);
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
        SetPasswordActivity target = this.target;
        // A null target means the bindings were already cleared, which guards against a double
        // unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.edtVerifiCode = null;
        target.tvGetCode = null;
        target.edtNewPwd = null;
        target.tvCommit = null;

        // Listeners are removed so the views no longer call back into the released activity.
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewCommit.setOnClickListener(null);
        viewCommit = null;
    }
}
