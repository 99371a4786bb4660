/*
 * Binds a list of ShareItemModel2 entries to rows that each show an icon and a name, and forwards
 * a tap on a row to one OnItemClickListener. The list and the isMedia flag are fixed at
 * construction. The listener can be set or replaced at any time, because the click handler reads
 * the field when the tap happens rather than when the row is bound.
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
import com.lanmerio.ypcommondefinemodule.model.ShareItemModel2;

import java.util.List;

/**
 * 分享面板的一行：分享渠道（media）或对视频的操作（赞、收藏、举报、删除、保存）
 */
public class ShareAdatper2 extends RecyclerView.Adapter<ShareAdatper2.ViewHolder> {

    private Context context;
    private List<ShareItemModel2> items;
    /**
     * When true, icons are never shown selected, whatever the model's selected flag says.
     */
    private boolean isMedia;
    private OnItemClickListener onItemClickListener;

    public ShareAdatper2(Context context, List<ShareItemModel2> items, boolean isMedia) {
        this.context = context;
        this.items = items;
        this.isMedia = isMedia;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * There is no bounds check: a position outside the list throws from List.get.
     */
    public ShareItemModel2.ShareItemType getItemType(int position) {
        return items.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ShareItemModel2 item = items.get(position);
        holder.imgIcon.setImageResource(item.getIcon());
        // 操作项（赞、收藏）按当前状态显示选中
        holder.imgIcon.setSelected(!isMedia && item.isSelected());
        holder.txtName.setText(item.getName());
        // A new click handler is set on every bind, replacing the one left by the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so the listener gets the row's
                    // current index even after inserts or removals; it can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), holder.imgIcon, holder.txtName);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ImageView imageView, TextView txtName);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_share2_icon);
            txtName = itemView.findViewById(R.id.txt_share2_name);
        }
    }
}
