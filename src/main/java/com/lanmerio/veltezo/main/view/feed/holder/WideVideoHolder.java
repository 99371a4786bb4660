/*
 * Feed row for a wide video. bind inflates a WideVideoControllerView once per holder, places it in
 * the row's player container and passes it the item plus the adapter's toString() as its parent
 * hash. The row also shows a formatted play count and wires its comment, like and share buttons
 * through VideoActionHelper. release takes the controller out of the container and drops it, so
 * the next bind inflates a new one.
 */
package com.lanmerio.veltezo.main.view.feed.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.k.VideoActionHelper;
import com.lanmerio.veltezo.k.ViewContainerUtils;
import com.lanmerio.veltezo.main.view.feed.FeedListAdapter;
import com.lanmerio.veltezo.main.view.feed.holder.video.WideVideoControllerView;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.text.DecimalFormat;

/**
 * 视频item
 */
public class WideVideoHolder extends FeedBaseViewHolder {
    private final String videoUrl = "http://video.example/sample/hd.mp4";
    private int adapterPosition = -1;
    private DecimalFormat countFormat = new DecimalFormat("0.0");
    private FrameLayout playerContainer;
    private WideVideoControllerView controllerView;

    public WideVideoHolder(Context context, FeedListAdapter adapter) {
        super(LayoutInflater.from(context).inflate(getLayoutId(), null), adapter);
    }

    public static int getLayoutId() {
        return R.layout.feed_item_wide_video;
    }

    public int getControllerLayoutId() {
        return R.layout.feed_item_wide_video_controller;
    }

    @Override
    public void bind(VideoItemModel model) {
        super.bind(model);

        this.videoItem = model;

        if (itemView == null) {
            return;
        }

        adapterPosition = getAdapterPosition();

        // The controller is reused across binds until release clears it.
        if (controllerView == null) {
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            controllerView = (WideVideoControllerView) inflater.inflate(getControllerLayoutId(), null);
        }

        if (controllerView == null) {
            return;
        }

        // An item without a title returns here, before the controller is placed, so the row gets
        // no player, play count, actions or bound title.
        if (model.getTitle() == null) {
            return;
        }

        controllerView.setTvTitle(model.getTitle());

        playerContainer = (FrameLayout) itemView.findViewById(R.id.fl_player_container);
        if (playerContainer == null) {
            return;
        }
        ViewContainerUtils.addToContainer(playerContainer, controllerView, -1);
        controllerView.setInitData(model);
        FeedListAdapter adapter = getAdapter();
        // An empty string is passed when the adapter has been collected; the controller ignores
        // scroll and visibility events while its parent hash is empty.
        controllerView.setParentHash(adapter != null ? adapter.toString() : "");

        TextView tvPlayCount = (TextView) itemView.findViewById(R.id.tv_play_count);
        int playCount = model.getWatch_num();
        // Counts from 10000 up are shown in units of ten thousand with one decimal: 12345 becomes
        // 1.2345 and is shown as "1.2万次播放". Smaller counts are shown raw, so 9999 becomes
        // "9999次播放".
        if (playCount >= 10000) {
            tvPlayCount.setText(countFormat.format((double)playCount / 10000) + "万次播放");
        }
        else {
            tvPlayCount.setText(playCount + "次播放");
        }

        bindActions();
        bindTitle(model);
    }

    @Override
    protected boolean isClickEnabled() {
        return false;
    }

    @Override
    public void release() {
        super.release();

        if (playerContainer != null) {
            playerContainer.removeView(controllerView);
            // Setting the controller to null makes the next bind inflate a fresh one instead of
            // reusing the removed view.
            controllerView = null;
        }

        this.adapterPosition = -1;
    }

    /**
     * Each button present in the layout gets a listener that builds a new VideoActionHelper over
     * the current videoItem, runs its action and sends a ReportCmd134 with a code of its own. A
     * button missing from the layout is skipped.
     */
    private void bindActions() {
        LinearLayout llComment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
        if (llComment != null) {
            final VideoActionHelper.CommentAction commentAction = new VideoActionHelper.CommentAction((TextView) itemView.findViewById(R.id.tv_comment_desc));
            // updateView shows the current state before any click, using the same action object
            // that the click later passes to with().
            VideoActionHelper.updateView(commentAction, videoItem);

            llComment.setOnClickListener((v) -> {
                VideoActionHelper videoActionHelper = new VideoActionHelper(videoItem);
                videoActionHelper.with(commentAction)
                        .openComment(3);
                new ReportCmd134("26").reportImmediatelly();
            });
        }

        LinearLayout llThumb = (LinearLayout) itemView.findViewById(R.id.ll_thumb);
        if (llThumb != null) {
            final VideoActionHelper.LikeAction likeAction = new VideoActionHelper.LikeAction(llThumb, R.mipmap.wide_video_ic_like_bg, R.mipmap.wide_video_ic_no_like_bg);
            // The like action is refreshed from the item in the same way before its listener is
            // set.
            VideoActionHelper.updateView(likeAction, videoItem);

            llThumb.setOnClickListener((v) -> {
                VideoActionHelper videoActionHelper = new VideoActionHelper(videoItem);
                videoActionHelper.with(likeAction)
                        .toggleLike();
                new ReportCmd134("27").reportImmediatelly();
            });
        }


        LinearLayout llShare = (LinearLayout) itemView.findViewById(R.id.ll_share);
        if (llShare != null) {
            llShare.setOnClickListener((v) -> {
                VideoActionHelper videoActionHelper = new VideoActionHelper(videoItem);
                // Share takes the row's context and has no action object, so no updateView call
                // comes before it.
                videoActionHelper.share(itemView.getContext());
                new ReportCmd134("28").reportImmediatelly();
            });
        }
    }
}
