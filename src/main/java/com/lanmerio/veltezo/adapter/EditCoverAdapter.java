/*
 * Shows cover images in a grid of ImageViews sized from the screen width. Each url is loaded
 * through ImageLoader2, and the cover whose id equals selectedId gets a frame. Clicks go out with
 * their position. setSelectedId only stores the new id, so callers must refresh the affected rows
 * for the frame to move.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.EditDetailModel;

import java.util.List;

/**
 * 可选封面网格：选中的封面加框
 */
public class EditCoverAdapter extends RecyclerView.Adapter<EditCoverAdapter.ViewHolder> {

    private Context context;
    private List<EditDetailModel.CoverImagesEntity> covers;
    /**
     * Compared with equals against each cover id. A null or unmatched id frames nothing.
     */
    private String selectedId;
    private AdvancedRecyclerView.OnItemClickListener listener;

    public EditCoverAdapter(Context context, List<EditDetailModel.CoverImagesEntity> covers, String selectedId) {
        this.context = context;
        this.covers = covers;
        this.selectedId = selectedId;
    }

    public void setOnItemClickListener(AdvancedRecyclerView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public EditDetailModel.CoverImagesEntity getItem(int position) {
        // There is no bounds check, so position must be within the list.
        return covers.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cells are one third of the screen width with a 3:4 shape. A 1080 px wide screen gives
        // 360x480 cells.
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, width * 4 / 3));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        EditDetailModel.CoverImagesEntity cover = covers.get(position);
        ImageLoader2.display(context, cover.getUrl(), holder.imageView);
        // 选中的封面留出边框
        int padding = cover.getId() != null && cover.getId().equals(selectedId) ? 8 : 0;
        holder.imageView.setPadding(padding, padding, padding, padding);
        // Padding and background are both set on every bind, so recycled cells lose an old frame.
        holder.imageView.setBackgroundColor(padding > 0 ? 0xFFFF478B : 0);
        holder.imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return covers == null ? 0 : covers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
