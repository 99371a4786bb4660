/*
 * Binds FollowInfoModel items into rows of avatar, nickname and follow button, and sends both
 * kinds of tap to one OnItemActionListener. The load-more footer from LoadMoreAdapter starts
 * switched off. setShowFooter, setNoMoreText, setNoMoreTextColor and setLoadComplete only pass
 * through to that base class. MsgFansListAdapter extends this class and reuses its ViewHolder.
 */
package com.lanmerio.veltezo.follow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.LoadMoreAdapter;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.FollowInfoModel;

import java.util.List;

/**
 * 关注/粉丝列表：头像、昵称和关注按钮（0 关注，1 已关注，2 互相关注，3 显示关注文案）。
 */
public class FollowListAdapter extends LoadMoreAdapter<FollowInfoModel.ItemsBean> {

    public interface OnItemActionListener {
        void onFollowClick(FollowInfoModel.ItemsBean model);

        void onItemClick(FollowInfoModel.ItemsBean model);
    }

    private OnItemActionListener onItemActionListener;

    public FollowListAdapter(Context context, List<FollowInfoModel.ItemsBean> items) {
        super(context, items);
        // Off by default, so a list shows no footer until setShowFooter(true) is called.
        setLoadMoreEnabled(false);
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    public void setData(List<FollowInfoModel.ItemsBean> data) {
        // Replaces the list reference itself, without copying, and redraws every row.
        items = data;
        notifyDataSetChanged();
    }

    public void setNoMoreText(String text) {
        setLoadMoreText(text);
    }

    public void setNoMoreTextColor(int color) {
        setLoadMoreTextColor(color);
    }

    public void setShowFooter(boolean show) {
        setLoadMoreEnabled(show);
    }

    /**
     * Only true does anything; false leaves the loading state as it was.
     */
    public void setLoadComplete(boolean complete) {
        if (complete) {
            hideLoading();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parents, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_follow_list, parents, false));
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final FollowInfoModel.ItemsBean item = items.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // The default avatar is set before the load, so a recycled row never shows the previous
        // user's picture while the new one arrives.
        holder.imgAvatar.setImageResource(R.mipmap.icon_avatar_default);
        ImageLoader2.loadImage(context, item.getAvatar(), holder.imgAvatar);
        holder.tvNickname.setText(item.getNickname());
        holder.tvFollow.setText(followText(item));
        // Any status other than 0 marks the button selected, so 2 (mutual) and 3 are treated
        // alike.
        holder.tvFollow.setSelected(item.getFollow_status() != 0);
        // Listeners are rebuilt on each bind around this position's item; with no listener set,
        // taps are ignored.
        holder.tvFollow.setOnClickListener(v -> {
            if (onItemActionListener != null) {
                onItemActionListener.onFollowClick(item);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemActionListener != null) {
                onItemActionListener.onItemClick(item);
            }
        });
    }

    /**
     * Picks the button text by status. For example, 3 with an empty mAttentionText falls back to
     * the followed text, and 0 or any unknown status shows the follow text.
     */
    private String followText(FollowInfoModel.ItemsBean item) {
        switch (item.getFollow_status()) {
            case 1:
                return context.getString(R.string.followed);
            case 2:
                return context.getString(R.string.follow_each_other);
            case 3:
                return TextUtils.isEmpty(item.getmAttentionText()) ? context.getString(R.string.followed) : item.getmAttentionText();
            default:
                return context.getString(R.string.follow);
        }
    }

    /**
     * This class never touches imgDot; MsgFansListAdapter uses it for the unread dot.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgAvatar;
        public TextView tvNickname;
        public TextView tvFollow;
        public View imgDot;

        ViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.ifl_img_avatar);
            tvNickname = itemView.findViewById(R.id.ifl_text_nickname);
            tvFollow = itemView.findViewById(R.id.ifl_text_follow);
            imgDot = itemView.findViewById(R.id.ifl_img_dot);
        }
    }
}
