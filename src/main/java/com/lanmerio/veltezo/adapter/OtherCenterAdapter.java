/*
 * Fills a RecyclerView with an optional profile header row followed by one row per VideoItemModel.
 * A non-null headerModel means there is a header: adapter position 0 is then view type 0, and
 * every later position p shows items[p-1] as view type 1. bindHeader fills in the profile, shows
 * error, empty or normal state, and keeps the bound follow view so setFollowSelected and
 * setFollowVisibility can change it later without a rebind. Header taps go to the ActionListener
 * and video-row taps go to the BaseWatchHistoryActionListener, each only when one has been set.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecycleAdapter;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypcommondefinemodule.model.OtherCenterHeaderModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

public class OtherCenterAdapter extends BaseRecycleAdapter<VideoItemModel> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null means no header; getItemCount, getItemViewType, getItem and getItemOrNull all shift
     * positions by one when it is set.
     */
    private OtherCenterHeaderModel headerModel;
    /**
     * Pixel size asked of the image server for each cover, filled in once in the constructor.
     */
    private int coverWidth;
    private int coverHeight;
    private ActionListener listener;
    private BaseWatchHistoryAdapter.BaseWatchHistoryActionListener itemListener;
    /**
     * Follow view of the header bound most recently; it stays null until bindHeader first runs.
     */
    ImageView followButton;

    public OtherCenterAdapter(Context context, List<VideoItemModel> models, OtherCenterHeaderModel headerModel) {
        super(context, models);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.headerModel = headerModel;
        // Integer division, so a 1080 px wide screen gives 360.
        coverWidth = ScreenUtils.getScreenWidth(context) /3;
        // The cover height of the same item_my_video2 row in MyVideoAdapter2.
        coverHeight = ScreenUtils.dp2px(context, 75);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 gets the header layout; any other type inflates the video row.
        return viewType == 0
                ? new HeaderViewHolder(inflater.inflate(R.layout.item_other_center_header, parent, false))
                : new WaterFallViewHolder(inflater.inflate(R.layout.item_my_video2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType returns only 0 or 1, so the default branch binds nothing.
        switch (getItemViewType(position)) {
            case 0:
                bindHeader((HeaderViewHolder) holder);
                break;
            case 1:
                bindVideo((WaterFallViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 becomes -1 and gives type 0, while position 3 becomes 2 and
        // gives type 1; without a header no non-negative position reaches -1, so every row is a
        // video.
        position = hasHeader() ? position - 1 : position;
        return position == -1 ? 0 : 1;
    }

    private void bindHeader(HeaderViewHolder holder) {
        // headerModel is non-null here, because type 0 occurs only when hasHeader() is true.
        ImageLoader2.loadImage(context, headerModel.getAvatar(), holder.imgHeader);
        // Follow and wake are hidden on the user's own profile.
        holder.imgFollow.setVisibility(headerModel.is_self() ? View.GONE : View.VISIBLE);
        holder.imgWake.setVisibility(headerModel.is_self() ? View.GONE : View.VISIBLE);
        holder.imgFollow.setSelected(headerModel.istHas_follow());
        holder.txtNickname.setText(headerModel.getNickname());
        // A null or empty signature hides the line; otherwise it is shown wrapped in curly quotes.
        if (!TextUtils.isEmpty(headerModel.getIdiograph())) {
            holder.txtSign.setVisibility(View.VISIBLE);
            holder.txtSign.setText("\u201c" + headerModel.getIdiograph() + "\u201d");
        } else holder.txtSign.setVisibility(View.GONE);
        // Null or empty counts are shown as "0".
        holder.txtWritingCount.setText(TextUtils.isEmpty(headerModel.getVideo_num()) ? "0" : headerModel.getVideo_num());
        holder.txtFollowCount.setText(TextUtils.isEmpty(headerModel.getFollow_num()) ? "0" : headerModel.getFollow_num());
        holder.txtFansCount.setText(TextUtils.isEmpty(headerModel.getFan_num()) ? "0" : headerModel.getFan_num());
        holder.imgFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickUtils.isFastClick gets the view id and a 1000 ms window, and the tap is
                // dropped when it returns true.
                if (ClickUtils.isFastClick(view.getId(), 1000L)) return;
                // Passes the stored followButton, which equals this holder's imgFollow once this
                // bind has finished.
                if (listener != null) listener.onFollowClick(followButton);
            }
        });
        holder.imgWake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onWakeClick();
            }
        });
        // Error wins over empty; both stretch the header to MATCH_PARENT (-1) in each direction so
        // it fills the list, while the normal state below uses MATCH_PARENT width and WRAP_CONTENT
        // (-2) height.
        if (headerModel.isError()){
            holder.llError.setVisibility(View.VISIBLE);
            holder.llEmpty.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            holder.llHeader.setLayoutParams(params);
        }
        else if (headerModel.isEmpty()){
            holder.llEmpty .setVisibility(View.VISIBLE);
            holder.llError.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            holder.llHeader.setLayoutParams(params);
        }
        else {
            holder.llError.setVisibility(View.GONE);
            holder.llEmpty.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            holder.llHeader.setLayoutParams(params);
        }
        // Saved last, so setFollowSelected and setFollowVisibility reach the header bound most
        // recently.
        followButton = holder.imgFollow;
    }

    private void bindVideo(WaterFallViewHolder holder, final int position) {
        // getItem removes the header offset, and returns null only when items is empty.
        final VideoItemModel model = getItem(position);
        if (model == null) return;
        holder.tvTitle.setText(model.getTitle());
        // Adds an image-processing query asking for a resize and WebP output; for example with
        // coverWidth 360 and coverHeight 225 the suffix is
        // "?x-oss-process=image/resize,w_360,h_225/format,webp".
        ImageLoader2.loadImage(context, model.getCover_image() + "?x-oss-process=image/resize,w_" + coverWidth + ",h_" + coverHeight+"/format,webp",holder.imgCover);
        holder.tvDuration.setText(model.getDuration());
        String state = model.getFormat_watch_num() + "  " + model.getFormatted_comment_num();
        holder.tvState.setText(state);
        holder.tvTime.setText(model.getFormatted_date());
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured is the adapter position including the header, not an index
                // into items.
                if (itemListener != null) itemListener.onMoreClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) itemListener.onItemClick(position);
            }
        });
    }

    public VideoItemModel getItem(int position) {
        // With a header, adapter position 4 maps to items[3]; an index that lands outside the list
        // is clamped to 0, so asking for the header position returns the first video.
        position = position - (hasHeader() ? 1 : 0);
        position = position < 0 || position >= items.size() ? 0 : position;
        return items.size() == 0 ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        // A header row is counted even when there are no items, so the error or empty header still
        // shows; for example 5 items plus a header gives 6.
        return (items == null || items.isEmpty()) ? (headerModel == null ? 0 : 1) :
                (headerModel == null ? items.size() : items.size() + 1);
    }

    public boolean hasHeader() {
        return headerModel != null;
    }

    /**
     * Unlike getItem there is no clamping: an index outside the list, such as position 0 with a
     * header (index -1), is caught and returns null.
     */
    public VideoItemModel getItemOrNull(int position){
        VideoItemModel videoItemModel = null;
        try {
            videoItemModel = hasHeader() ? items.get(position -  1) : items.get(position);
        } catch (Exception e) {
            // out of range: return null
        }
        return videoItemModel;
    }

    /**
     * Does not notify the RecyclerView; the change appears only after a later refresh.
     */
    public void setHeaderModel(OtherCenterHeaderModel model) {
        headerModel = model;
    }

    /**
     * Passing true keeps the current header but cannot bring back one that was cleared; both
     * values trigger a full refresh.
     */
    public void setShowHeader(boolean show) {
        if (!show) {
            headerModel = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the header ActionListener; video-row taps use the listener passed to setListener
     * instead.
     */
    public void setItemListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setFollowSelected(boolean selected){
        // Does nothing until a header has been bound.
        if (this.followButton == null) return;
        this.followButton.setSelected(selected);
    }

    public void setFollowVisibility(int visibility){
        if (this.followButton == null) return;
        this.followButton.setVisibility(visibility);
    }

    public void setListener(BaseWatchHistoryAdapter.BaseWatchHistoryActionListener listener) {
        this.itemListener = listener;
    }

    /**
     * Video row views; ButterKnife.bind fills these fields from the row layout when the holder is
     * created.
     */
    static class WaterFallViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_mv2_cover)
        ImageView imgCover;
        @BindView(R.id.tv_mv2_duration)
        TextView tvDuration;
        @BindView(R.id.tv_mv2_title)
        TextView tvTitle;
        @BindView(R.id.tv_mv2_state)
        TextView tvState;
        @BindView(R.id.tv_mv2_time)
        TextView tvTime;
        @BindView(R.id.img_mv2_more)
        ImageView imgMore;

        public WaterFallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header views, bound by id in the constructor; imgFollow is public and is the view handed to
     * onFollowClick.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_o_center_header) LinearLayout llHeader;
        @BindView(R.id.img_o_center_header)
        ImageView imgHeader;
        @BindView(R.id.txt_o_center_nickname)
        TextView txtNickname;
        @BindView(R.id.img_o_center_follow)
        public ImageView imgFollow;
        @BindView(R.id.txt_o_center_writing_count)
        TextView txtWritingCount;
        @BindView(R.id.txt_o_center_follow_count)
        TextView txtFollowCount;
        @BindView(R.id.txt_o_center_fans_count)
        TextView txtFansCount;
        @BindView(R.id.ll_o_center_error) LinearLayout llError;
        @BindView(R.id.ll_o_center_empty) LinearLayout llEmpty;
        @BindView(R.id.img_o_center_wake) TextView imgWake;
        @BindView(R.id.txt_o_center_sign) TextView txtSign;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header callbacks; onFollowClick receives the stored follow view so the listener can change
     * its state.
     */
    public interface ActionListener{
        void onFollowClick(ImageView imgFollow);
        void onWakeClick();
    }
}
