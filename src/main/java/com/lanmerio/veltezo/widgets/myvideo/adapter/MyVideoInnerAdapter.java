/*
 * A LoadMoreAdapter whose content rows cast their item to VideoItemModel and show its cover and
 * thumbs count from item_my_video_inner. The load-more row and its switching come from
 * LoadMoreAdapter. setFooterEnable and notifyFooterChanged are thin wrappers, so callers can
 * toggle that row and redraw.
 */
package com.lanmerio.veltezo.widgets.myvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.LoadMoreAdapter;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 我的作品三列网格：封面和点赞数，最后一行是加载更多。
 */
public class MyVideoInnerAdapter extends LoadMoreAdapter<Object> {

    public MyVideoInnerAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    public void setFooterEnable(boolean enable) {
        setLoadMoreEnabled(enable);
    }

    /**
     * Redraws every row, not only the footer, because it goes through notifyDataSetChanged.
     */
    public void notifyFooterChanged() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parents, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_video_inner, parents, false));
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // items is typed Object; an entry that is not a VideoItemModel throws ClassCastException
        // here.
        VideoItemModel item = (VideoItemModel) items.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        ImageLoader2.loadImage(context, item.getCover_image(), holder.imgCover);
        // String.valueOf turns the count into text, such as "0" for none; a bare int given to
        // setText would be taken as a string resource id.
        holder.tvThumbs.setText(String.valueOf(item.getThumbs_num()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView tvThumbs;

        /**
         * Both views are looked up once per holder, so each bind skips searching the tree.
         */
        ViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.img_my_video_inner_cover);
            tvThumbs = itemView.findViewById(R.id.tv_my_video_inner_thumbs);
        }
    }
}
