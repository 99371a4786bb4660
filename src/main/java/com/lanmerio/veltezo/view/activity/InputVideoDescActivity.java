/*
 * Lets the user type a video description in a bottom panel and return it to the caller. The hint
 * and any existing text come from intent extras, and the keyboard opens at once. The send button
 * is enabled only while there is text. Send returns the text under key_input_video_desc with
 * result code 126. Tapping outside, pressing back or a close request all go through dismissInput,
 * which hides the panel and keyboard and finishes with the close_share animation after a 10 ms
 * delay.
 */
package com.lanmerio.veltezo.view.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;

/**
 * desc：视频描述页面
 */

public class InputVideoDescActivity extends BaseSlideActivity implements View.OnClickListener {
    private static final String TAG = VideoCommentActivity.class.getSimpleName();

    @BindView(R.id.ll_input_v_desc)
    LinearLayout llComment;
    @BindView(R.id.view_space_input_v_desc)
    View space;
    @BindView(R.id.edit_input_v_desc)
    EditText editInputDesc;
    @BindView(R.id.btn_input_v_desc)
    Button btnSend;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_vidoe_desc;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // Each extra is applied only when present and non-empty, so a missing or blank value
            // keeps the layout's own hint or text.
            if (getIntent().hasExtra("key_input_video_hint_text")) {
                String hintTest = getIntent().getStringExtra("key_input_video_hint_text");
                if (!TextUtils.isEmpty(hintTest)) {
                    editInputDesc.setHint(hintTest);
                }
            }
            if (getIntent().hasExtra("key_input_video_desc")) {
                String desc = getIntent().getStringExtra("key_input_video_desc");
                if (!TextUtils.isEmpty(desc)) {
                    editInputDesc.setText(desc);
                    // Puts the cursor after the prefilled text so typing continues at the end.
                    editInputDesc.setSelection(desc.length());
                }
            }
        }
        registerKeyboardListener();
        showSoftKeyboard(editInputDesc);
    }

    @Override
    public void bindListeners() {
        space.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        editInputDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state follows the length on every change: a length of 0 disables it,
                // and anything longer enables it.
                if (s.length() > 0) {
                    updateSendButton(true);
                } else {
                    updateSendButton(false);
                }
                // Warns each time a change leaves the text at exactly 25 characters.
                if (s.length() == 25) {
                    ToastUtils.show(getString(R.string.max_dewc_25), ToastUtils.ToastType.WARNING);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_space_input_v_desc:
                dismissInput();
                break;
            case R.id.btn_input_v_desc:
                String desc = editInputDesc.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("key_input_video_desc", desc);
                // The result is set before dismissInput schedules finish, so the caller receives
                // the text once the delayed finish runs.
                setResult(126, intent);
                dismissInput();
                break;
        }
    }

    private void updateSendButton(boolean isEnable) {
        if (isEnable) {
            btnSend.setEnabled(true);
            btnSend.setBackgroundResource(R.drawable.selector_push_red_bg);
        } else {
            btnSend.setEnabled(false);
            btnSend.setBackgroundResource(R.drawable.corner_send_comment_bg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismissInput();
                // Back is consumed and closes through the same delayed path as the other exits.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }


    private void dismissInput() {
        //隐藏键盘
        new Handler().postDelayed(hideInputRunnable, 10);

    }

    @Override
    protected void showCommentAnimation(int height) {
        LogUtils.d(TAG, "pop");
        // Raises the panel by its own bottom padding over 100 ms; the height argument is not used
        // in the calculation.
        int padding = llComment.getPaddingBottom();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llComment, "translationY", -padding);
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    @Override
    protected void onCloseRequested() {
        dismissInput();
    }

    private Runnable hideInputRunnable = new Runnable() {
        public void run() {
            // Hides the panel before finishing, and hides the keyboard only when the input method
            // reports it is active.
            llComment.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(editInputDesc.getWindowToken(), 0);
            }
            finish();
            // Called after finish to play close_share as the exit animation with no enter
            // animation.
            InputVideoDescActivity.this.overridePendingTransition(0, R.anim.close_share);
        }
    };

}
