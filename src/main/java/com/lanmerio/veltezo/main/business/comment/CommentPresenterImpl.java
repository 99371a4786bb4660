/*
 * Presents one video's comment list. The constructor hands the presenter to the view, loads page 1
 * through CommentApi and starts a repeating timer that swaps the write hint. Server callbacks
 * append pages to the shared comments list, and like, reply and post actions work on positions in
 * that list. selectedPosition and replyId are set by clicks and read later by asynchronous
 * responses or by sendComment. The view is held weakly, so view calls are skipped once it is gone,
 * and onViewDetached or onCloseClicked remove the pending tip callback.
 */
package com.lanmerio.veltezo.main.business.comment;

import android.os.Handler;

import com.lanmerio.veltezo.main.api.CommentApi;
import com.lanmerio.veltezo.util.CommentParser;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypbasemodule.helper.PersonWorkNavigator;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd130;
import com.lanmerio.ypbasemodule.report.ReportCmd133;
import com.lanmerio.ypbasemodule.report.ReportCmd147;
import com.lanmerio.ypbasemodule.report.ReportCmd179;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.event.CommentReportEvent;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.EmptyModel;
import com.lanmerio.ypcommondefinemodule.model.EncodeCommentTipConfig;
import com.lanmerio.ypcommondefinemodule.model.V2CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class CommentPresenterImpl implements CommentContract.CommentPresenter {
    /**
     * Weak, so the presenter does not keep the view alive; getView returns null once it is
     * collected.
     */
    private WeakReference<CommentContract.CommentView> viewRef;
    private VideoItemModel video;
    private int sourceType;
    private String replyId;
    /**
     * 1-based page sent to the server: onLoadMoreRequested raises it and a failed load lowers it
     * again.
     */
    private int page = 1;
    /**
     * Taken from the last response's pager; once false, loadComments sends no request and only
     * shows the no-more-data state.
     */
    private boolean hasMore = true;
    /**
     * Row that a like or reply acts on; updateLikeState reads it when the response arrives, not
     * when the request is sent.
     */
    private int selectedPosition;
    /**
     * All loaded pages in server order, plus comments inserted by onCommentSent after the pinned
     * ones.
     */
    private List<V2CommentItemModel> comments = new ArrayList<>();

    /**
     * In seconds for the repeating post, which multiplies by 1000; the first post in startTipTimer
     * passes it directly as milliseconds.
     */
    private int tipIntervalSeconds = 5;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * tips run on that thread.
     */
    private Handler tipHandler = new Handler();
    protected Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            showTip();
            // Re-posting itself makes the tip repeat until removeCallbacks runs; with interval 5
            // this is every 5000 ms.
            tipHandler.postDelayed(tipRunnable, tipIntervalSeconds * 1000);
        }
    };

    public CommentPresenterImpl(CommentContract.CommentView view, VideoItemModel video, int sourceType) {
        this.viewRef = new WeakReference<>(view);
        // The view gets the presenter before video and sourceType are assigned.
        view.onResult(this);
        this.video = video;
        this.sourceType = sourceType;
        // Must follow the assignments above, because buildCommentParams reads video.getFile_id().
        onRefresh();
        startTipTimer();
    }

    @Override
    public void onRefresh() {
        loadComments();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onViewDetached() {
        reportEvent("4");
        // Removing the runnable stops the self re-posting loop; without it tips keep posting to a
        // weakly held, possibly gone view.
        tipHandler.removeCallbacks(tipRunnable);
    }
    @Override
    public void onCloseClicked() {
        reportEvent("3");
        tipHandler.removeCallbacks(tipRunnable);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request; on failure the callback lowers it, so page 2 failing drops
        // back to 1 and the next call asks for 2 again.
        page += 1;
        loadComments();
    }

    @Override
    public void onCommentClicked(int position) {
        if (ActivityUtils.isOutOfRange(position, comments)) {
            return;
        }

        // Skips null rows, and rows where CommentParser yields no comment or no member.
        if (comments.get(position) != null) {
            CommentItemModel commentData = CommentParser.getCommentItem(position, comments);
            if (commentData == null || commentData.getMember() == null) {
                return;
            }
            // Opens the commenter's page by member id, passing the fixed argument 3.
            PersonWorkNavigator.navigate(commentData.getMember().getId(), 3);
            new ReportCmd179("6").reportImmediatelly();
        }
    }

    @Override
    public void onMoreClicked(int position) {
        if(isInvalidPosition(position)){
            return ;
        }

        // Stored before the request so updateLikeState can find the row when the like response
        // returns.
        selectedPosition = position;

        CommentItemModel commentData = CommentParser.getCommentItem(position, comments);
        if (commentData != null) {
            // Toggles: a comment already liked sends a cancel, otherwise a like.
            boolean like = !commentData.hasLike();
            requestLike(like, commentData.getId());
        }
    }

    @Override
    public void onItemClicked(int position) {
        if(isInvalidPosition(position)){
            return ;
        }
        selectedPosition = position;

        CommentItemModel commentData = CommentParser.getCommentItem(position, comments);
        if(commentData != null && commentData.getMember() != null){
            String hint = "回复@" + commentData.getMember().getNickname();
            // replyId stays set after sending; sendComment uses whatever value is current until
            // setReplyId or another item click replaces it.
            replyId = commentData.getId();
            CommentContract.CommentView view = getView();
            if (view != null) {
                view.showInputDialog(hint);
            }
        }
    }

    @Override
    public void onReplyClicked(int position) {
        if(isInvalidPosition(position)){
            return ;
        }

        CommentItemModel commentData = CommentParser.getCommentItem(position, comments);
        if (commentData != null) {
            // Posted on the default EventBus with source type, comment id and inform URL;
            // subscribers decide what to do with it.
            EventBus.getDefault().post(new CommentReportEvent(
                    sourceType,
                    commentData.getId(),
                    commentData.getInform_url()
            ));
            
        }
    }

    @Override
    public void sendComment(String content) {
        // sourceType is sent as its decimal string, and replyId is sent even when no item was
        // clicked.
        CommentApi.submitComment(video.getFile_id(), content, replyId, sourceType + "", new ResponseCallback<CommentItemModel>() {
            @Override
            public void onSuccess(CommentItemModel result) {
                // The view is updated before the send is reported with state "1".
                onCommentSent(result);
                reportEvent("1");
            }

            @Override
            public void onFailure(int statusCode, String message) {

            }
        });
    }

    public void setReplyId(String replyId){
        this.replyId = replyId;
    }


    @Override
    public void onWriteClicked(String key) {
        new ReportCmd133("1").reportImmediatelly();
        new ReportCmd147("1",key).reportImmediatelly();
    }

    private CommentContract.CommentView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * Shared by refresh and load-more; it uses the current page and hasMore as they stand.
     */
    private void loadComments() {
        if (!hasMore) {
            CommentContract.CommentView view = getView();
            if (view != null) {
                view.showNoMoreData();
            }
            return;
        }

        CommentApi.getVideoComments(buildCommentParams(), new ResponseCallback<CommentListModel>() {
            @Override
            public void onSuccess(CommentListModel object) {
                List<V2CommentItemModel> newComments = object.getItems();
                // Read before appending, so the next loadComments already knows whether to stop.
                hasMore = object.getPager().hasMore();
                // The total comes from the pager and is passed as a string, independent of how
                // many items are held locally.
                appendComments(newComments, object.getPager().getTotal() + "");
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // Never lowers below 1, so a failed first load keeps requesting page 1.
                if (page > 1) {
                    page -= 1;
                }
                showLoadError();
            }
        });
    }

    /**
     * Builds a JSON body with file id, current page and a page size of 20, then signs it with
     * ParamSigner.
     */
    private String buildCommentParams() {
        String param = "";
        try{
            JSONObject params = new JSONObject();
            params.put("file_id", video.getFile_id());
            params.put("page", page);
            params.put("page_size", 20);
            // If building or signing throws, the exception is swallowed and param keeps its
            // initial value.
            param = ParamSigner.sign(params);
        }catch (Exception ignored){

        }
        return param;
    }

    private void requestLike(boolean like, String commentId) {
        CommentContract.CommentView view = getView();
        // The view must be a CommentDialog, since it is cast to get a Context for the login check;
        // no request is sent when not logged in.
        if (view != null && ActivityUtils.checkLogin(((CommentDialog)view).getContext(), 0)) {
            final String videoId = video.getFile_id();
            if (like) {
                CommentApi.likeComment(videoId, commentId, new ResponseCallback<EmptyModel>() {
                    @Override
                    public void onSuccess(EmptyModel result) {
                        updateLikeState(true);
                        // Only a successful like is reported (state "2"); a cancel is not.
                        reportEvent("2");
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                    }
                });
            } else {
                CommentApi.cancelLikeComment(videoId, commentId, new ResponseCallback<EmptyModel>() {
                    @Override
                    public void onSuccess(EmptyModel result) {
                        updateLikeState(false);
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                    }
                });
            }
        }
    }

    /**
     * Changes the row at selectedPosition locally after the server confirmed the like or cancel.
     */
    protected void updateLikeState(boolean like) {
        try {
            V2CommentItemModel commentObj = comments.get(selectedPosition);
            CommentItemModel commentItem = CommentParser.getCommentItem(selectedPosition, comments);
            if (commentItem != null) {
                commentItem.setHasLike(like);
                // parse(n) - 1 * (like ? -1 : 1) gives n+1 on like and n-1 on cancel, e.g. "7"
                // becomes "8" or "6".
                commentItem.setLike_num(
                        (ActivityUtils.parseIntSafe(commentItem.getLike_num()) -1 * (like ? -1 : 1)) + ""
                );
                commentObj.setData(commentItem);
                comments.set(selectedPosition, commentObj);
                CommentContract.CommentView view = getView();
                if (view != null) {
                    // A count of "0" is shown as an empty label; other counts go through
                    // NumberFormatUtils.format.
                    view.setLikeState(
                            like,
                            "0".equals(commentItem.getLike_num()) ? "" : NumberFormatUtils.format(commentItem.getLike_num())
                    );
                }
            }
        } catch (Exception e) {
            // Any failure, such as selectedPosition no longer in range, is only logged.
            AppLogger.debug("dealDz exception:" + e.toString());
        }
    }

    private void appendComments(List<V2CommentItemModel> newComments, String total) {
        // Adds to the end and passes the whole list, not just the new page, to the view.
        comments.addAll(newComments);
        CommentContract.CommentView view = getView();
        if (view != null) {
            view.showComments(comments);
            view.setCommentCount(total);
        }
    }

    private void showLoadError() {
        CommentContract.CommentView view = getView();
        if (view != null) {
            view.initLayout();
        }
    }

    /**
     * True for a null or empty list or a position at or beyond the size; only the upper bound is
     * checked.
     */
    private boolean isInvalidPosition(int position){
        return comments == null || comments.isEmpty() || position >= comments.size();
    }

    private void onCommentSent(CommentItemModel result) {
        CommentContract.CommentView view = getView();
        if (view != null) {
            try{
                // An auditing comment only shows a toast and closes input; it is not inserted and
                // the count is not raised.
                if (result.isAuditing()) {
                    ToastUtils.show("评论提交审核中");
                    view.dismissInput();
                    return ;
                }
                ToastUtils.show("评论成功");
                view.dismissInput();
                if(comments != null){
                    // the new comment goes right after the pinned comments
                    int pos = 0;
                    // Scans from the front while rows are pinned comments; for [top, top, normal]
                    // pos ends at 2, and for a first row that is not pinned it stays 0.
                    while (pos < comments.size()
                            && comments.get(pos).getType() == V2CommentItemModel.TYPE_COMMENT
                            && CommentParser.getCommentItem(pos, comments) != null
                            && CommentParser.getCommentItem(pos, comments).isTop()) {
                        pos += 1;
                    }

                    V2CommentItemModel item = new V2CommentItemModel();
                    item.setType(V2CommentItemModel.TYPE_COMMENT);
                    item.setData(result);
                    comments.add(pos, item);

                    view.showComments(comments);
                }

                // Count is raised from the video's own field, e.g. "12" becomes "13", then written
                // back to the video and the view.
                int commentCount = ActivityUtils.parseIntSafe(video.getComment_num()) + 1;
                video.setComment_num(commentCount+"");
                view.setCommentCount(commentCount+"");

                // Runs after the count change so the synced video carries the new value.
                video.syncAttribute(1);
            } catch (Exception e) {
                // A null result or any other failure is logged, and steps after it are skipped.
                AppLogger.debug("dealSendCommentResponse excepiton:" + e.toString());
            }
        }
    }

    private void reportEvent(String state){
        if(state == null){
            state = "";
        }
        // Source type 2 reports as "2"; every other value, such as 5, reports as "1".
        String from = sourceType == 2 ? "2" : "1";
        new ReportCmd130(from,state).reportImmediatelly();
    }

    /**
     * Without an app config or a comment tip config nothing is posted, so the write hint is never
     * changed.
     */
    private void startTipTimer() {
        AppConfigManager configManager = AppUtils.getAppConfigManager();
        if (configManager != null) {
            EncodeCommentTipConfig commentTip = configManager.getCommentTipConfig();
            if (commentTip != null) {
                tipIntervalSeconds = commentTip.getInterval();
                // 默认显示一次
                tipHandler.postDelayed(tipRunnable, tipIntervalSeconds);
            }
        }
    }

    private void showTip() {
        String tip = pickTip();
        CommentContract.CommentView view = getView();
        if (view != null) {
            view.setWriteHint(tip);
        }
    }

    /**
     * Falls back to the built-in text when config, tip config or tips are missing or empty.
     */
    private String pickTip() {
        String tip = "发表优质评论可获贡献值";
        AppConfigManager configManager = AppUtils.getAppConfigManager();
        if (configManager != null) {
            EncodeCommentTipConfig commentTip = configManager.getCommentTipConfig();
            if (commentTip != null) {
                String[] tips = commentTip.getTips();
                if (tips != null && tips.length > 0) {
                    // A new Random per call picks an index in [0, length), so the same tip can
                    // repeat.
                    int index = new Random().nextInt(tips.length);
                    tip = tips[index];
                }
            }
        }
        return tip;
    }
}
