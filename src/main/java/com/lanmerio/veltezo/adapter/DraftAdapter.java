/*
 * Binds DraftModel entries into rows with a cover from a local file, a title, duration text and a
 * delete button. Clicks on the row and on the delete text go to one OnDraftActionListener, with
 * the holder and its current adapter position. Removing the draft and notifying the adapter are
 * left to the listener.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;

import java.io.File;
import java.util.List;

/**
 * 草稿箱列表：封面、标题、时长和删除
 */
public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.ViewHolder> {

    public interface OnDraftActionListener {
        /**
         * position may be -1 if the row is already being removed.
         */
        void onDelete(ViewHolder holder, int position);

        void onItemClick(ViewHolder holder, int position);
    }

    private Context context;
    private List<DraftModel> drafts;
    private OnDraftActionListener listener;

    public DraftAdapter(Context context, List<DraftModel> drafts) {
        this.context = context;
        this.drafts = drafts;
    }

    public void setOnDraftActionListener(OnDraftActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_draft, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DraftModel draft = drafts.get(position);
        holder.tvTitle.setText(draft.getTitle());
        // getVideoTime is shown exactly as given, with no formatting here.
        holder.tvDuration.setText(draft.getVideoTime());
        // 本地封面存在才显示
        if (!TextUtils.isEmpty(draft.getCoverPath()) && new File(draft.getCoverPath()).exists()) {
            holder.imgCover.setImageURI(Uri.fromFile(new File(draft.getCoverPath())));
        } else {
            // Recycled rows would keep an old cover, so a missing path or file clears the
            // drawable.
            holder.imgCover.setImageDrawable(null);
        }
        // Both listeners are replaced on each bind and read the position when clicked.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder, holder.getAdapterPosition());
            }
        });
        holder.tvDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete(holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return drafts == null ? 0 : drafts.size();
    }

    /**
     * Public because it appears in the public OnDraftActionListener signatures.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView tvTitle;
        TextView tvDuration;
        TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.img_draft_cover);
            tvTitle = itemView.findViewById(R.id.tv_draft_title);
            tvDuration = itemView.findViewById(R.id.tv_draft_duration);
            tvDelete = itemView.findViewById(R.id.tv_draft_delete);
        }
    }
}
