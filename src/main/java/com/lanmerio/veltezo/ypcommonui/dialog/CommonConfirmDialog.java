/*
 * Confirm dialog with a tip image, a message, up to two buttons and a close icon, filled from a
 * CommonConfirmModel that holds string and drawable resource ids. The constructor inflates the
 * layout and looks up the views, binds the model, wires the clicks and sets the window to three
 * quarters of the screen width. The OK button dismisses and then calls onConfirm. The cancel
 * button and the close icon cancel and then call onCancel, in each case only if a listener was
 * passed to setListenerRef.
 */
package com.lanmerio.veltezo.ypcommonui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.ypcommonutils.R;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypcommondefinemodule.model.CommonConfirmModel;

import java.lang.ref.WeakReference;

public class CommonConfirmDialog extends BaseDialog {
    //取消，确定按钮
    TextView cancelButton;
    TextView okButton;
    View closeButton;
    //提示图片，提示文案
    ImageView tipImage;
    TextView contentText;
    //两个按钮之间的分隔线
    View separatorLine;

    /**
     * The dialog also keeps a strong reference, so the listener lives as long as the dialog even
     * if the caller keeps no other reference to it.
     */
    private WeakReference<ConfirmListener> listenerRef;
    private ConfirmListener strongListener;

    public CommonConfirmDialog(Context context, CommonConfirmModel model) {
        this(context, R.style.AlphaDialog, model);
    }

    public CommonConfirmDialog(Context context, int themeResId, CommonConfirmModel model) {
        super(context, themeResId);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        bindModel(model);
        setClickListeners();
        adjustWidth();
    }

    /**
     * Replaces any earlier listener in both fields. Passing null makes the buttons only close the
     * dialog.
     */
    public void setListenerRef(ConfirmListener listener) {
        this.strongListener = listener;
        this.listenerRef = new WeakReference<>(listener);
    }

    private void initViews() {
        // Views are looked up by id after binding; a missing id leaves its field null.
        setContentView(R.layout.dialog_common_confirm);
        ButterKnife.bind(this);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        okButton = (TextView) findViewById(R.id.btnOk);
        closeButton = findViewById(R.id.img_atre_close);
        tipImage = (ImageView) findViewById(R.id.tipImage);
        contentText = (TextView) findViewById(R.id.text);
        separatorLine = findViewById(R.id.verticalSepLine);
    }

    private void bindModel(CommonConfirmModel model) {
        if (model == null) {
            return;
        }
        if (contentText != null) {
            contentText.setText(model.getText());
        }
        if (tipImage != null) {
            tipImage.setImageResource(model.getImage());
        }
        // The left button id doubles as a mode. A negative value gives the OK button MATCH_PARENT
        // params with weight 0 and hides the separator line. A positive value becomes the cancel
        // text. Zero keeps the layout text.
        int text = model.getLeftBtnText();
        if (text < 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0;
            if (okButton != null) {
                okButton.setLayoutParams(layoutParams);
            }
            if (separatorLine != null) {
                separatorLine.setVisibility(View.GONE);
            }
        } else if (text > 0) {
            cancelButton.setText(text);
        }
        text = model.getRightBtnText();
        // The right button has no negative case: only a positive id replaces the OK text.
        if (text > 0 && okButton != null) {
            okButton.setText(text);
        }
    }

    private void setClickListeners() {
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the callback runs. dismiss, unlike cancel,
                    // does not fire an OnCancelListener.
                    dismiss();
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onConfirm();
                    }
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancel();
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onCancel();
                    }
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancel();
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onCancel();
                    }
                }
            });
        }
    }

    private void adjustWidth() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Three quarters of the screen width in integer math, e.g. 1080 px gives 810 px. The
        // height keeps the window's current value.
        layoutParams.width = DensityUtils.getScreenWidth(getContext()) * 3 / 4;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * onCancel is shared by the cancel button and the close icon, so the listener cannot tell them
     * apart. Back-key and outside-touch cancels call neither method.
     */
    public static interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
