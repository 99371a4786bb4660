/*
 * Confirm dialog whose message, image and button labels come from a `CommonConfirmModel`. The
 * constructor binds the views, applies the model, attaches click handlers and sets the window to
 * three quarters of the screen width. The OK button dismisses the dialog and calls `onConfirm`;
 * the close icon and the cancel button cancel it and call `onCancel`. The listener given to
 * `setListener` is held both strongly and through a weak reference, and callbacks read the weak
 * one.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.CommonConfirmModel;
import com.lanmerio.ypbasemodule.push.ScreenUtils;

import java.lang.ref.WeakReference;

public class CommonConfirmDialog extends Dialog {

    private WeakReference<ConfirmListener> listenerRef;
    private ConfirmListener strongListener;
    @BindView(R.id.btnCancel)
    TextView mCancel;
    @BindView(R.id.btnOk)
    TextView mOk;
    @BindView(R.id.img_atre_close)
    View mClose;
    @BindView(R.id.tipImage)
    ImageView mTipImage;
    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.verticalSepLine)
    View mVerticalSepLine;

    public CommonConfirmDialog(Context context, CommonConfirmModel model) {
        this(context, R.style.AlphaDialog, model);
    }

    /**
     * `initView` must run before `bindModel` and `initListeners`, because the view fields stay
     * null until ButterKnife binds them.
     */
    public CommonConfirmDialog(Context context, int themeResId, CommonConfirmModel model) {
        super(context, themeResId);
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        bindModel(model);
        initListeners();
        adjustWindowWidth();
    }

    public void setListener(ConfirmListener listener) {
        // The dialog also keeps a strong reference, so the listener lives as long as the dialog
        // even if the caller keeps no other reference to it.
        strongListener = listener;
        listenerRef = new WeakReference<>(listener);
    }

    private void initView() {
        setContentView(R.layout.dialog_common_confirm);
        ButterKnife.bind(this);
    }

    /**
     * A null model leaves the layout's own text, image and labels. A button text id of 0 keeps
     * that button's label from the layout.
     */
    private void bindModel(CommonConfirmModel model) {
        if (model != null) {
            if (mText != null) {
                mText.setText(model.getText());
            }

            if (mTipImage != null) {
                mTipImage.setImageResource(model.getImage());
            }

            int leftBtnTextId = model.getLeftBtnText();
            if (leftBtnTextId < 0) {
                // <0 表示左侧的 “取消”按钮，不显示
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // `MATCH_PARENT` width with weight 0 lets the OK button take the full row width
                // instead of a weighted share, and the separator line is removed from the layout.
                params.weight = 0f;
                if (mOk != null) {
                    mOk.setLayoutParams(params);
                }
                if (mVerticalSepLine != null) {
                    mVerticalSepLine.setVisibility(View.GONE);
                }
            } else if (leftBtnTextId > 0) {
                // A positive value is used as a string resource id for the cancel label.
                mCancel.setText(leftBtnTextId);
            }

            int rightBtnTextId = model.getRightBtnText();
            if (rightBtnTextId > 0 && mOk != null) {
                mOk.setText(rightBtnTextId);
            }
        }
    }

    private void initListeners() {
        if (mOk != null) {
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the listener can show
                    // another dialog or close the screen without this one still on top. No
                    // callback fires if no listener was set.
                    CommonConfirmDialog.this.dismiss();
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onConfirm();
                    }
                }
            });
        }

        if (mClose != null) {
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `cancel` is used rather than `dismiss`, so any cancel listener registered on
                    // the `Dialog` also fires before `onCancel` is called here.
                    CommonConfirmDialog.this.cancel();
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onCancel();
                    }
                }
            });
        }

        if (mCancel != null) {
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonConfirmDialog.this.cancel();
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onCancel();
                    }
                }
            });
        }
    }

    private void adjustWindowWidth() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On a 1080-pixel-wide screen the width becomes 1080*3/4 = 810. Integer division
        // truncates, so 1082 gives 3246/4 = 811.
        lp.width = ScreenUtils.getScreenWidth(getContext()) * 3 / 4;
        getWindow().setAttributes(lp);
    }

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }
}
