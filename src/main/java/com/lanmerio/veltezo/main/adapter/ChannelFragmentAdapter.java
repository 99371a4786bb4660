/*
 * Adapter for a two-column waterfall list of VideoItemModel entries, built on LoadMoreAdapter. The
 * constructor derives the column and image widths in pixels from the screen width. Each bind
 * derives the cover height from the video's width and height, so item heights vary. It then fills
 * in the title, like state, like count, author avatar and nickname, and a tap on the avatar opens
 * that member's page. The thumbs row is shown or hidden per the app config read once at
 * construction, and the position of the most recent bind is kept for callers.
 */
package com.lanmerio.veltezo.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.RoundedImageView;
import com.lanmerio.veltezo.widgets.recycleview.LoadMoreAdapter;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageFileUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypbasemodule.helper.PersonWorkNavigator;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * Function: 频道数据适配器，频道里所有的列表数据都是瀑布流形式，图片长度不一
 */
public class ChannelFragmentAdapter extends LoadMoreAdapter<VideoItemModel> {

    /**
     * Pixel sizes: columnWidth sets each item's width; imageWidth and imageHeight set the cover
     * and its wrapper.
     */
    private int columnWidth;
    private int imageWidth;
    private int imageHeight;
    private boolean showThumbs = true;
    private int lastBoundPosition = 0;

    public ChannelFragmentAdapter(Context context, List<VideoItemModel> items) {
        super(context, items);

        // Two columns share the screen less 5dp; on a 1080 px screen at density 3 (5dp = 15 px)
        // this gives (1080 - 15) / 2 = 532.
        columnWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 5.0F)) / 2;
        // The cover is a further 5dp narrower than its column: 532 - 15 = 517 in the same example.
        imageWidth = columnWidth - DensityUtils.dp2px(context, 5.0F);

        AppConfigManager configManager = AppUtils.getAppConfig();
        if (configManager != null) {
            // Without an app config the thumbs row stays visible, the field's default.
            showThumbs = configManager.isRecommendEnabled();
        }
    }

    /**
     * Returns null instead of throwing for a null list or an out-of-range position.
     */
    public VideoItemModel getVideoItem(int position) {
        return items != null && position >= 0 && position < items.size() ?
                items.get(position) :
                null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_water_fall, parent, false);
        return new SmallVideoDetailHolder(view);
    }

    @Override
    public void onBindContentViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Records whichever position was bound most recently, which depends on scroll direction
        // and is not always the lowest or highest visible one.
        lastBoundPosition = position;
        bindVideo((SmallVideoDetailHolder) viewHolder, position);
    }

    private void clearAvatar(SmallVideoDetailHolder holder) {
        if (null != holder) {
            holder.civAvatar.setImageBitmap(null);
        }
    }

    public int getLastBoundPosition() {
        return lastBoundPosition;
    }

    private void bindVideo(final SmallVideoDetailHolder holder, int position) {
        // Runs before the guards below, so the avatar is cleared even when the row is left
        // unbound.
        clearAvatar(holder);
        if (items == null || items.size() <= position || position < 0) {
            return;
        }
        final VideoItemModel model = items.get(position);
        if (model == null) {
            return;
        }
        holder.itemView.getLayoutParams().width = columnWidth;
        int width;
        // Height and display height both start at 4 so that any fallback below gives a 3:4 cover.
        int height = 4;
        int displayHeight = 4;
        // Integer.parseInt throws NumberFormatException for null as well as non-numeric text; if
        // either parse fails, width is reset to 3 and height stays 4 (or keeps a parsed value when
        // only width failed), so the usual result is 3:4.
        try {
            width = Integer.parseInt(model.getWidth());
            height = Integer.parseInt(model.getHeight());
        } catch (NumberFormatException e) {
            // 宽高解析失败时，长宽比默认为参考值
            width = 3;
        }
        // Display height is the larger of width and height, capped at 14/9 of the width; 720x1280
        // gives max 1280, and since 720 * 14 = 10080 < 1280 * 9 = 11520 it becomes 720 * 14 / 9 =
        // 1120. Landscape 1280x720 keeps 1280, which yields a square cover.
        if (width != 0 && height != 0) {
            displayHeight = width > height ? width : height;
            // 显示高度最多为宽度的 14/9
            if (width * 14 < displayHeight * 9) {
                displayHeight = width * 14 / 9;
            }
        } else {
            // A zero width or height leaves displayHeight at 4 and sets width to 3, so the cover
            // falls back to 3:4 and the division below is never by zero.
            width = 3;
        }
        // Scales the ratio to the cover width: 1120 * 517 / 720 = 804 px for the portrait example,
        // 4 * 517 / 3 = 689 px for the fallback. This field is overwritten on every bind.
        imageHeight = displayHeight * imageWidth / width;
        // The item is the cover plus 78dp for the text rows below it.
        int shareHeight = imageHeight + DensityUtils.dp2px(context, 78.0F);
        holder.itemView.getLayoutParams().height = shareHeight;
        holder.flChannelImageWrapper.getLayoutParams().width = imageWidth;
        holder.flChannelImageWrapper.getLayoutParams().height = imageHeight;
        holder.tvSmallVideoTitle.setText(model.getTitle());
        holder.llChannelTabThumbs.setVisibility(showThumbs ? View.VISIBLE : View.GONE);
        if (model.hasThumbs()) {
            holder.ivSmallVideoTabLike.setImageResource(R.mipmap.ic_small_video_tab_like_true);
        } else {
            holder.ivSmallVideoTabLike.setImageResource(R.mipmap.ic_small_video_tab_like_false);
        }
        holder.ivChannelVideoCover.getLayoutParams().height = imageHeight;
        holder.ivChannelVideoCover.getLayoutParams().width = imageWidth;
        // Asks for an image sized to the cover as computed for this row.
        String url1 = ImageFileUtils.getResizedUrl(model.getCover_image(), imageWidth, imageHeight);
        // A placeholder color is shown while the cover loads, so the recycled view does not show
        // the last row's cover.
        holder.ivChannelVideoCover.setImageResource(R.color.placeholder);
        ImageLoader2.load(context, url1, holder.ivChannelVideoCover);
        holder.civAvatar.setImageResource(R.mipmap.icon_avatar_default);
        if (model.getMember() != null && !TextUtils.isEmpty(model.getMember().getAvatar())) {
            // Appends an OSS image-processing query asking for a 60x60 WebP avatar.
            ImageLoader2.load(context, model.getMember().getAvatar() + "?x-oss-process=image/resize,w_60,h_60/format,webp", holder.civAvatar);
        }
        // A count of zero is shown as "0" directly; other counts go through formatThumbsCount.
        holder.tvSmallVideoTabLikeCnt.setText(model.getThumbs_num() == 0 ? "0" : NumberFormatUtils.formatThumbsCount(model.getThumbs_num()));
        if (model.getMember() != null && !TextUtils.isEmpty(model.getMember().getNickname())) {
            holder.tvFollowVideoTabNickName.setText(model.getMember().getNickname());
        } else {
            holder.tvFollowVideoTabNickName.setText("");
        }

        // The model is captured per bind, so the tap opens the page of the member shown in this
        // row; the id is turned into a string by concatenation.
        holder.civAvatar.setOnClickListener(v -> {
            PersonWorkNavigator.open("" + model.getMember_id(), 6);
        });
    }

    /**
     * Holds the views of one waterfall item; their fields are filled by the generated binding when
     * ButterKnife.bind runs in the constructor.
     */
    class SmallVideoDetailHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vri_follow_video_tab_img_avatar)
        CircleImageView civAvatar;
        @BindView(R.id.tv_follow_video_like_cnt)
        TextView tvSmallVideoTabLikeCnt;
        @BindView(R.id.iv_follow_video_like)
        ImageView ivSmallVideoTabLike;
        @BindView(R.id.tv_follow_video_tab_title)
        TextView tvSmallVideoTitle;
        @BindView(R.id.iv_channel_video_tab)
        RoundedImageView ivChannelVideoCover;
        @BindView(R.id.tv_follow_video_tab_nick_name)
        TextView tvFollowVideoTabNickName;
        @BindView(R.id.channel_image_wrapper)
        FrameLayout flChannelImageWrapper;
        @BindView(R.id.ll_channel_tab_thumbs)
        LinearLayout llChannelTabThumbs;

        public SmallVideoDetailHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
