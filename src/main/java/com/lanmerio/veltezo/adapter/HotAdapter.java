/*
 * Shows a list of video items as full-width cards in a RecyclerView and reports taps on the like,
 * comment and share controls to one optional listener. The constructor derives the cover height
 * from the screen width. onCreateViewHolder inflates a row whose inner ViewHolder binds its views
 * and sizes the cover frame from that height. onBindViewHolder then fills the row from the item at
 * the given position.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecyclerAdapter;

import java.util.List;

public class HotAdapter extends BaseRecyclerAdapter<VideoItemModel> {

    /**
     * Cover height in pixels for a 750:422 width-to-height ratio. With a 1080-pixel screen this is
     * 1080 * 422 / 750 = 455760 / 750, which integer division truncates to 607; multiplying first
     * matters, since 422 / 750 alone is 0 in int arithmetic.
     */
    private final int itemImageHeight;

    private LayoutInflater inflater;

    private int screenWidth;
    /**
     * Stays null until setOnActionListener is called, and taps are ignored while it is null.
     */
    private OnItemActionListener listener;

    public void setOnActionListener(OnItemActionListener listener) {
        this.listener = listener;

    }

    public HotAdapter(Context context, List<VideoItemModel> list) {
        super(context, list);
        this.itemImageHeight = DensityUtils.getScreenWidth(context) * 422 / 750;
        inflater = LayoutInflater.from(context);
        screenWidth = DensityUtils.getScreenWidth(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_video_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((ViewHolder) holder, position);
    }

    private void bindItem(final ViewHolder holder, int position) {
        final VideoItemModel item = list.get(position);
        if (item.getHas_like() == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.selector_hot_already_like);
            // setCompoundDrawables draws the drawable within its bounds, so they are set to its
            // minimum size; without bounds it would have no area to draw in.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.ivhTextLike.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.selector_hot_like);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.ivhTextLike.setCompoundDrawables(drawable, null, null, null);
        }
        // Counts arrive as strings. A count of exactly "0" is shown as blank text, while "12" is
        // shown as is.
        holder.ivhTextLike.setText("0".equals(item.getCollect_num()) ? "" :item.getCollect_num());
        holder.ivhTextComment.setText("0".equals(item.getComment_num()) ? "" :item.getComment_num());
        // 设置点击事件
        holder.ivhTextLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read from the holder at click time rather than taken from
                    // the bound position, so it stays right after inserts or removals. It may be
                    // RecyclerView.NO_POSITION once the row has left the adapter.
                    listener.onLikeClick(holder, holder.getAdapterPosition());
                }
            }
        });
        holder.ivhTextComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(holder, holder.getAdapterPosition());

                }
            }
        });
        holder.ivhImgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(holder, holder.getAdapterPosition());

                }

            }
        });
        holder.ivhTextNickname.setText(item.getMember().getNickname());
        holder.ivhTextTitle.setText(item.getTitle());
        holder.ivhTextVideoTime.setText(item.getDuration());
        // Resets a reused row's cover to the default image before the new cover is requested, so
        // the previous item's picture is not kept.
        holder.ivhImgMain.setImageResource(R.mipmap.icon_imgload_default);
        ImageLoader2.display(context, item.getCover_image(), holder.ivhImgMain);
        ImageLoader2.display(context, item.getMember().getAvatar(), holder.ivhImgHead);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivh_img_main)
        ImageView ivhImgMain;
        @BindView(R.id.ivh_text_video_time)
        TextView ivhTextVideoTime;
        @BindView(R.id.ivh_rl_img_main)
        RelativeLayout ivhRlImgMain;
        @BindView(R.id.ivh_text_title)
        TextView ivhTextTitle;
        @BindView(R.id.ivh_img_head)
        CircleImageView ivhImgHead;
        @BindView(R.id.ivh_text_nickname)
        TextView ivhTextNickname;
        @BindView(R.id.ivh_text_like)
        TextView ivhTextLike;
        @BindView(R.id.ivh_text_comment)
        TextView ivhTextComment;
        @BindView(R.id.ivh_img_share)
        ImageView ivhImgShare;

        public ViewHolder(View view) {
            super(view);
            // The fields are null until this bind, so the resizing below must follow it.
            ButterKnife.bind(this, view);
            // As an inner class, ViewHolder reads the adapter's context and itemImageHeight. The
            // cover frame is made screen-wide and itemImageHeight tall.
            ivhRlImgMain.getLayoutParams().width = DensityUtils.getScreenWidth(context);
            ivhRlImgMain.getLayoutParams().height = itemImageHeight;
        }
    }

    @Override
    public int getItemCount() {
        return list.isEmpty() ? 0 : list.size();
    }

    public interface OnItemActionListener {
        void onLikeClick(ViewHolder holder, int position);

        void onCommentClick(ViewHolder holder, int position);

        void onShareClick(ViewHolder holder, int position);
    }

    public VideoItemModel getItem(int postion) {
        // List.get throws IndexOutOfBoundsException for a position outside 0 to size - 1.
        return list.get(postion);
    }

}
