/*
 * Configurable notice dialog with a picture, title, description, one main button, a tips line
 * under it and a close icon, all filled by setters after the Context constructor inflates and
 * binds the layout. Several setters share a view, and the last call wins. setContent and
 * setMessage both write the description. setLeftText, setShowCancel and setLinkContent all drive
 * the tips line. setShowLevel and setShowContact both toggle the picture. Two optional listeners
 * are kept: a PublishDialogListener and an OnBindPhoneListener. The main button calls whichever
 * are set, in that order, and then cancels. The tips line responds only after setListener has been
 * called, and only while setClickable(true) is in effect.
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

public class PublishFrequentlyDialog extends Dialog {
    @BindView(R.id.dpf_img_main)
    ImageView dpfImgMain;
    @BindView(R.id.dpf_text_title)
    TextView dpfTextTitle;
    @BindView(R.id.dpf_text_desc)
    TextView dpfTextDesc;
    @BindView(R.id.dpf_text_view)
    TextView dpfTextView;
    @BindView(R.id.dpf_text_tips)
    TextView dpfTextTips;
    @BindView(R.id.dpf_img_close)
    ImageView dpfImgClose;


    private PublishFrequentlyListener listener;

    protected PublishFrequentlyDialog() {
        super(null);
    }

    public PublishFrequentlyDialog(Context context) {
        super(context, R.style.AlphaDialog);
        setContentView(R.layout.dialog_publish_frequently);
        ButterKnife.bind(this);
    }

    public void setTitleText(String title) {
        dpfTextTitle.setText(title);
    }

    public void setContent(String content) {
        dpfTextDesc.setText(content);
    }

    /**
     * The left text is the tips line under the button, shown only with setShowCancel(true).
     */
    public void setLeftText(String text) {
        dpfTextTips.setText(text);
    }

    public void setShowCancel(boolean show) {
        dpfTextTips.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightText(String text) {
        dpfTextView.setText(text);
    }

    /**
     * The level picture shows for the daily-limit variant, whose button leads to the level page.
     */
    public void setShowLevel(boolean show) {
        dpfImgMain.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        dpfTextDesc.setText(message);
    }

    public void setCancelEnabled(boolean enabled) {
        setCancelable(enabled);
    }

    /**
     * Stored in the field typed as PublishFrequentlyListener; the subinterface adds no methods.
     */
    public void setPublishDialogListener(PublishDialogListener listener) {
        this.listener = listener;
    }

    private OnBindPhoneListener bindPhoneListener;

    /**
     * Read at tap time by the tips-line listener, so setClickable may be called before or after
     * setListener.
     */
    private boolean linkClickable;

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's title view instead of the
     * window title. The null check skips calls made before binding has set the field.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (dpfTextTitle != null) {
            dpfTextTitle.setText(title);
        }
    }

    /**
     * Whether the tips line under the button (the link) answers taps.
     */
    public void setClickable(boolean clickable) {
        linkClickable = clickable;
    }

    /**
     * The link is the tips line; an empty text hides it.
     */
    public void setLinkContent(String content) {
        dpfTextTips.setText(content);
        // For example, "" or null hides the line, while any non-empty text shows it.
        dpfTextTips.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void setButtonText(String text) {
        dpfTextView.setText(text);
    }

    public void setShowContact(boolean show) {
        dpfImgMain.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The button and, when clickable, the link call onLinkClick.
     */
    public void setListener(OnBindPhoneListener listener) {
        this.bindPhoneListener = listener;
        // The tips-line click listener is attached only here, so taps on that line do nothing
        // until setListener is called.
        dpfTextTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkClickable && bindPhoneListener != null) {
                    bindPhoneListener.onLinkClick();
                }
            }
        });
    }


    /**
     * One tap can fire both listeners: first onConfirm, then onLinkClick, whatever the value of
     * linkClickable. The dialog is cancelled afterwards even when no listener is set.
     */
    @OnClick(R.id.dpf_text_view)
    public void onClick() {
        if (listener != null) {
            listener.onConfirm();
        }
        if (bindPhoneListener != null) {
            bindPhoneListener.onLinkClick();
        }
        cancel();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @OnClick(R.id.dpf_img_close)
    public void onViewClicked() {
        cancel();
    }

    public interface PublishFrequentlyListener {
        void onConfirm();
    }

    public interface PublishDialogListener extends PublishFrequentlyListener {
    }

    public interface OnBindPhoneListener {
        void onLinkClick();
    }
}
