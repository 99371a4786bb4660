/*
 * Center dialog built from the dialog_pay_success layout that optionally shows a caller-supplied
 * contribution text and offers a close icon and a locate text. bindViews fills the text after the
 * base binding, and initViews wires the clicks.
 */
package com.lanmerio.veltezo.business.ecommerce.pay;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseCenterDialog;

public class PaySuccessDialog extends BaseCenterDialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_locate)
    TextView tvLocate;
    @BindView(R.id.tv_contribution)
    TextView tvContribution;

    /**
     * Set only in the constructor; null or empty leaves the layout's own text in tvContribution.
     */
    private String contributionText;

    public PaySuccessDialog(Context context, String contributionText) {
        super(context);
        this.contributionText = contributionText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_success;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // Runs after super.bindViews() so the field can be set; the null check also covers a
        // layout without tv_contribution.
        if (tvContribution != null && !TextUtils.isEmpty(contributionText)) {
            tvContribution.setText(contributionText);
        }
    }

    @Override
    public void initViews() {
        ivClose.setOnClickListener(v->{dismiss();});
        tvLocate.setOnClickListener(v->{
            // Navigates via ARouter to the /activity/setting route first, then dismisses, so the
            // dialog closes whether or not a route matched.
            ARouter.getInstance().build("/activity/setting").navigation();
            dismiss();
        });
    }
}
