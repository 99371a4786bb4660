/*
 * Runs a comment-input panel for a video, either a plain comment or a reply when a referenced
 * comment id and nickname come in the launch intent. loadData reads the intent and opens the soft
 * keyboard, the text watcher enables the send button only while text is present, and sendComment
 * hands the text on. A successful onCommentResponse returns the created comment to the caller.
 * Every close path (back key, tapping the blank area, a close request, success) goes through
 * finishWithDelay, so the panel is hidden and the keyboard dismissed before finish().
 */
package com.lanmerio.veltezo.view.activity;

import android.animation.ObjectAnimator;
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
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypcommondefinemodule.model.CommentReplyItemModel;

public class VideoCommentActivity extends BaseSlideActivity implements View.OnClickListener {
    private static final String TAG = VideoCommentActivity.class.getSimpleName();

    /**
     * Last text sent, captured from the input box when send is tapped.
     */
    private String commentText;

    @BindView(R.id.ll_video_commont)
    LinearLayout llComment;

    @BindView(R.id.view_space)
    View space;

    @BindView(R.id.vmc_edt_comment)
    EditText edtComment;

    @BindView(R.id.vmc_btn_send)
    Button btnSend;

    /**
     * Required intent extra "key_video_file_id"; passed with every sendComment call.
     */
    private String videoFileId;
    /**
     * Optional; when it and refNickName are both non-empty the comment is treated as a reply and
     * the nickname becomes the input hint.
     */
    private String refCommentId;
    private String refNickName;



    @Override
    public int getLayoutId() {

        return R.layout.activity_video_comment;
    }

    @Override
    public void initListeners() {
        space.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character counts, so a single space already enables send; clearing the box
                // disables it again.
                if (s.length() > 0) {
                    updateSendButton(true);
                } else {
                    updateSendButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * The height argument is not used: the panel rises by exactly its own bottom padding, e.g.
     * 24px of padding gives translationY -24 over 100 ms.
     */
    @Override
    protected void showCommentAnimation(int height) {
        LogUtils.log(TAG, "pop");
        final int paddingBottom = llComment.getPaddingBottom();
        ObjectAnimator animator = ObjectAnimator.ofFloat(llComment, "translationY", -paddingBottom);
        animator.setDuration(100);
        animator.start();
    }

    @Override
    protected void onCloseRequested() {
        finishWithDelay();
    }

    @Override
    public void loadData() {
        overridePendingTransition(R.anim.open_share, 0);
        if (getIntent() == null || !getIntent().hasExtra("key_video_file_id")) {
            finish();
        }
        // A reply is only shown as one when both extras are non-empty; a comment id without a
        // nickname leaves the default hint.
        videoFileId = getIntent().getStringExtra("key_video_file_id");
        refCommentId = getIntent().getStringExtra("ref_comment_id");
        refNickName = getIntent().getStringExtra("ref_nick_name");
        if (!TextUtils.isEmpty(refCommentId) && !TextUtils.isEmpty(refNickName)){
            edtComment.setHint(refNickName);
        }
        registerKeyboardListener();
        showSoftKeyboard(edtComment);
        // Touching outside the activity window also finishes it, as well as the explicit close
        // paths.
        setFinishOnTouchOutside(true);
    }

    /**
     * Swaps both the enabled state and the background drawable so the button's look always matches
     * whether it can be clicked.
     */
    private void updateSendButton(boolean needShow) {
        if (needShow) {
            btnSend.setEnabled(true);
            btnSend.setBackgroundResource(R.drawable.selector_push_red_bg);
        } else {
            btnSend.setEnabled(false);
            btnSend.setBackgroundResource(R.drawable.corner_send_comment_bg);
        }
    }

    @Override
    public void onCommentResponse(boolean isSuccess, int requestCode, int state, String msg, final Object object) {
        LogUtils.log(TAG, "jdoe  comment response");
        // Only a successful response with request code 0 is handled; anything else is ignored and
        // the panel stays open for another try.
        if (isSuccess && requestCode == 0) {
            CommentReplyItemModel commentReplyItemModel = (CommentReplyItemModel) object;
            Intent intent = new Intent();
            intent.putExtra("key_comment_result", commentReplyItemModel);
            setResult(RESULT_OK, intent);
            finishWithDelay();
        }
    }



    /**
     * The 10 ms post on the current thread's looper lets pending UI work run before finishRunnable
     * hides the panel and keyboard and finishes.
     */
    private void finishWithDelay() {
        Handler handler = new Handler();
        handler.postDelayed(finishRunnable, 10);
    }

    private Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {
            llComment.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(edtComment.getWindowToken(), 0);
            }
            finish();
            // Applied right after finish() so the close_share exit animation replaces the default
            // one.
            overridePendingTransition(0, R.anim.close_share);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) so the default finish does not run and the
        // keyboard-hiding close path is used instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithDelay();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_space:
                finishWithDelay();
                break;
            case R.id.vmc_btn_send:
                commentText = edtComment.getText().toString();
                // refCommentId is null for a plain comment.
                sendComment(commentText, videoFileId , refCommentId);


        }

    }

}
