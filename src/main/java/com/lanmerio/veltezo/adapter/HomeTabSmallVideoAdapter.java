/*
 * Shows a horizontal strip of video covers. Each item view is a bare ImageView built in code
 * rather than inflated, sized to a 9:16 portrait box, center-cropped and filled by ImageLoader2
 * from the item's cover URL.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 首页tab里横向的小视频条：每格一张封面
 */
public class HomeTabSmallVideoAdapter extends RecyclerView.Adapter<HomeTabSmallVideoAdapter.ViewHolder> {

    private Context context;
    private List<VideoItemModel> items;

    public HomeTabSmallVideoAdapter(Context context, List<VideoItemModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView cover = new ImageView(context);
        // 110dp converted to pixels. At density 3 the width is 330px, and the height is 330*16/9 =
        // 586px after integer division.
        int width = (int) (110 * context.getResources().getDisplayMetrics().density);
        cover.setLayoutParams(new RecyclerView.LayoutParams(width, width * 16 / 9));
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(cover);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoader2.load(context, items.get(position).getCover_image(), holder.imgCover);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;

        ViewHolder(View itemView) {
            super(itemView);
            // The item view is the cover itself, so no id lookup is needed.
            imgCover = (ImageView) itemView;
        }
    }
}
