/*
 * Inflates its layout in the constructor, keeps the bar and label found there, and pushes each
 * progress value to both through setProgress, which updateProgress only forwards to.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmerio.veltezo.R;

/**
 * 导入/合成视频的进度弹窗：进度条和百分比，不能取消
 */
public class ImportVideoProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView tvProgress;

    public ImportVideoProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_import_video_progress);
        progressBar = findViewById(R.id.pb_import_video);
        tvProgress = findViewById(R.id.tv_import_video_progress);
        // Back presses and outside taps are both blocked, so the owner must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The label uses the same int as the bar, so 42 gives "42%".
        tvProgress.setText(progress + "%");
    }

    public void updateProgress(int progress) {
        setProgress(progress);
    }
}
