/*
 * Binds LoginActivity's views to its fields and sends clicks on four views to its onClick method,
 * and undoes all of it in unbind. The constructor looks each view up by id inside the given source
 * view, casting where a typed field needs it. It keeps the four clickable views in its own fields
 * so unbind can detach their listeners later. Clicks pass through DebouncingOnClickListener, which
 * filters out rapid repeat clicks. unbind may run only once, because it clears the target
 * reference and a second call then throws.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value marks the bindings as already cleared.
     */
    private LoginActivity target;
    /**
     * These clickable views are kept so unbind can detach their listeners, and for the kf view
     * this is the only reference because no target field holds it.
     */
    private View viewGetCode;
    private View viewCommit;
    private View viewWechat;
    private View viewKf;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws with the quoted field name when the id is not found in
        // source, so a layout that lacks any of these views fails at bind time.
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edt_login2_phone, "field 'editPhone'", ClearEditText.class);
        target.llVeri = Utils.findRequiredViewAsType(source, R.id.ll_login2_veri, "field 'llVeri'", LinearLayout.class);
        target.edtVerifiCode = Utils.findRequiredViewAsType(source, R.id.edt_login2_verifi_code, "field 'edtVerifiCode'", ClearEditText.class);
        // This view fills a field and also gets a click handler, so it is looked up once and then
        // cast, rather than found again.
        View view = Utils.findRequiredView(source, R.id.tv_login2_getcode, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(view, R.id.tv_login2_getcode, "field 'tvGetCode'", TextView.class);
        this.viewGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View commitView = Utils.findRequiredView(source, R.id.tv_login2_commit, "field 'tvCommit' and method 'onClick'");
        target.tvCommit = Utils.castView(commitView, R.id.tv_login2_commit, "field 'tvCommit'", TextView.class);
        this.viewCommit = commitView;
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View wechatView = Utils.findRequiredView(source, R.id.img_wechat_login, "field 'imgWechat' and method 'onClick'");
        // castView checks that the found view really is a TextView and throws with the field name
        // if it is not.
        target.imgWechat = Utils.castView(wechatView, R.id.img_wechat_login, "field 'imgWechat'", TextView.class);
        this.viewWechat = wechatView;
        wechatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mtvBonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'mtvBonus'", TextView.class);
        // Only a click listener is bound here, and no target field receives this view.
        View kfView = Utils.findRequiredView(source, R.id.tv_v5_kf, "method 'onClick'");
        this.viewKf = kfView;
        // All four listeners forward to the same target.onClick, which must tell the clicks apart
        // by the view passed in.
        kfView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before anything else makes a repeat call hit the exception above
            // instead of clearing the fields again.
            this.target = null;
            target.editPhone = null;
            target.llVeri = null;
            target.edtVerifiCode = null;
            target.tvGetCode = null;
            target.tvCommit = null;
            target.imgWechat = null;
            target.mtvBonus = null;
            // Removing the listeners stops these views from holding the anonymous listeners that
            // capture target.
            this.viewGetCode.setOnClickListener(null);
            this.viewGetCode = null;
            this.viewCommit.setOnClickListener(null);
            this.viewCommit = null;
            this.viewWechat.setOnClickListener(null);
            this.viewWechat = null;
            this.viewKf.setOnClickListener(null);
            this.viewKf = null;
        }
    }
}
