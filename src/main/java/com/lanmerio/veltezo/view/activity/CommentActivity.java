/*
 * Shows the paged comment list for one video passed in the launch extras, and lets the user like,
 * post or reply to comments. Pages are fetched through HttpRequest with numeric request ids, and
 * onResponse routes list loads and sent comments to their handlers. The fields page, lastPage and
 * isRefresh are shared across these calls: they track how much has loaded and whether the next
 * result replaces or extends the list. Posting and replying go through a separate editor screen
 * opened for result, and a successful outcome reloads from the first page. Closing by the back
 * key, a tap or a downward swipe at the list top returns the video item with its updated comment
 * count.
 */
package com.lanmerio.veltezo.view.activity;

import java.util.stream.Collectors;
import com.lanmerio.ypcommondefinemodule.model.V2CommentItemModel;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.CommentAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.CommentReplyItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频评论列表.
 */

public class CommentActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener,
        AdvancedRecyclerView.OnItemClickListener, AdvancedRecyclerView.OnLoadMoreListener,
        HttpRequest.HttpCallback {

    @BindView(R.id.acomment_text_commentnum)
    TextView acommentTextCommentnum;
    @BindView(R.id.ll_acomment_close)
    LinearLayout llCommentClose;
    @BindView(R.id.acomment_recycler_view)
    AdvancedRecyclerView acommentRecyclerView;
    @BindView(R.id.acomment_edt_comment)
    EditText acommentEdtComment;
    @BindView(R.id.acomment_btn_send)
    Button acommentBtnSend;
    @BindView(R.id.acomment_ll_all)
    LinearLayout acommentLlAll;
    @BindView(R.id.acomment_ll_top)
    LinearLayout acommentLlTop;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    /**
     * Read from the launch extras in initData. loadComments skips when it is null, while
     * likeComment, sendComment and openCommentEditor dereference it directly. Its comment count is
     * bumped on each successful send and handed back on close.
     */
    private VideoItemModel videoItem;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by a
     * notify call rather than replaced.
     */
    private List<CommentItemModel> comments;
    private CommentAdapter commentAdapter;
    /**
     * Count of pages loaded so far. A load asks the server for page + 1, and a successful reply
     * increments it.
     */
    private int page;
    /**
     * Reply target set by tapping a comment. An empty replyCommentId means a top-level comment,
     * and replyCommentId is also cleared after a successful send.
     */
    private String replyCommentId, replyNickName;
    /**
     * When true, the next successful non-empty page replaces the list instead of being appended.
     * It starts true so the first load fills the list, and every handled load outcome leaves it
     * false.
     */
    private boolean isRefresh = true;
    /**
     * 加载评论前page页码
     */
    private int lastPage;
    private Bundle extras;
    @BindView(R.id.text_focus)
    TextView txtFocus;
    /**
     * 手指点击Y轴位置
     */
    private float touchDownY;
    /**
     * 手指抬起时的Y轴位置
     */
    private float touchUpY;


    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initData() {
        comments = new ArrayList<>();
        // Without extras, videoItem stays null and loadComments never sends a request.
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            videoItem = (VideoItemModel) extras.getSerializable("field_video_item");
        }


    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        acommentRecyclerView.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(this, comments);
        acommentRecyclerView.setAdapter(commentAdapter);
        //设置禁止刷新功能
        acommentRecyclerView.setSwipeEnable(false);

        // Gives initial focus to this view so the comment box is not the focused view when the
        // screen opens.
        txtFocus.requestFocus();

    }



    @Override
    public void initPage() {
        // Plays the opening animation; closeWithResult plays the matching close animation.
        overridePendingTransition(R.anim.open_share, 0);

        // page is still 0 here, so the first request asks for page 1.
        loadComments();
        initLayoutListener();

        bindEditText(acommentEdtComment);
    }

    @Override
    public void initEvents() {
        llCommentClose.setOnClickListener(this);
        acommentLlAll.setOnClickListener(this);
        acommentBtnSend.setOnClickListener(this);
        acommentEdtComment.addTextChangedListener(this);
        acommentRecyclerView.setOnItemClickListener(this);
        acommentLlTop.setOnClickListener(this);
        acommentRecyclerView.setOnClickListener(this);
        acommentRecyclerView.setOnLoadMoreListener(this);
        commentAdapter.setLikeListener(new CommentAdapter.CommentLikeListener() {
            @Override
            public void onLike(CommentItemModel comment) {
                // A has_like of 0 maps to "del" (request 15), and any other value maps to "add"
                // (request 14).
                String behavior = comment.getHas_like() == 0 ? "del" : "add";//标识用户喜欢或者不喜欢
                likeComment(comment.getId(), behavior);
            }
        });

        acommentEdtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (!TextUtils.isEmpty(acommentEdtComment.getText().toString())) {
                    sendComment(acommentEdtComment.getText().toString());
                }
                // Returns true for every editor action, so the IME action is consumed even when
                // the box is empty and nothing is sent.
                return true;
            }
        });
        llComment.setOnClickListener(this);
    }

    @Override
    protected void initToolbar() {
        //do nothing
    }

    @Override
    protected void onPreInit() {
        //do nothing
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes through closeWithResult, so the caller gets the video item back
        // instead of a plain finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore() {
        loadComments();
    }

    /**
     * 加载评论
     */
    private void loadComments() {
        if (videoItem != null) {
            // Remembers the page count before this request, so a failed or empty response can
            // restore it.
            lastPage = page;

            // With page 2 already loaded, this asks for page 3.
            RequestParams requestParams = RequestParams.create().put("file_id", videoItem.getFile_id())
                    .put("page", page + 1);
            if (!TextUtils.isEmpty(NetworkUtils.getToken(YPApp.getAppContext2()))) {
                requestParams.put("token", NetworkUtils.getToken(YPApp.getAppContext2()));
            }
            // Request id 10 is matched in onResponse, which routes the reply to onCommentsLoaded.
            HttpRequest.get(this, 10, requestParams.build(), this);
        }

    }

    /**
     * 喜欢评论
     *
     * @param commentId 评论id
     * @param behavior  标识用户喜欢或者不喜欢
     */
    private void likeComment(String commentId, String behavior) {
        RequestParams requestParams = RequestParams.create().put("token", NetworkUtils.getToken(YPApp.getAppContext2()))
                .put("file_id", videoItem.getFile_id()).put("comment_id", commentId);
        if ("del".equals(behavior)) {
            HttpRequest.get(this, 15, requestParams.build(), this);
        } else {
            HttpRequest.get(this, 14, requestParams.build(), this);
        }
    }


    @Override
    public void onResponse(boolean success, int errorCode, int requestId, String errorMsg, Object result) {
        // Only ids 10 and 9 are handled here. The like requests 14 and 15 use this same callback,
        // but their replies pass through with no effect.
        switch (requestId) {
            case 10:
                // 评论列表
                onCommentsLoaded(success, errorCode, (CommentListModel) result);
                break;
            case 9:
                // 发送评论
                onReplySent(success, errorCode, (CommentReplyItemModel) result);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used by openCommentEditor, and a successful editor result is
        // treated like a sent comment. Any exception here, including one from a null data intent,
        // is swallowed, and the list is then not reloaded.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            try {
                CommentReplyItemModel result = data.getParcelableExtra("key_comment_result");
                onReplySent(true, 0, result);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * 回复评论
     */
    private void onReplySent(boolean success, int errorCode, CommentReplyItemModel result) {
        if (acommentBtnSend != null) {
            // The button is re-enabled on every outcome, before the success check.
            acommentBtnSend.setEnabled(true);
        }
        if (success && errorCode == 0) {
            ToastUtils.show("发送成功");
        } else {
            return;
        }
        ScreenUtils.hideSoftInput(this, acommentBtnSend);
        // comment_num is stored as a string and must parse as an integer, or Integer.valueOf
        // throws. For "12", the video now reports "13".
        int comment_num = Integer.valueOf(videoItem.getComment_num());
        videoItem.setComment_num(comment_num + 1 + "");
        replyCommentId = "";
        acommentEdtComment.setText("");
        acommentEdtComment.setHint("写评论");

        // Resetting page to 0 with isRefresh set makes loadComments request page 1 and replace the
        // whole list.
        lastPage = page;
        page = 0;

        isRefresh = true;
        loadComments();
    }

    /**
     * 获取评论列表
     */
    private void onCommentsLoaded(boolean success, int errorCode, CommentListModel result) {
        if (success && errorCode == 0) {
            page++;
            // Each V2 item is unwrapped through getData. A null item list stays null and is
            // handled below like an empty page.
            List<CommentItemModel> items = result.getItems() == null ? null : result.getItems().stream().map(V2CommentItemModel::getData).collect(Collectors.toList());
            if (items != null && !items.isEmpty()) {
                acommentTextCommentnum.setText("" + result.getPager().getTotal());
                if (!isRefresh) {
                    // On appends, this drops entries that CommentItemModel.equals matches to rows
                    // already held, so the same comment is not added twice.
                    items.removeAll(comments);
                }
                if (isRefresh) {
                    // A refresh replaces every row, and completeRefresh ends the recycler's
                    // refresh state.
                    comments.clear();
                    comments.addAll(0, items);
                    acommentRecyclerView.completeRefresh();
                    isRefresh = false;
                } else {
                    comments.addAll(items);
                }
                //评论条数不足时自动加载下一页
                if (comments.size() <= MAX_COMMENTS_MEMORY) {
                    // Keeps fetching while at most 7 comments are held. If page 1 brings 5, page 2
                    // is requested at once; fetching stops when the total passes 7 or a page comes
                    // back empty.
                    loadComments();
                }
                acommentRecyclerView.notifyDataSetChanged();
            } else {
                // An empty page ends the list. If page was 2 before the request, it just rose to 3
                // and finishLoading sets it back to 2, so a later load-more asks for page 3 again.
                finishLoading();
            }
        } else {
            // On failure page was never incremented, so restoring lastPage leaves it unchanged
            // while the error state is shown.
            acommentRecyclerView.showError();
            //加载失败
            page = lastPage;
            isRefresh = false;
        }
    }

    /**
     * 评论加载完
     */
    private void finishLoading() {
        // Shows the end-of-list footer when something has loaded, or the empty view when nothing
        // has.
        if (!comments.isEmpty()) {
            acommentRecyclerView.showNoMore();
        } else {
            acommentRecyclerView.showEmpty();
        }
        page = lastPage;
        isRefresh = false;
    }

    /**
     * 已加载评论不超过这个条数时，自动加载下一页
     */
    private static final int MAX_COMMENTS_MEMORY = 7;

    private void openCommentEditor() {
        // The route always carries the video file id. The reply fields are added only when a reply
        // target is set.
        Postcard postcard = ARouter.getInstance().build("/activity/videocomment")
                .withString("key_video_file_id", videoItem.getFile_id());

        if (!TextUtils.isEmpty(replyCommentId)) {
            postcard.withString("ref_comment_id", replyCommentId)
                    .withString("ref_nick_name", replyNickName);
        }

        // Started for result with code 200, which onActivityResult checks.
        postcard.navigation(this, 200);
    }

    @Override
    public void onClick(View v) {
        // The top area and the recycler view also send clicks here, but they match no case.
        switch (v.getId()) {
            case R.id.acomment_btn_send:
                if (!TextUtils.isEmpty(acommentEdtComment.getText().toString())) {
                    sendComment(acommentEdtComment.getText().toString());
                }
                break;
            case R.id.acomment_ll_all:
            case R.id.ll_acomment_close:
                closeWithResult();
                break;
            case R.id.ll_comment:
                // Clears any reply target so the editor opens for a top-level comment.
                replyNickName = "";
                replyCommentId = "";
                openCommentEditor();
                break;
        }
    }

    /**
     * 发送评论或者回复
     *
     * @param comment 评论内容
     */
    private void sendComment(String comment) {
        RequestParams requestParams = RequestParams.create().put("token", NetworkUtils.getToken(YPApp.getAppContext2()))
                .put("file_id", videoItem.getFile_id()).put("comment", comment);
        if (!TextUtils.isEmpty(replyCommentId)) {
            requestParams.put("ref_comment_id", replyCommentId);
        }
        // Request id 9 routes the reply to onReplySent through onResponse.
        HttpRequest.post(this, 9, requestParams.build(), this);
    }

    /**
     * 退出评论并将结果返回
     */
    private void closeWithResult() {
        Intent intent = new Intent();
        intent.putExtra("field_video_item", videoItem);
        setResult(Activity.RESULT_OK, intent);
        // The transition is set after finish so the close animation applies to this exit.
        finish();
        overridePendingTransition(0, R.anim.close_share);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Sending is enabled whenever the box holds at least one character, including whitespace.
        if (s.length() > 0) {
            setSendButtonEnabled(true);
        } else {
            setSendButtonEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(int position, View v) {
        // While the keyboard is up, tapping a row only hides it. A reply target is chosen only
        // when the keyboard is hidden.
        if (ScreenUtils.isSoftInputShown(this)) {
            ScreenUtils.hideSoftInput(this, acommentBtnSend);
        } else {
            CommentItemModel commentItem = comments.get(position);
            replyCommentId = commentItem.getId();
            // For nickname N, the stored reply name and the hint both become "@N:".
            replyNickName = "@" + commentItem.getMember().getNickname() + ":";
            acommentEdtComment.setHint("@" + commentItem.getMember().getNickname() + ":");
            acommentEdtComment.requestFocus();
            openCommentEditor();
        }


    }

    /**
     * 设置发送按钮的状态
     *
     * @param enable 设置提交按钮是否可以点击
     */
    private void setSendButtonEnabled(boolean enable) {
        if (enable) {
            acommentBtnSend.setEnabled(true);
            acommentBtnSend.setBackgroundResource(R.drawable.corner_btn_login_red_bg);
        } else {
            acommentBtnSend.setEnabled(false);
            acommentBtnSend.setBackgroundResource(R.drawable.corner_send_comment_bg);
        }
    }


    @Override
    protected void adjustLayoutHeight(int softkeyboardHeight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) acommentLlTop
                .getLayoutParams();
        // Fits the top area above the keyboard and input bar. With a 1920 px screen, an 800 px
        // keyboard and a 150 px bar with 20 px bottom padding, the height is 1920 - 800 - 150 + 20
        // = 990.
        params.height =ScreenUtils.getScreenHeight(this)
                - softkeyboardHeight - llComment.getHeight() + llComment.getPaddingBottom();
        acommentLlTop.setLayoutParams(params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records where the press started, so the release can be compared against it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //判断手指按下的位置
            touchDownY = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchUpY = event.getY();
            // A release more than 200 px below the press point counts as a downward swipe. For
            // example, a press at 300 and a release at 550 differ by 250.
            if (touchUpY - touchDownY > 200) {
                //手指往下滑超过200个点
                if (isListAtTop()) {
                    //列表滑到头了
                    closeWithResult();
                    // Returning true consumes the release, so no child view receives it.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断列表是不是滑动到顶部了
     */
    private boolean isListAtTop() {

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) acommentRecyclerView
                .getRecyclerView().getLayoutManager();
        // The list counts as at the top only when item 0 is completely visible.
        return linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;

    }


}
