/*
 * Streak-dialog variant that reuses the dialog type of ContinuousLoginDialog. It reports through
 * ReportCmd226 with "1" as its first value, where ContinuousLoginDialog sends "0". Its five views
 * are bound by ContinuousLoginOlduserDialog_ViewBinding.
 */
package com.lanmerio.veltezo.view.dialog;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;
import com.lanmerio.ypbasemodule.report.ReportCmd226;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;

/**
 * 老用户连续登录弹框
 */
public class ContinuousLoginOlduserDialog extends BaseDialog {


    @BindView(R.id.ll_close)
    LinearLayout llClose;
    @BindView(R.id.tv_head_text)
    TextView tvHeadText;
    @BindView(R.id.fl_days)
    FrameLayout flDays;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_goto)
    TextView tvGoto;

    @Override
    public void show() {
        super.show();
        // Reported after super.show(), once per show.
        new ReportCmd226("1","1").reportImmediatelly();
    }

    @Override
    public ENYPDialogType getDialogType() {
        return ENYPDialogType.KDTCONTINUOUS_LOGIN;
    }

    protected ContinuousLoginOlduserDialog() {
        super(null);
    }
}
