/*
 * Shows a category list. CategoriesModel items become rows with a name and a selection mark, and
 * any other item becomes a footer row. Selection state lives in the models, and the adapter only
 * reports clicks. It passes the clicked position, the previously clicked position and the row's
 * mark view, and leaves updating models and views to the listener.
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
import com.lanmerio.ypcommondefinemodule.model.CategoriesModel;

import java.util.List;

/**
 * 发布前选择分类：分类行（名称和选中标记）加最后一行提示
 */
public class ChooseClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnCategoryClickListener {
        void onCategorySelected(int selectedPosition, int lastPosition, ImageView controller);
    }

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<Object> items;
    private OnCategoryClickListener listener;
    /**
     * Position of the last clicked category, -1 before any click. It is updated after the listener
     * returns, so the listener sees the previous click, and it is recorded even when no listener
     * is set.
     */
    private int lastPosition = -1;

    public ChooseClassifyAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided by the item's class, so a footer can sit anywhere in the list, not
        // only last.
        return items.get(position) instanceof CategoriesModel ? TYPE_CATEGORY : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Footer rows have no bound data, so a plain anonymous ViewHolder is enough.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_classify_footer, parent, false)) {
            };
        }
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof CategoryHolder)) {
            return;
        }
        final CategoryHolder categoryHolder = (CategoryHolder) holder;
        CategoriesModel category = (CategoriesModel) items.get(position);
        categoryHolder.tvName.setText(category.getName());
        categoryHolder.imgSelect.setSelected(category.isSelected());
        categoryHolder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so it stays correct after items shift. It is -1
            // (NO_POSITION) while the row is being removed.
            int selected = categoryHolder.getAdapterPosition();
            if (listener != null) {
                listener.onCategorySelected(selected, lastPosition, categoryHolder.imgSelect);
            }
            lastPosition = selected;
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgSelect;

        CategoryHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_classify_name);
            imgSelect = itemView.findViewById(R.id.img_classify_select);
        }
    }
}
