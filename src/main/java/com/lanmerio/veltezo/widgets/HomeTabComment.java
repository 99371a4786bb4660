/*
 * A LinearLayout that hosts a video's comment panel: it inflates a list with a header count and an
 * input trigger, loads comments page by page over HttpRequest, posts new comments and toggles
 * likes. showWithGodComment or showReplyTo must run first, since they set videoItem and build the
 * views through setupViews, which the list paths rely on; showComment only opens the input dialog.
 * Every network reply returns through onResponse, which routes on the action code to the list,
 * send or like handler. Those handlers share pageNum, savedPage, isRefreshing, sortOrder and the
 * comments list with the refresh and load-more triggers. hide() animates the panel out, removes it
 * and posts a SyncVideoEvent carrying the video item.
 */
package com.lanmerio.veltezo.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.HomeTabCommentAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.view.dialog.CommentBindPhoneDialog;
import com.lanmerio.veltezo.view.dialog.PublishFrequentlyDialog;
import com.lanmerio.veltezo.view.base.CommentInputDialog;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd130;
import com.lanmerio.ypcommondefinemodule.event.CommentReportEvent;
import com.lanmerio.ypcommondefinemodule.event.SyncVideoEvent;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.V2CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class HomeTabComment extends LinearLayout implements View.OnClickListener, HomeTabCommentAdapter.OnCommentActionListener, AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener, HttpRequest.HttpCallback {
    private static final String TAG = HomeTabComment.class.getSimpleName();
    /**
     * Y positions of the last ACTION_DOWN and ACTION_UP, compared in dispatchTouchEvent to detect
     * a downward swipe.
     */
    private float downY;
    private float upY;
    private View commentView;
    private AdvancedRecyclerView recyclerView;
    /**
     * Optional first child with id view_small_video_top; when present it closes the panel on
     * click, and its presence switches the SyncVideoEvent variant and the getFrom() value.
     */
    private View topView;
    private ImageView closeButton;
    private TextView clickText;
    private HomeTabCommentAdapter adapter;
    private List<CommentItemModel> comments;
    private TextView countText;
    private boolean isHiding;
    private CommentInputDialog commentDialog;
    private Context context;
    private VideoItemModel videoItem;
    /**
     * Sent as ref_comment_id with the next comment; cleared whenever the input dialog opens with
     * an empty hint.
     */
    private String replyToId;
    private int sourceType;     //数据来源
    private boolean ignoreTouch = false;    //数据加载或刷新过程中屏蔽列表的事件

    /**
     * Count of pages loaded so far; the next request asks for pageNum + 1. savedPage holds the
     * value restored when a request fails or returns nothing.
     */
    private int pageNum = 0;
    private int savedPage;
    private boolean isRefreshing;   //是否正在刷新评论列表
    /**
     * "desc" after a refresh, "asc" once onLoadMore runs; with "asc" and more than 7 comments, a
     * successful page scrolls to previousSize instead of a plain data notify.
     */
    private String sortOrder = "desc";
    private CommentListModel listModel;

    /**
     * Views and index of the last like tap, stored by onLikeClick and read by handleLikeResult
     * when the reply arrives, so a second tap before the reply replaces them.
     */
    private ImageView likeIcon;
    private TextView likeCountView;
    private int selectedPosition;
    private CommentBindPhoneDialog bindPhoneDialog;

    /**
     * lastSize is the list size after the latest successful page; previousSize copies it before a
     * load-more append, giving the scroll target for the first new row.
     */
    private int lastSize;
    private int previousSize;

    public HomeTabComment(Context context) {
        this(context, null);
    }

    public HomeTabComment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Rebuilds the panel for the current videoItem: a fresh list, a newly inflated view, adapter
     * and listeners, then a refresh request, and finally attaches the view. videoItem must be set
     * beforehand.
     */
    private void setupViews() {

        if (comments != null) {
            comments.clear();
        }
        comments = new ArrayList<>();
        commentView = inflate(context, R.layout.view_main_comment, null);
        recyclerView = (AdvancedRecyclerView) commentView.findViewById(R.id.recy_main_comment);
        closeButton = (ImageView) commentView.findViewById(R.id.img_main_comment_close);
        clickText = (TextView) commentView.findViewById(R.id.tv_main_comment_click);
        countText = (TextView) commentView.findViewById(R.id.tv_main_comment_count);

        String comment_num = videoItem.getComment_num();
        // A null, empty or "0" comment count shows the header label with no number.
        setComment(TextUtils.isEmpty(videoItem.getComment_num()) || "0".equals(videoItem.getComment_num()) ? "" : comment_num);

        final LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the video owner's member id, or "" when the video has no member.
        adapter = new HomeTabCommentAdapter(context, comments, videoItem.getMember() == null ? "" : videoItem.getMember().getId());
        adapter.setOnCommentActionListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setSwipeEnable(false);
        bindListeners();
        // The refresh starts before addView; resetComments blocks list touches and item clicks
        // until the first page reply clears them.
        onRefresh();
        addView(commentView);
    }

    private void bindListeners() {
        // Runs on every setup, so a top view added after inflation is still found.
        findTopView();
        clickText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setOnClickListener(this);

        // Returning ignoreTouch consumes all list touches while a refresh is pending.
        recyclerView.getRecyclerView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ignoreTouch;
            }
        });

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        };
        // Tapping the list's error view retries with a full refresh.
        recyclerView.getViewError().setOnClickListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (topView == null) {
            findTopView();
        }
    }

    /**
     * Only child 0 is checked; a later child with that id is ignored.
     */
    private void findTopView() {
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getId() == R.id.view_small_video_top) {
            childAt.setVisibility(VISIBLE);
            topView = childAt;
            topView.setOnClickListener(this);
        }
    }

    /**
     * show god comment
     *
     * @param writing open the input dialog, replying to the first god comment, once the panel is shown
     */
    public boolean showWithGodComment(final boolean writing, final VideoItemModel videoItem, int sourceType) {
        // Stores the video and source before setupViews, which reads videoItem; clearing isHiding
        // lets a later hide() run even if an earlier hide was interrupted.
        this.videoItem = videoItem;
        this.sourceType = sourceType;
        isHiding = false;

        setupViews();

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.main_comment_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog opens only after the slide-in ends; with god comments the hint and
                // replyToId target the first one, otherwise the empty hint makes showInputDialog
                // use the default hint and clear replyToId.
                if (writing) {
                    String hint = "";
                    if (videoItem.getGod_comments() != null && videoItem.getGod_comments().size() > 0) {
                        hint = "回复@" + videoItem.getGod_comments().get(0).getMember().getNickname();
                        replyToId = videoItem.getGod_comments().get(0).getId();
                    }
                    showInputDialog(hint);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        commentView.startAnimation(animation);
        setVisibility(VISIBLE);

        return true;
    }

    /**
     * open the comment input dialog without showing the comment list
     */
    public boolean showComment(Context context, VideoItemModel videoItemModel, int sourceType) {
        // Keeps an existing context and fills it in only when none is set; returns false when
        // neither is available. No panel is built here, so the list and the count text are
        // untouched.
        if (this.context == null) {
            this.context = context;
        }

        if (this.context == null) {
            return false;
        }

        this.videoItem = videoItemModel;
        this.sourceType = sourceType;

        showInputDialog("");
        return true;
    }

    /**
     * show comment and reply to someone
     */
    public boolean showReplyTo(Context context, String hint, final String userId, VideoItemModel videoItem, int sourceType) {
        this.videoItem = videoItem;
        this.sourceType = sourceType;
        isHiding = false;

        setupViews();

        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.main_comment_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // replyToId is set when the animation ends, just before the dialog opens, so the
                // submitted comment replies to userId.
                replyToId = userId;
                showInputDialog(hint);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        commentView.startAnimation(animation);
        setVisibility(VISIBLE);

        return true;
    }

    public boolean hide() {
        // Always returns true; with no context or a hide already running it returns at once
        // without starting a second animation.
        if (context == null || isHiding) {
            return true;
        }

        if (topView != null) {
            // The top view disappears right away, before the slide-out starts.
            topView.setVisibility(INVISIBLE);
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.main_comment_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isHiding = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel view is removed only after the slide-out ends; the next show inflates
                // a new one through setupViews.
                removeView(commentView);
                setVisibility(GONE);
                isHiding = false;

                // With no top view the event carries only the video; otherwise it also carries 2.
                if (topView == null) {
                    EventBus.getDefault().post(new SyncVideoEvent(videoItem));
                } else {
                    EventBus.getDefault().post(new SyncVideoEvent(2, videoItem));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        commentView.startAnimation(animation);

        return true;
    }

    private void showInputDialog(String hint) {
        // Skips the dialog when there is no context or the Activity is no longer alive.
        if (context == null || (context instanceof Activity && !AppInfoUtil.isActivityAlive((Activity) context))) {
            return;
        }

        // A null or empty hint falls back to the default string and drops any reply target, so the
        // comment goes out as top-level.
        if (TextUtils.isEmpty(hint)) {
            hint = context.getString(R.string.comment_hint);
            replyToId = "";
        }

        commentDialog = new CommentInputDialog(context, hint, new CommentInputDialog.OnCommentSubmitListener() {
            @Override
            public void onCommentSubmit(String comment) {
                // Submit order: the trimmed text must be non-empty, then AppInfoUtil.checkLogin
                // must pass, then a bound or stored phone number is needed before sendComment;
                // without one the bind-phone dialog opens instead.
                String commentString = comment.trim();
                if (TextUtils.isEmpty(commentString)) {
                    ToastUtils.show("请输入评论信息");
                    return;
                }

                if (!AppInfoUtil.checkLogin(context, sourceType)) {
                    return;
                }
                if (NetworkUtils.isPhoneBound(context) || !TextUtils.isEmpty(NetworkUtils.getPhone(context))) {
                    sendComment(commentString);
                } else {
                    showBindPhoneDialog();
                }
            }
        });

        // The dialog is shown only when context is a BaseActivity; any other context builds it but
        // never shows it.
        if (context != null && context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            commentDialog.show(activity.getFragmentManager(), "dialog");
        }
    }

    private void showBindPhoneDialog() {
        // Created once and reused; the confirm listener is set again on each call, and the shown
        // flag is saved through NetworkUtils.setBindPhoneShown.
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new CommentBindPhoneDialog(context);
        }
        bindPhoneDialog.setListener(new PublishFrequentlyDialog.PublishFrequentlyListener() {

            @Override
            public void onConfirm() {
                ARouter.getInstance().build("/activity/update_phone_step_2").navigation(context);
                bindPhoneDialog.cancel();
            }
        });
        bindPhoneDialog.show();
        NetworkUtils.setBindPhoneShown(context, true);
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        // Remembers the page count so a failed or empty reply can restore it.
        savedPage = pageNum;

        RequestParams requestParams = RequestParams.create()
                .put("token", NetworkUtils.getToken(YPApp.getInstance()))
                .put("data", getEncodeForCommentList());
        // Action code 79 routes the reply to handleCommentList in onResponse.
        HttpRequest.request(context, 79, requestParams.build(), this);
    }

    private String getEncodeForCommentList() {
        String encode = "";
        try {
            JSONObject object = new JSONObject();
            object.put("file_id", videoItem.getFile_id());
            // Pages are 1-based in the request: pageNum 0 asks for page 1, in pages of 20.
            object.put("page", pageNum + 1);
            LogUtils.debug(TAG, "paramPage:" + (pageNum + 1));
            object.put("page_size", 20);
            // If building or encoding the JSON throws, the empty string is sent as data.
            encode = AppInfoUtil.encode(context, object.toString());
        } catch (Exception e) {
        }

        return encode;
    }

    private void sendComment(String comment) {
        RequestParams requestParams = RequestParams.create()
                .put("token", NetworkUtils.getToken(YPApp.getInstance()))
                .put("file_id", videoItem.getFile_id())
                .put("comment", comment);
        // Only replies carry ref_comment_id; an empty replyToId posts a top-level comment. Action
        // 9 routes the result to handleSendResult.
        if (!TextUtils.isEmpty(replyToId)) {
            requestParams.put("ref_comment_id", replyToId);
        }
        HttpRequest.request(context, 9, requestParams.build(), this);
    }

    private void handleCommentList(boolean isSuccess, int resCode, CommentListModel listModel) {
        try {
            // Runs first on every reply, success or not, so the list does not stay blocked.
            recyclerView.setRefreshing(false);
            adapter.setItemClickable(true);
            ignoreTouch = false;

            if (isSuccess && resCode == 0) {
                // pageNum advances on every successful reply; handleEmptyResult rolls it back to
                // savedPage when the page holds no items.
                pageNum++;
                boolean isEmpty = comments.isEmpty();
                this.listModel = listModel;
                // Each V2CommentItemModel is unwrapped to its data; a null item list gives null.
                List<CommentItemModel> commentItemModelLst = this.listModel.getItems() == null ? null : this.listModel.getItems().stream().map(V2CommentItemModel::getData).collect(Collectors.toList());

                LogUtils.debug(TAG, "data.size:" + (commentItemModelLst == null || commentItemModelLst.isEmpty() ? "0" : commentItemModelLst.size()));
                if (commentItemModelLst == null || commentItemModelLst.isEmpty()) {
                    handleEmptyResult();
                    return;
                }

                // Drops incoming items that equal ones already shown, by the model's equals, so
                // overlapping pages add no duplicates.
                commentItemModelLst.removeAll(comments);
                // A refresh replaces the list; a load-more appends, first saving the old size for
                // the scroll below.
                if (isRefreshing) {
                    comments.clear();
                    comments.addAll(commentItemModelLst);
                    recyclerView.refreshComplete();
                    isRefreshing = false;
                } else {
                    previousSize = lastSize;
                    comments.addAll(commentItemModelLst);
                }
                // Short lists pull the next page at once: after a first page of 5 items,
                // onLoadMore requests page 2 and switches to "asc". This repeats until more than 7
                // items are held or a page comes back empty.
                if (comments.size() <= 7) {
                    onLoadMore();
                }
                lastSize = comments.size();

                if (isEmpty) {
                    recyclerView.showContent();
                }
                // In "asc" with more than 7 items the list scrolls to previousSize; going from 20
                // to 40 items after a load-more, it scrolls to row 20, the first new one.
                if (sortOrder.equals("asc") && comments.size() > 7) {
                    recyclerView.scrollToPosition(previousSize);
                } else {
                    recyclerView.notifyDataChanged();
                }
            } else {
                recyclerView.showError();
                // Failure restores the page count and ends the refresh state, so the next pull
                // starts over.
                pageNum = savedPage;
                isRefreshing = false;
            }
            // Both outcomes update the header from the pager total when it differs from the stored
            // count; a null model throws here and is only logged.
            String comment_num = String.valueOf(listModel.getPager().getTotal());
            if (!comment_num.equals(videoItem.getComment_num())) {
                videoItem.setComment_num(comment_num);
                setComment(comment_num);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "dealCommentListResponse exception:" + e.toString());
        }
    }

    /**
     * An empty page shows "no more" when items are already listed (except during a refresh), or
     * the empty view when none are; either way the page count rolls back.
     */
    private void handleEmptyResult() {
        if (!comments.isEmpty()) {
            if (!isRefreshing) {
                recyclerView.showNoMore();
            }
        } else {
            recyclerView.showEmpty();
        }
        pageNum = savedPage;
        isRefreshing = false;
    }

    private void handleSendResult(boolean isSuccess, int resCode, Object data) {
        LogUtils.debug(TAG, "dealSendCommentResponse isSuccess:" + isSuccess + "resCode:" + resCode);
        try {
            if (isSuccess && resCode == 0) {
                if (data != null) {
                    // data is cast to CommentItemModel; any other type throws and is only logged.
                    CommentItemModel itemModel = (CommentItemModel) data;

                    // A comment under review closes the dialog but is not inserted and does not
                    // change the count.
                    if (itemModel.isAuditing()) {
                        ToastUtils.show("评论提交审核中");
                        if (commentDialog != null && commentDialog.getDialog() != null && commentDialog.getDialog().isShowing()) {
                            commentDialog.dismiss();
                        }
                    } else {
                        ToastUtils.show("评论成功");
                        if (commentDialog != null && commentDialog.getDialog() != null && commentDialog.getDialog().isShowing()) {
                            commentDialog.dismiss();
                        }

                        if (comments != null) {
                            // insert the new comment after the pinned ones
                            int i = 0;
                            // Skips past pinned items: with [pinned, pinned, plain] i ends at 2,
                            // so the new comment sits first among the unpinned ones.
                            while (i < comments.size()) {
                                CommentItemModel commentItemModel = comments.get(i);
                                if (commentItemModel.isTop()) {
                                    i++;
                                } else {
                                    break;
                                }
                            }
                            comments.add(i, itemModel);
                            // A size of 1 means the list was empty, so it swaps the empty view for
                            // content with a no-more footer.
                            if (comments.size() == 1) {
                                recyclerView.notifyDataChanged();
                                recyclerView.showNoMore();
                            } else {
                                adapter.notifyCommentsChanged();
                            }
                        }
                        // A count of "12" becomes 13, written to both the header and the video
                        // item.
                        int commentCount = AppInfoUtil.parseInt(videoItem.getComment_num()) + 1;
                        setComment(String.valueOf(commentCount));
                        videoItem.setComment_num(String.valueOf(commentCount));

                        // Only with a top view does this event carry getFrom().
                        if (topView != null) {
                            EventBus.getDefault().post(new SyncVideoEvent(getFrom(), videoItem));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "dealSendCommentResponse excepiton:" + e.toString());
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int resCode, int action, String msg, Object data) {
        // Routes by the action code the request was sent with; after a send or a like, a report
        // goes out whether or not it succeeded.
        if (action == 9) {
            handleSendResult(isSuccess, resCode, data);
            reportAction("1");
        } else if (action == 79) {
            handleCommentList(isSuccess, resCode, (CommentListModel) data);
        } else if (action == 14 || action == 15) {
            handleLikeResult(isSuccess, resCode, action);
            reportAction("2");
        }
    }

    private void reportAction(String action) {
        if (action == null) {
            action = "";
        }
        String type = "";
        // sourceType 5 maps to type "1", 6 to "2", anything else to "".
        if (sourceType == 5) {
            type = "1";
        } else if (sourceType == 6) {
            type = "2";
        }
        new ReportCmd130(type, action).reportImmediatelly();
    }

    // 重置评论列表
    private void resetComments() {
        // Blocks list touches and item clicks and empties the list until the reply lands;
        // isRefreshing tells handleCommentList to replace rather than append.
        ignoreTouch = true;
        sortOrder = "desc";
        adapter.setItemClickable(false);

        comments.clear();
        listModel = null;
        savedPage = pageNum;
        pageNum = 0;
        isRefreshing = true;
    }

    @Override
    public void onLoadMore() {
        // Load-more switches to "asc", which makes later successful pages scroll rather than just
        // notify.
        sortOrder = "asc";
        getCommentList();
    }

    @Override
    public void onRefresh() {
        resetComments();
        getCommentList();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_main_comment_click) {
            // A null hint opens a top-level comment dialog.
            showInputDialog(null);
        } else if (id == R.id.img_main_comment_close) {
            // hide() always returns true, so the report always follows; the close button and the
            // top view send different codes.
            if (hide()) {
                reportAction("3");
            }
        } else if (id == R.id.view_small_video_top) {
            if (hide()) {
                reportAction("5");
            }
        }
    }

    public void cancelAll() {
        // Cancels any running slide animation and closes both dialogs; isHiding is reset so a
        // later hide() is not skipped.
        isHiding = false;
        if (commentView != null && commentView.getAnimation() != null) {
            commentView.getAnimation().cancel();
        }
        dismissCommentDialog();
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.cancel();
        }
    }

    public void dismissCommentDialog() {
        if (commentDialog != null && commentDialog.getDialog() != null && commentDialog.getDialog().isShowing()) {
            commentDialog.dismiss();
        }
    }

    protected void likeComment(boolean like, String commentId) {

        RequestParams requestParams = RequestParams.create()
                .put("token", NetworkUtils.getToken(YPApp.getInstance()))
                .put("file_id", videoItem.getFile_id())
                .put("comment_id", commentId);
        // Action 14 likes and 15 unlikes; onResponse uses the code to pick handleLikeResult.
        HttpRequest.request(getContext(), like ? 14 : 15, requestParams.build(), this);
    }

    protected void handleLikeResult(boolean isSuccess, int resCode, int action) {
        try {
            if (isSuccess && resCode == 0) {
                // The icon takes the new state first, and the model's flag copies it.
                likeIcon.setSelected(action == 14 ? true : false);

                CommentItemModel toBeModified = comments.get(selectedPosition);
                toBeModified.setHasLike(likeIcon.isSelected());
                // Subtracting -1 adds one: with like_num "5", action 14 gives "6" and action 15
                // gives "4".
                toBeModified.setLike_num(AppInfoUtil.parseInt(toBeModified.getLike_num()) - (action == 14 ? -1 : 1) + "");
                // A count of "0" shows as empty text.
                likeCountView.setText("0".equals(toBeModified.getLike_num()) ? "" : NumberFormatUtils.format(toBeModified.getLike_num()));
                likeCountView.setSelected(likeIcon.isSelected());

                comments.set(selectedPosition, toBeModified);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "dealDz exception:" + e.toString());
        }
    }

    @Override
    public void onLikeClick(int position, TextView tvLikeCount, ImageView imgLike) {
        // Out-of-range positions and taps flagged by ClickUtils.isFastClick are dropped.
        if (isPositionInvalid(position) || ClickUtils.isFastClick(0, 500L)) {
            return;
        }

        // Stored before the request so handleLikeResult can update these exact views when the
        // reply arrives.
        selectedPosition = position;
        likeCountView = tvLikeCount;
        likeIcon = imgLike;

        // Sends a like when the item is not yet liked, and an unlike otherwise.
        CommentItemModel toBeModified = comments.get(position);
//				点赞
        likeComment(!toBeModified.hasLike(), toBeModified.getId());
    }

    @Override
    public void onReplyClick(int position) {
        if (ClickUtils.isFastClick(0, 500L)) {
            return;
        }

        selectedPosition = position;
// 回复
        if (position < comments.size()) {
            // A reply targets the tapped comment's own id, with a hint naming its author.
            CommentItemModel comment = comments.get(position);
            if (comment != null && comment.getMember() != null) {
                String hint = "回复@" + comment.getMember().getNickname();
                replyToId = comment.getId();
                showInputDialog(hint);
            }
        }
    }

    @Override
    public void onReportClick(int position) {
        if (position < comments.size()) {
            CommentItemModel itemModel = comments.get(position);
            if (itemModel != null) {
                // Posts a report event with the source from getFrom(), the comment id and its
                // inform URL; no request is made here.
                EventBus.getDefault().post(new CommentReportEvent(getFrom(), itemModel.getId(), itemModel.getInform_url()));
            }
        }
    }

    @Override
    public void onQuoteClick(int position) {
        if (ClickUtils.isFastClick(0, 500L)) {
            return;
        }
        selectedPosition = position;
// 引用
        if (position < comments.size()) {
            CommentItemModel comment = comments.get(position);
            // A quote reply targets the quoted comment and its author, not the tapped comment;
            // both must be present.
            if (comment != null && comment.getRef_member() != null && comment.getRef_comment() != null) {
                String hint = "回复@" + comment.getRef_member().getNickname();
                replyToId = comment.getRef_comment().getId();
                showInputDialog(hint);
            }
        }
    }

    private boolean isPositionInvalid(int position) {
        return comments == null || comments.isEmpty() || position >= comments.size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A release more than 200 px below the press, with the first row visible, closes the
        // panel: a press at 100 and a release at 350 gives 250, so it hides and the up event is
        // consumed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            upY = ev.getY();
            if (upY - downY > 200 && getFirstItem()) {
                if (hide()) {
                    reportAction("4");
                }
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean getFirstItem() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager();
        // True only when the list's first visible row is position 0, that is, scrolled to the top.
        return layoutManager.findFirstVisibleItemPosition() == 0;
    }

    private void setComment(String commentNum) {
        // Does nothing until setupViews has found countText.
        if (countText != null) {
            countText.setText("评论 " + commentNum);
        }
    }

    private int getFrom() {
        // Returns 1 without a top view; with one, 2 inside SmallVideoDetailActivity, 3 inside
        // MainActivityEx, otherwise -1.
        if (topView == null) {
            return 1;
        } else {
            if (context instanceof SmallVideoDetailActivity) {
                return 2;
            } else if (context instanceof MainActivityEx) {
                return 3;
            }
            return -1;
        }
    }
}
