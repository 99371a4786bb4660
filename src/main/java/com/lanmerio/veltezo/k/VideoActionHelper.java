/*
 * Acts on one VideoItemModel for a feed item: opening the detail page for comments, toggling a
 * thumbs-up and opening the share page. An Action binds a view, and updateView redraws it from the
 * model. toggleLike writes the new state into the model, calls syncAttribute and then redraws the
 * bound action. with must be called before toggleLike, which needs the action's view for its
 * context and does nothing without it.
 */
package com.lanmerio.veltezo.k;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.api.VideoLikeApi;
import com.lanmerio.ypbasemodule.helper.CheckUtils;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareVideoStatusModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

/**
 * 信息流条目上的评论、点赞、分享。Action 是显示这一项状态的view，updateView 按视频刷新它。
 */
public class VideoActionHelper {

    private final VideoItemModel videoItem;
    /**
     * Set by with(). Only toggleLike and applyThumbs use it; opening comments and sharing do not.
     */
    private Action action;

    public VideoActionHelper(VideoItemModel videoItem) {
        this.videoItem = videoItem;
    }

    public VideoActionHelper with(Action action) {
        this.action = action;
        return this;
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void updateView(Action action, VideoItemModel videoItem) {
        if (action != null && videoItem != null) {
            action.update(videoItem);
        }
    }

    /**
     * 打开视频详情页看评论
     *
     * @param from 打开的来源
     */
    public void openComment(int from) {
        if (videoItem == null) {
            return;
        }
        // The item goes as a serializable extra together with its file id.
        ARouter.getInstance().build("/activity/new_detail_activity")
                .withSerializable("field_video_item", videoItem)
                .withString("key_video_file_id", videoItem.getFile_id())
                .navigation();
    }

    /**
     * 点赞或取消点赞，需登录；成功后改视频的点赞状态和数量并刷新 action
     */
    public void toggleLike() {
        // Returns without a request if there is no video or action, or if
        // CheckUtils.checkBeforeAction refuses for the view's context.
        if (videoItem == null || action == null || !CheckUtils.checkBeforeAction(action.getView().getContext(), 0)) {
            return;
        }
        // The target state is the opposite of the model's current one; for example, an unliked
        // video sends addThumbs.
        final boolean thumbsUp = !videoItem.hasThumbs();
        // A missing member sends an empty author id.
        String authorId = videoItem.getMember() != null ? videoItem.getMember().getId() : "";
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                applyThumbs(thumbsUp, true);
            }

            @Override
            public void onFailure(int code, String msg) {
                // -2082 已赞过、-2083 未赞过：状态照改，数量不变
                if ((thumbsUp && code == -2082) || (!thumbsUp && code == -2083)) {
                    // Any other failure code leaves the model and the view as they were.
                    applyThumbs(thumbsUp, false);
                }
            }
        };
        if (thumbsUp) {
            VideoLikeApi.addThumbs(videoItem.getId(), authorId, callback);
        } else {
            VideoLikeApi.cancelThumbs(videoItem.getId(), authorId, callback);
        }
    }

    private void applyThumbs(boolean thumbsUp, boolean changeCount) {
        // Example: 10 thumbs and a successful like gives 11. A successful unlike from 0 would give
        // -1, which the max below clamps to 0.
        int count = videoItem.getThumbs_num();
        if (changeCount) {
            count += thumbsUp ? 1 : -1;
        }
        videoItem.setHas_thumbs(thumbsUp);
        videoItem.setThumbs_num(Math.max(count, 0));
        videoItem.syncAttribute(changeCount ? 384 : 128);
        updateView(action, videoItem);
    }

    /**
     * 打开分享页
     */
    public void share(Context context) {
        if (videoItem == null) {
            return;
        }
        // A null member or nickname becomes an empty name in the share text.
        String nickName = videoItem.getMember() != null && videoItem.getMember().getNickname() != null ? videoItem.getMember().getNickname() : "";
        ShareVideoStatusModel statusModel = new ShareVideoStatusModel(videoItem.hasThumbs(), videoItem.hasLike(),
                videoItem.hasFollow(), videoItem.getThumbs_num());
        ShareModel shareModel = new ShareModel(videoItem.getFile_id(), videoItem.getTitle(),
                context.getString(R.string.share_dersc, nickName, context.getString(R.string.app_name)),
                videoItem.getCover_image(), videoItem.getShare_url(), videoItem.getInform_url(), videoItem.getId(),
                videoItem.getMember() != null ? videoItem.getMember().getId() : "", videoItem.getShare_config(), statusModel,
                false, "", "", videoItem.getWidth(), videoItem.getHeight());
        // Unlike openComment, navigation here receives the caller's context.
        ARouter.getInstance().build("/activity/share_activity_2")
                .withSerializable("key_share", shareModel)
                .withInt("key_share_from", 3)
                .navigation(context);
    }

    /**
     * 显示一项操作状态的view
     */
    public abstract static class Action {
        /**
         * Supplies the context that toggleLike uses for its check.
         */
        abstract View getView();

        abstract void update(VideoItemModel videoItem);
    }

    /**
     * 评论数
     */
    public static class CommentAction extends Action {
        private final TextView textView;

        public CommentAction(TextView textView) {
            this.textView = textView;
        }

        @Override
        View getView() {
            return textView;
        }

        @Override
        void update(VideoItemModel videoItem) {
            // A null text view is ignored.
            if (textView != null) {
                textView.setText(videoItem.getFormatted_comment_num());
            }
        }
    }

    /**
     * 点赞状态：已赞、未赞各用一张背景
     */
    public static class LikeAction extends Action {
        private final View view;
        private final int likedRes;
        private final int unlikedRes;

        public LikeAction(View view, int likedRes, int unlikedRes) {
            this.view = view;
            this.likedRes = likedRes;
            this.unlikedRes = unlikedRes;
        }

        @Override
        View getView() {
            return view;
        }

        @Override
        void update(VideoItemModel videoItem) {
            if (view != null) {
                // Uses likedRes when the model has thumbs, otherwise unlikedRes.
                view.setBackgroundResource(videoItem.hasThumbs() ? likedRes : unlikedRes);
            }
        }
    }
}
