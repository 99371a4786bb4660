/*
 * Renders a list of upgrade privileges as rows with an icon and a title, sizing every icon to
 * dimensions the caller chooses. RecyclerView creates rows through createItemViewHolder, which
 * inflates item_upgrade without a parent. Binding then applies the fixed icon size, starts loading
 * the icon from the entry's URL and sets the title text. A null item list is shown as empty.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.UpgradeListModel;

import java.util.List;

public class UpgradeAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<UpgradeListModel.PrerogativeEntity> items;
    /**
     * Icon width and height, applied directly as LayoutParams values and therefore in pixels.
     */
    private int imageWidth;
    private int imageHeight;

    public UpgradeAdapter(Context context, List<UpgradeListModel.PrerogativeEntity> items, int imageWidth, int imageHeight) {
        this.context = context;
        this.items = items;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public static class upgradeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iup_img)
        ImageView iupImg;
        @BindView(R.id.iup_text)
        TextView iupText;

        public upgradeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders for this
        // adapter.
        bindViewHolder((upgradeViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public upgradeViewHolder createItemViewHolder( ViewGroup parent, int viewType){
        // A null root means the row's root layout params are not resolved against the RecyclerView
        // parent.
        View view = View.inflate(context, R.layout.item_upgrade,null);
        return new upgradeViewHolder(view);
    }

    public void bindViewHolder(upgradeViewHolder holder, int position) {
        // Writes into the existing LayoutParams object instead of replacing it, so every bind sets
        // the icon to the same size before the image is loaded into it.
        holder.iupImg.getLayoutParams().width = this.imageWidth;
        holder.iupImg.getLayoutParams().height = this.imageHeight;
        // items must be non-null here; getItemCount returns 0 for a null list, so no bind happens
        // in that case.
        ImageLoader2.loadImage(context,items.get(position).getIcon(), holder.iupImg);
        holder.iupText.setText(items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }
}
