/*
 * Bottom dialog fragment for typing a comment, whose send button is selected only while the text
 * is non-empty. Text longer than maxLength is cut back to that length, with a toast. The listener
 * receives the text when the button is tapped while selected, or when the keyboard's done action
 * fires, which passes empty text too. onCreateDialog dims the screen behind, but onStart then sets
 * the dim amount to zero. A dialog restored from saved state dismisses itself.
 */
package com.lanmerio.veltezo.view.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

/**
 * 评论输入框Dialog
 */
public class CommentInputDialog extends DialogFragment
{
    private EditText commentInput;
    /**
     * Public, so callers may set it after construction; both submit paths skip the call while it
     * is null.
     */
    public OnCommentSubmitListener listener;
    private ImageView sendButton;
    private Dialog dialog;
    /**
     * Character count of the field, refreshed before and after each edit; drives the send button
     * state.
     */
    private int currentLength;
    private static final String TAG = CommentInputDialog.class.getSimpleName();
    private Context context;
    private String hint;
    /**
     * Longer input is truncated to this many characters.
     */
    private int maxLength = 199;

    /**
     * Empty constructor for framework recreation. The hint and listener are then null, and
     * onActivityCreated dismisses such a restored dialog.
     */
    public CommentInputDialog()
    {
        super();
    }

    /**
     * Suppresses the lint check against fragments with non-default constructors; the values passed
     * here are not kept across recreation.
     */
    @SuppressLint("ValidFragment")
    public CommentInputDialog(Context context, String second, OnCommentSubmitListener listener)
    {
        super();
        this.context = context;
        hint = second;
        this.listener = listener;
    }

    public interface OnCommentSubmitListener
    {
        void onCommentSubmit(String message);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Any exception here, such as a missing dialog or window, is swallowed, and the dim then
        // stays as set in onCreateDialog.
        try {
            Dialog dialog = getDialog();
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.dimAmount = 0f;
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {

        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Replaces any context given to the constructor with the hosting activity.
        context = getActivity();
        dialog = new Dialog(context, R.style.LiveBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.view_show_comment, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow(); // 得到对话框的窗口
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;// 设置重力
        wl.alpha = 1.0f;
        wl.dimAmount = 0.5f; // 背景变暗

        // -1 is MATCH_PARENT, so the dialog spans the full width at the bottom.
        wl.width = -1;
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        commentInput = (EditText) view.findViewById(R.id.edit_main_comment);
        sendButton = (ImageView) view.findViewById(R.id.img_main_comment_send);
        commentInput.setHint(hint);
        commentInput.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Example with maxLength 199: pasting up to 205 characters sets the text to its
                // first 199. That fires this watcher again with length 199, so the cut does not
                // repeat, and the caret is moved to the end.
                currentLength = s.toString().length();
                updateSendState();
                if (currentLength > maxLength) {

                    commentInput.setText(s.toString().substring(0, maxLength));
                    commentInput.setSelection(maxLength);
                    if (context != null) {
                        ToastUtils.show(String.format("评论最多输入%d个字符", maxLength));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Records the length before the edit; onTextChanged overwrites it right after.
                currentLength = s.toString().length();
            }

            @Override
            public void afterTextChanged(Editable s)
            {


            }

        });
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_DONE:
                        // Unlike the send button, this path does not check for empty text.
                        String commentString = commentInput.getText().toString();
                        if (listener != null)
                        {
                            listener.onCommentSubmit(commentString);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the action unconsumed, so the default handling of the
                // action still runs.
                return false;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String commentString = commentInput.getText().toString();
         
                if (listener != null)
                {
                	// The button is selected only while the text is non-empty, so an empty comment
                	// is not sent from here.
                	if (listener != null && sendButton.isSelected())
                    listener.onCommentSubmit(commentString);
                }
               
            }
        });

        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        // Replaces the hint set from the constructor argument.
        refreshHint();
        return dialog;
    }

    private void refreshHint() {
        AppConfigManager manager=AppUtils.getAppConfig();
        String hintText=getResources().getString(R.string.comment_bottom_hint);
        // A non-empty value from the app config takes precedence over the resource string.
        if (manager!=null&&!TextUtils.isEmpty(manager.getShareUrl())) {
            hintText=manager.getShareUrl();
        }
        if (commentInput!=null) {
            commentInput.setHint(hintText);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        AppLogger.debug(TAG, "onDismiss");

    }

    private void updateSendState()
    {
        // Selected state marks the button as able to send; the click handler reads it back.
        sendButton.setSelected(currentLength > 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Non-null state means the system recreated the dialog without its constructor arguments,
        // so it closes itself.
        if (savedInstanceState != null)
        {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // Exceptions from showing, such as after the host's state was saved, are ignored, and the
        // dialog is then not shown.
        try {
            super.show(manager, tag);
        } catch (Exception e) {

        }

    }

}
