/*
 * Feeds a grid of SmallVideoTypeModel rows, picking a banner or a video cell for each row from the
 * model's type, and loads cover and banner images through ImageLoader2. The list is held by
 * reference, so changes the caller makes show up once the adapter is notified. Each bind also
 * records the row it just bound, which outside code reads back through getCurrentPosition.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoBannerModel;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoTypeModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 小视频tab的两列网格：类型1为视频（封面、标题、点赞数），类型2为横幅（整行图片）。
 * getCurrentPosition is the last bound row, which the exposure report starts from.
 */
public class SmallVideoTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SmallVideoTypeModel> typeModels;
    /**
     * This is updated on every bind, so it holds the most recently bound row, not the furthest
     * one: scrolling back up from row 40 sets it to whichever earlier row was bound last.
     */
    private int currentPosition;
    private boolean loadingMore;

    public SmallVideoTabAdapter(Context context, List<SmallVideoTypeModel> typeModels) {
        this.context = context;
        this.typeModels = typeModels;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Re-binds only the last row; with an empty list nothing is notified, since getItemCount() - 1
     * would be -1.
     */
    public void refreshFooter() {
        if (getItemCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Out-of-range positions, including RecyclerView.NO_POSITION (-1), give null instead of
     * throwing, unlike getItemViewType.
     */
    public SmallVideoTypeModel getTypeModel(int position) {
        return position >= 0 && position < typeModels.size() ? typeModels.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return typeModels.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 2 gets the banner layout; type 1 and any other value fall back to the video
        // cell.
        if (viewType == 2) {
            return new BannerHolder(LayoutInflater.from(context).inflate(R.layout.item_small_video_banner, parent, false));
        }
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_small_video_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is set before anything else, so a row whose model lacks its banner or video still
        // counts as bound.
        currentPosition = position;
        SmallVideoTypeModel typeModel = typeModels.get(position);
        if (holder instanceof BannerHolder) {
            SmallVideoBannerModel banner = typeModel.getSmallVideoBannerModel();
            // With no banner model, the reused view keeps the image of whatever row it showed
            // before.
            if (banner != null) {
                ImageLoader2.load(context, banner.getImage(), ((BannerHolder) holder).bannerImage);
            }
        } else if (holder instanceof VideoHolder) {
            VideoItemModel video = typeModel.getVideoItemModel();
            VideoHolder videoHolder = (VideoHolder) holder;
            if (video != null) {
                // Resetting to the placeholder first stops a reused cell from showing the previous
                // video's cover while the new one loads.
                videoHolder.coverImage.setImageResource(R.color.placeholder);
                ImageLoader2.load(context, video.getCover_image(), videoHolder.coverImage);
                videoHolder.titleText.setText(video.getTitle());
                videoHolder.likeCountText.setText(NumberFormatUtils.formatThumbsCount(video.getThumbs_num()));
                // Only has_thumbs == 1 shows the liked icon; 0 or any other value shows the
                // unliked one.
                videoHolder.likeImage.setImageResource(video.getHas_thumbs() == 1
                        ? R.mipmap.ic_small_video_tab_like_true : R.mipmap.ic_small_video_tab_like_false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return typeModels == null ? 0 : typeModels.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        ImageView likeImage;
        TextView likeCountText;

        VideoHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_small_video_tab);
            titleText = (TextView) itemView.findViewById(R.id.tv_small_video_tab_title);
            likeImage = (ImageView) itemView.findViewById(R.id.iv_small_video_tab_like);
            likeCountText = (TextView) itemView.findViewById(R.id.tv_small_video_tab_like_cnt);
        }
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;

        BannerHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_small_video_banner);
        }
    }
}
