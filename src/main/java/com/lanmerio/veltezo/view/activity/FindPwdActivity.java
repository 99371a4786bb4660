/*
 * Collects a phone number for password recovery and routes to "/activity/setpassword" with it. A
 * text watcher enables the next button only while the trimmed input is non-empty. Clicking the
 * button bundles the field's text under "key_findpwd_phone" and navigates through ARouter.
 */
package com.lanmerio.veltezo.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ClearEditText;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.edt_findpwd_phone)
    ClearEditText edtPhone;
    @BindView(R.id.tv_findpwd_next)
    TextView tvNext;
    private int phoneLength;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public void subscribeLogs() {
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged overwrites this value right away, so the length taken here never
                // decides the button state.
                phoneLength = charSequence.toString().trim().length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                phoneLength = charSequence.toString().trim().length();
                // Whitespace-only input trims to length 0, so "   " keeps the button disabled.
                tvNext.setEnabled(phoneLength > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    @OnClick(R.id.tv_findpwd_next)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_findpwd_next:
                Bundle bundle = new Bundle();
                // The raw text is sent without trimming, so surrounding spaces pass through to the
                // next screen.
                bundle.putString("key_findpwd_phone", edtPhone.getText().toString());
                ARouter.getInstance().build("/activity/setpassword").with(bundle).navigation(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return 23;
    }
}
