/*
 * Adapter for a grid of followed videos, built on LoadMoreAdapter, in which each item and its
 * cover share one fixed size. That size is computed once in the constructor from the screen width.
 * Each bind fills in the title, like icon and count, cover image, author avatar and nickname.
 * Items are stored as Object and cast to VideoItemModel at bind time.
 */
package com.lanmerio.veltezo.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.LoadMoreAdapter;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageFileUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * Function: 关注视频列表适配器
 */
public class FollowFragmentAdapter extends LoadMoreAdapter<Object> {

    /**
     * Both sizes are in pixels and are the same for every item, unlike the channel waterfall.
     */
    private int itemWidth;
    private int itemHeight;

    public FollowFragmentAdapter(Context context, List<Object> items) {
        super(context, items);

        // Two columns with 2 px between them; on a 1080 px screen itemWidth is (1080 - 2) / 2 =
        // 539.
        itemWidth = (DensityUtils.getScreenWidth(context) - 2) / 2;
        // Fixed 356:580 width-to-height ratio: 539 * 580 / 356 = 878 px after integer division.
        itemHeight = itemWidth * 580 / 356;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow_video_tab, parent, false);
        return new SmallVideoDetailHolder(view);
    }

    @Override
    public void onBindContentViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Every content row is assumed to be a SmallVideoDetailHolder, the only type
        // onCreateContentViewHolder builds.
        bindVideo((SmallVideoDetailHolder) viewHolder, position);
    }

    private void clearAvatar(SmallVideoDetailHolder holder) {
        if (null != holder) {
            holder.civAvatar.setImageBitmap(null);
        }
    }
    private void bindVideo(final SmallVideoDetailHolder holder, int position) {
        // The avatar is cleared before the guards, so a row skipped below does not show a stale
        // avatar.
        clearAvatar(holder);
        if (items == null || items.size() <= position || position < 0) {
            return;
        }
        // Every item must be a VideoItemModel; any other non-null object makes this cast throw.
        final VideoItemModel model = (VideoItemModel) items.get(position);
        if (model == null) {
            return;
        }
        // Sets the item size on every bind, since recycled views may carry other layout params.
        holder.itemView.getLayoutParams().height = itemHeight;
        holder.itemView.getLayoutParams().width = itemWidth;
        holder.tvSmallVideoTitle.setText(model.getTitle());
        if (model.hasThumbs()) {
            holder.ivSmallVideoTabLike.setImageResource(R.mipmap.ic_small_video_tab_like_true);
        } else {
            holder.ivSmallVideoTabLike.setImageResource(R.mipmap.ic_small_video_tab_like_false);
        }
        holder.ivSmallVideoCover.getLayoutParams().height = itemHeight;
        holder.ivSmallVideoCover.getLayoutParams().width = itemWidth;
        String url1 = ImageFileUtils.getResizedUrl(model.getCover_image(),itemWidth,itemHeight);
        // A solid color shows until the cover loads, hiding the image left from the last bind.
        holder.ivSmallVideoCover.setImageResource(R.color.color_5b5d66);
        ImageLoader2.load(context, url1, holder.ivSmallVideoCover);
        holder.civAvatar.setImageResource(R.mipmap.icon_avatar_default);
        if (model.getMember() != null && !TextUtils.isEmpty(model.getMember().getAvatar())) {
            // Adds an OSS image-processing query asking for a 60x60 WebP avatar.
            ImageLoader2.load(context, model.getMember().getAvatar() + "?x-oss-process=image/resize,w_60,h_60/format,webp", holder.civAvatar);
        }
        // Zero likes print "0"; other counts go through formatThumbsCount.
        holder.tvSmallVideoTabLikeCnt.setText(model.getThumbs_num() == 0 ? "0" : NumberFormatUtils.formatThumbsCount(model.getThumbs_num()));
        // Only a null member leads to an empty nickname; a present member's nickname is used as it
        // is.
        if (model.getMember() != null) {
            holder.tvFollowVideoTabNickName.setText(model.getMember().getNickname());
        } else {
            holder.tvFollowVideoTabNickName.setText("");
        }
    }

    class SmallVideoDetailHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vri_follow_video_tab_img_avatar)
        CircleImageView civAvatar;
        @BindView(R.id.tv_follow_video_like_cnt)
        TextView tvSmallVideoTabLikeCnt;
        @BindView(R.id.iv_follow_video_like)
        ImageView ivSmallVideoTabLike;
        @BindView(R.id.tv_follow_video_tab_title)
        TextView tvSmallVideoTitle;
        @BindView(R.id.iv_follow_video_tab)
        ImageView ivSmallVideoCover;
        @BindView(R.id.tv_follow_video_tab_nick_name)
        TextView tvFollowVideoTabNickName;

        public SmallVideoDetailHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
