package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

/**
 * Dialog with close, left and right actions. Left and right notify the listener, if one is set,
 * and every action ends in cancel().
 */
public class AuditFailedDialog  extends Dialog {

    @BindView(R.id.daf_img_close)
    ImageView dafImgClose;
    @BindView(R.id.daf_text_title)
    TextView dafTextTitle;
    @BindView(R.id.daf_lin_all)
    LinearLayout dafLinAll;
    @BindView(R.id.daf_text_desc)
    TextView dafTextDesc;
    @BindView(R.id.daf_recycleview)
    RecyclerView dafRecycleview;
    @BindView(R.id.daf_text_left)
    TextView dafTextLeft;
    @BindView(R.id.daf_text_right)
    TextView dafTextRight;

    /**
     * 当前Dialog监听器
     */
    private AuditFailedListener listener;
    /**
     * Callbacks for the two buttons. Both are optional, because a null listener is skipped.
     */
    public interface AuditFailedListener {
        //左侧点击事件
        void onLeftClick();
        //右侧点击事件
        void onRightClick();
    }

    @Override
    public void cancel() {
        super.cancel();

    }

    /**
     * The close icon only cancels. The left and right buttons call the listener first, so it runs
     * while the dialog is still showing.
     */
    @OnClick({R.id.daf_img_close, R.id.daf_text_left, R.id.daf_text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.daf_img_close:
                cancel();
                break;
            case R.id.daf_text_left:
                if (null != listener) {
                    listener.onLeftClick();
                }
                cancel();
                break;
            case R.id.daf_text_right:
                if (null != listener) {
                    listener.onRightClick();
                }
                cancel();
                break;
            default:
                break;
        }
    }

    protected AuditFailedDialog() {
        super(null);
    }
}
