/*
 * Shows download progress in a dialog that back presses and outside taps cannot close. It has a
 * bar, a percent label and an optional button for continuing the download in the background.
 * Callers set the bar's maximum, then push progress and percent text separately, because neither
 * setter updates the other. The button forwards to the listener registered through setListener.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

public class DownloadDialog extends Dialog{

    @BindView(R.id.du_pb_progress)
    ProgressBar mDuPbProgress;
    @BindView(R.id.du_btn_bg_download)
    Button mDuBtnBgDownload;
    @BindView(R.id.du_text_percent)
    TextView mDuTextPercent;
    private DownloadListener2 listener;

    public interface DownloadListener2{
        void onBackgroundDownload();
    }

    public DownloadDialog(Context context) {
        this(context, R.style.AlphaDialog);
    }

    /**
     * Binding happens in initView before the cancel flags are set, so every bound view exists as
     * soon as the constructor returns.
     */
    protected DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        setContentView(R.layout.dialog_download);
        ButterKnife.bind(this);
    }

    public void setDownloadButtonVisible(boolean enable) {
        if (enable) {
            mDuBtnBgDownload.setVisibility(View.VISIBLE);
        } else {
            mDuBtnBgDownload.setVisibility(View.GONE);
        }
    }

    public void setMaxProgress(int maxProgress) {
        mDuPbProgress.setMax(maxProgress);
    }

    public void setPercentText(int percent) {
        // The label is the plain number plus a percent sign, e.g. 37 shows as "37%".
        mDuTextPercent.setText(percent + "%");
    }

    public void setProgress(int progress) {
        mDuPbProgress.setProgress(progress);
    }

    @OnClick(R.id.du_btn_bg_download)
    public void onClick() {
        // Expects setListener to have been called before the button can be tapped.
        listener.onBackgroundDownload();
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }
}
