/*
 * Feeds a profile page list built on LoadMoreAdapter. An OtherCenterModelS entry becomes a
 * full-width header, every other entry is a VideoItemModel shown as a grid cell, and positions
 * past items belong to the footer. onAttachedToRecyclerView installs a span lookup so the header
 * and footer fill a whole GridLayoutManager row. The header's follow button parses the profile id
 * and calls FollowManager. On success it stores the new status on the model, rebinds position 0
 * and posts a MessageInfo on EventBus; on failure it logs and shows a network error toast. The
 * no-more and footer setters forward to LoadMoreAdapter.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.follow.manager.FollowManager;
import com.lanmerio.veltezo.widgets.recycleview.LoadMoreAdapter;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.MessageInfo;
import com.lanmerio.ypcommondefinemodule.model.OtherCenterModelS;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 个人主页（OtherCenterActivityS）的列表：第一行是资料头部（OtherCenterModelS，占满一行），其后是作品的三列网格，
 * 最后一行是加载更多/没有更多的尾部。头部的关注按钮直接关注或取消关注，结果同步给其他页面。
 */
public class OtherCenterAdapterS extends LoadMoreAdapter<Object> {

    /**
     * Content view types; positions past items are left to LoadMoreAdapter's footer.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_VIDEO = 2;

    /**
     * 打开页面时首页顶部导航所在的位置，关注结果随页面标识一起记日志。
     */
    private final int topNavIndex;
    /**
     * Used only in the log line written when a follow call fails.
     */
    private final String pageTag;
    /**
     * When true, the follow button is hidden on every header, whatever the model's own isSelf
     * returns.
     */
    private final boolean isSelf;

    public OtherCenterAdapterS(Context context, List<Object> items, int topNavIndex, String pageTag, boolean isSelf) {
        super(context, items);
        this.topNavIndex = topNavIndex;
        this.pageTag = pageTag;
        this.isSelf = isSelf;
        // 尾部在“没有更多”时显示文案，加载中时显示进度
        setFooterHiddenWhenLoading(true);
    }

    public void setNoMoreText(String text) {
        setLoadMoreText(text);
    }

    public void setNoMoreTextColor(int color) {
        setLoadMoreTextColor(color);
    }

    /**
     * Maps true to showLoading() and false to hideLoading() of LoadMoreAdapter.
     */
    public void setNoMoreData(boolean noMore) {
        if (noMore) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void setFooterVisible(boolean visible) {
        setFooterEnabled(visible);
    }

    /**
     * The footer is taken to be the last adapter position, so only that row is rebound. With zero
     * items nothing is notified.
     */
    public void refreshFooter() {
        if (getItemCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getContentViewType(int position) {
        // Only OtherCenterModelS counts as a header. Every other element is treated as a video and
        // cast to VideoItemModel in onBindContentViewHolder, so any other type throws
        // ClassCastException there.
        return items.get(position) instanceof OtherCenterModelS ? TYPE_HEADER : TYPE_VIDEO;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Other layout managers get no span lookup and lay out every row alike.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            // 头部和尾部占满一行，作品各占一格
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With spanCount 3 and items [header, v1, v2], position 0 takes 3 spans,
                    // positions 1 and 2 take 1 each, and position 3, the footer, takes 3. items is
                    // read at call time, so rows added later are sized correctly too.
                    return position >= items.size() || getContentViewType(position) == TYPE_HEADER ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_other_center_header, parent, false));
        }
        return new VideoHolder(inflater.inflate(R.layout.item_my_video2, parent, false));
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            // The casts follow the view type chosen by getContentViewType, so a holder and its
            // item always match.
            bindHeader((HeaderHolder) holder, (OtherCenterModelS) items.get(position));
        } else {
            bindVideo((VideoHolder) holder, (VideoItemModel) items.get(position));
        }
    }

    private void bindHeader(HeaderHolder holder, final OtherCenterModelS model) {
        ImageLoader2.loadImage(context, model.getAvatar(), holder.imgAvatar);
        holder.txtNickname.setText(model.getNickname());
        if (!TextUtils.isEmpty(model.getIdiograph())) {
            holder.txtSign.setVisibility(View.VISIBLE);
            // The signature is wrapped in curly double quotes; a null or empty signature hides the
            // line.
            holder.txtSign.setText("\u201c" + model.getIdiograph() + "\u201d");
        } else {
            holder.txtSign.setVisibility(View.GONE);
        }
        holder.txtWorks.setText(String.valueOf(model.getVideo_num()));
        holder.txtFollows.setText(model.getFollow_num());
        holder.txtFans.setText(model.getFan_num());
        // The wake and error views in the header layout are always hidden by this bind.
        holder.txtWake.setVisibility(View.GONE);
        holder.llError.setVisibility(View.GONE);
        // 只有头部、没有作品时显示空状态
        holder.llEmpty.setVisibility(items.size() == 1 ? View.VISIBLE : View.GONE);
        // 自己的主页没有关注按钮
        boolean self = isSelf || model.isSelf();
        // The follow button is hidden if either self flag is true.
        holder.imgFollow.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.imgFollow.setSelected(model.hasFollow());
        // The accessibility text follows the model's attention label.
        holder.imgFollow.setContentDescription(model.getAttentionText());
        holder.imgFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the same view id within 1000 ms are dropped, so a double tap does not
                // send follow and unfollow back to back.
                if (ClickUtils.isFastClick(v.getId(), 1000L)) return;
                // The requested state is the opposite of the model's current one, read at tap
                // time, so after a successful toggle the next tap reverses it.
                follow(model, !model.hasFollow());
            }
        });
    }

    private void follow(final OtherCenterModelS model, final boolean follow) {
        int memberId;
        try {
            // FollowManager takes an int id. A non-numeric or out-of-range id makes the tap do
            // nothing, with no toast.
            memberId = Integer.parseInt(model.getId());
        } catch (NumberFormatException e) {
            return;
        }
        FollowManager.getInstance().follow(memberId, follow, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess(boolean isAttention, int followStatus) {
                // The model is updated in place, and the header is assumed to sit at position 0,
                // so rebinding that row redraws the button from the new status.
                model.setFollowStatus(followStatus);
                notifyItemChanged(0);
                // 其他页面按 MessageInfo 同步这个用户的关注状态
                EventBus.getDefault().post(new MessageInfo(1, model.hasFollow(), model.getId(), model.getAttentionText(), followStatus));
            }

            @Override
            public void onFailure(int errorCode, boolean isAttention) {
                // The model is left unchanged on failure, so the button keeps its previous state.
                AppLogger.debug("OtherCenterAdapterS", pageTag + " nav " + topNavIndex + " follow failed: " + errorCode);
                ToastUtils.show(context.getString(R.string.network_error));
            }
        });
    }

    /**
     * Video cells only display stored fields; no click handling is set here.
     */
    private void bindVideo(VideoHolder holder, VideoItemModel model) {
        holder.tvTitle.setText(model.getTitle());
        ImageLoader2.loadImage(context, model.getCover_image(), holder.imgCover);
        holder.tvDuration.setText(model.getDuration());
        holder.tvState.setText(model.getFormat_watch_num());
        holder.tvTime.setText(model.getFormatted_date());
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final ImageView imgAvatar;
        final TextView txtNickname;
        final TextView txtSign;
        final TextView txtWorks;
        final TextView txtFollows;
        final TextView txtFans;
        final ImageView imgFollow;
        final TextView txtWake;
        final View llError;
        final View llEmpty;

        HeaderHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_o_center_header);
            txtNickname = itemView.findViewById(R.id.txt_o_center_nickname);
            txtSign = itemView.findViewById(R.id.txt_o_center_sign);
            txtWorks = itemView.findViewById(R.id.txt_o_center_writing_count);
            txtFollows = itemView.findViewById(R.id.txt_o_center_follow_count);
            txtFans = itemView.findViewById(R.id.txt_o_center_fans_count);
            imgFollow = itemView.findViewById(R.id.img_o_center_follow);
            txtWake = itemView.findViewById(R.id.img_o_center_wake);
            llError = itemView.findViewById(R.id.ll_o_center_error);
            llEmpty = itemView.findViewById(R.id.ll_o_center_empty);
        }
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView imgCover;
        final TextView tvTitle;
        final TextView tvDuration;
        final TextView tvState;
        final TextView tvTime;

        VideoHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.img_mv2_cover);
            tvTitle = itemView.findViewById(R.id.tv_mv2_title);
            tvDuration = itemView.findViewById(R.id.tv_mv2_duration);
            tvState = itemView.findViewById(R.id.tv_mv2_state);
            tvTime = itemView.findViewById(R.id.tv_mv2_time);
        }
    }
}
