/*
 * Two-choice check dialog with a close icon, reporting the left or right choice to a
 * CheckListener. Left and right each call the listener, if one is set, and then cancel; the close
 * icon only cancels. The fields and click handlers carry ButterKnife annotations naming the dc_
 * views.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

public class VideoCheckDialog extends Dialog {

    @BindView(R.id.dc_img_main)
    ImageView dcImgMain;
    @BindView(R.id.dc_img_close)
    ImageView dcImgClose;
    @BindView(R.id.dc_text_title)
    TextView dcTextTitle;

    @BindView(R.id.dc_text_desc)
    TextView dcTextDesc;
    @BindView(R.id.dc_text_tips)
    TextView dcTextTips;

    @BindView(R.id.dc_text_left)
    TextView dcTextLeft;
    @BindView(R.id.dc_text_right)
    TextView dcTextRight;

    private CheckListener listener;

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * The listener is notified before cancel; with no listener, both choices only close the
     * dialog.
     */
    @OnClick({R.id.dc_text_left, R.id.dc_text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dc_text_left:
                if (listener != null)
                    listener.onLeftClick();
                cancel();
                break;
            case R.id.dc_text_right:
                if (listener != null)
                    listener.onRightClick();
                cancel();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.dc_img_close)
    public void onViewClicked() {
        cancel();
    }

    protected VideoCheckDialog() {
        super(null);
    }

    public interface CheckListener {
        void onLeftClick();

        void onRightClick();
    }
}
