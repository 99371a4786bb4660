/*
 * Cancelable permission prompt with a title, an icon for camera or audio, and cancel and confirm
 * buttons. The constructors inflate the layout and bind the views, so updateIcon and setTitle can
 * be called right after construction. Confirm calls the optional listener and then closes; cancel
 * closes without calling it.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

public class PermissionTipsDialog extends Dialog {
    @BindView(R.id.dpt_text_title)
    TextView dptTextTitle;
    @BindView(R.id.devr_text_cancel)
    TextView devrTextCancel;
    @BindView(R.id.devr_text_confirm)
    TextView devrTextConfirm;
    @BindView(R.id.dpt_img_main)
    ImageView dptImgMain;

    private PermissionTipsListener listener;

    public void setListener(PermissionTipsListener listener) {
        this.listener = listener;
    }

    public PermissionTipsDialog(Context context) {
        this(context, R.style.AlphaDialog);
    }

    public PermissionTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        setContentView(R.layout.dialog_permission_tips);
        ButterKnife.bind(this);
    }

    /**
     * True picks the camera icon and false picks the audio icon; either is set as the view's
     * background, not as its image.
     */
    public void updateIcon(boolean isShowPhoto) {
        if (isShowPhoto) {
            dptImgMain.setBackgroundResource(R.mipmap.icon_camera_permission);
        } else {
            dptImgMain.setBackgroundResource(R.mipmap.icon_audio_permission);
        }
    }

    /**
     * Null or empty titles are ignored, so the layout's default title stays. This overload takes a
     * String, so it sits beside Dialog's setTitle(CharSequence) rather than replacing it.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            dptTextTitle.setText(title);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Both buttons close the dialog; only confirm notifies the listener, and it does so before
     * cancel().
     */
    @OnClick({R.id.devr_text_cancel, R.id.devr_text_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.devr_text_cancel:
                cancel();
                break;
            case R.id.devr_text_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                cancel();
                break;
            default:
                break;
        }
    }

    public interface PermissionTipsListener {
        void onConfirm();
    }
}
