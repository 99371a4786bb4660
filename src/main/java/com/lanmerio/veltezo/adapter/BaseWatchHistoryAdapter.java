/*
 * Lists VideoItemModel entries as video rows in a RecyclerView. The constructor fixes a cover size
 * once from the screen width, and bindItem puts that size into each cover image request. bindItem
 * also fills the title, duration, uploader nickname and a watch-and-comment line, and routes item,
 * more and delete taps to the BaseWatchHistoryActionListener. The editMode flag, set through
 * setEditMode, decides whether the delete label shows and how the row content is padded.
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
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

public class BaseWatchHistoryAdapter extends BaseRecycleAdapter<VideoItemModel> {

    /**
     * Protected so that subclasses can read the mode. It only affects rows when they are next
     * bound.
     */
    protected boolean editMode = false;
    private static final String TAG = WatchHistoryAdapter.class.getSimpleName();
    private BaseWatchHistoryActionListener listener;

    private int coverHeight;
    private int coverWidth;

    public BaseWatchHistoryAdapter(Context context, List<VideoItemModel> histories) {
        super(context, histories);
        coverHeight = ScreenUtils.dp2px(context, 75);
        // The cover is 40 percent of the screen width minus dp2px(context, 40). The multiply runs
        // before the integer divide. For example, a width of 1080 and 120 for the margin give
        // (1080 - 120) * 4 / 10 = 384.
        coverWidth = (com.lanmerio.ypbasemodule.push.ScreenUtils.getScreenWidth(context) - com.lanmerio.ypbasemodule.push.ScreenUtils.dp2px(context, 40)) * 4 / 10;
    }


    @Override
    public int getItemCount() {
        // A null dataList counts as empty here rather than failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_video2, parent, false));
    }

    private void bindItem(ViewHolder holder, final int position) {
        // A negative position is only logged and the row is left unbound.
        if (position < 0) {
            LogUtils.log(TAG, "position <0 and is:" + position);
            return;
        }
        VideoItemModel model = dataList.get(position);
        if (model == null) {
            return;
        }
        // The nickname falls back to an empty string when the member is missing or has no
        // nickname, so the time view never gets null.
        String nickname = "";
        if (model.getMember() == null) {
            nickname = "";
        } else {
            nickname = TextUtils.isEmpty(model.getMember().getNickname()) ? "" : model.getMember().getNickname();
        }

        holder.tvTitle.setText(model.getTitle());
        // Query parameters are appended to the cover URL to ask the image server for a copy
        // resized to coverWidth by coverHeight and returned as webp.
        ImageLoader2.loadImage(context, model.getCover_image() + "?x-oss-process=image/resize,w_" + coverWidth + ",h_" + coverHeight + "/format,webp", holder.imgCover);
        holder.tvDuration.setText(model.getDuration());
        // Builds the watch count with its suffix, two spaces, then the comment text. A missing
        // watch count becomes 0 and a missing comment count becomes 0 comments, so the line is
        // never blank.
        String watchString = (TextUtils.isEmpty(model.getFormat_watch_num()) ? "0次观看" : model.getFormat_watch_num() + "次观看")
                + "  " + (TextUtils.isEmpty(model.getFormatted_comment_num()) ? "0条评论" : model.getFormatted_comment_num());
        holder.tvTime.setText(nickname);
        holder.tvState.setText(watchString);

        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMoreClick(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });
        // Both branches set all four paddings, so a recycled row never keeps the other mode's
        // values. Edit mode shows the delete label and uses a right padding of dp2px(context, -15)
        // instead of 20.
        if (editMode) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.llMv2.setPadding(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, -15), 0);
        } else {
            holder.tvDelete.setVisibility(View.GONE);
            holder.llMv2.setPadding(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 20), 0);
        }
    }

    /**
     * Only stores the flag. Rows already on screen change only when they are bound again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }



    public void setListener(BaseWatchHistoryActionListener listener) {
        this.listener = listener;
    }

    public interface BaseWatchHistoryActionListener {
        void onItemClick(int position);

        void onMoreClick(int position);

        void onDeleteClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_mv2_cover)
        ImageView imgCover;
        @BindView(R.id.img_mv2_more)
        ImageView imgMore;
        @BindView(R.id.tv_mv2_duration)
        TextView tvDuration;
        @BindView(R.id.tv_mv2_title)
        TextView tvTitle;
        @BindView(R.id.tv_mv2_state)
        TextView tvState;
        @BindView(R.id.tv_mv2_time)
        TextView tvTime;
        @BindView(R.id.tv_mv2_left_delete)
        TextView tvDelete;
        @BindView(R.id.ll_mv2)
        LinearLayout llMv2;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
