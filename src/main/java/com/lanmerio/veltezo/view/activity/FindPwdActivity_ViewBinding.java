/*
 * Binds FindPwdActivity's phone field and next button, and routes the button's clicks to
 * target.onClick. The button's View is kept so unbind can detach its listener as well as clearing
 * both fields.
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
 * Binds the phone field and the next button, whose click goes to target.onClick.
 */
public class FindPwdActivity_ViewBinding implements Unbinder {
    private FindPwdActivity target;
    private View viewNext;

    public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
        this.target = target;
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_findpwd_phone, "field 'edtPhone'", ClearEditText.class);
        // Looked up as a plain View first, because the same view serves both as the tvNext field
        // and as the click source.
        View view = Utils.findRequiredView(source, R.id.tv_findpwd_next, "field 'tvNext' and method 'onClick'");
        target.tvNext = Utils.castView(view, R.id.tv_findpwd_next, "field 'tvNext'", TextView.class);
        this.viewNext = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap does not run onClick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FindPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPhone = null;
        target.tvNext = null;

        // Detaching the listener lets go of the listener that refers to the activity; unbind must
        // not be called twice, because viewNext is null after this.
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
