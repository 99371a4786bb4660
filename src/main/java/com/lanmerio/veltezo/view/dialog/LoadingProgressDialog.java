/*
 * Shows a non-cancelable donut progress ring with a matching percent label and a description line.
 * It always uses the TransDialog theme, since the constructor that takes a theme is private.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.veltezo.ypcommonui.view.YPDonutProgress;

public class LoadingProgressDialog extends Dialog {
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_des)
    TextView tvBottomDes;
    @BindView(R.id.ypdp_progress)
    YPDonutProgress ypDonutProgress;

    public LoadingProgressDialog(Context context) {
        this(context, R.style.TransDialog);
    }

    private LoadingProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        setContentView(R.layout.dialog_loading_progress);
        ButterKnife.bind(this);
    }

    public void setProgress(int progress){
        // Negative values are ignored and leave both views unchanged. For 42 the ring gets 42 and
        // the label reads "42%".
        if(progress >= 0){
            if(ypDonutProgress != null)
                ypDonutProgress.setProgress(progress);
            ViewUtils.setText(tvProgress, progress + "%");
        }
    }

    public void setDescription(String s){
        // Replaces the line under the ring with the given string, passed through
        // ViewUtils.setText.
        ViewUtils.setText(tvBottomDes, s);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
