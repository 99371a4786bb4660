/*
 * Shows a list of UserModel search results, one row per user with avatar, nickname and invite
 * code. The base adapter calls onCreateItemViewHolder and onBindItemViewHolder and sizes the list
 * through getDataCount. Each holder is filled by Butter Knife when it is created. Binding reads
 * the model at the given position from the inherited items list.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecyclerViewAdapter;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.List;

public class SearchMemberAdapter extends BaseRecyclerViewAdapter<UserModel> {

    private LayoutInflater inflater;

    public SearchMemberAdapter(Context context, List<UserModel> items) {
        super(context, items);

        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach=false resolves the row's layout params against the
        // RecyclerView while leaving attachment to it.
        return new ViewHolder(inflater.inflate(R.layout.item_search_member, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder is the only place this adapter creates
        // holders, and it always builds this ViewHolder type.
        bindViewHolder((ViewHolder) holder, position);
    }

    private void bindViewHolder(ViewHolder holder, int position) {
        UserModel model = getItem(position);

        // Reset to the default image first, so a reused row does not start from the previous
        // user's avatar before the loader sets the new one.
        holder.ismImgAvatar.setImageResource(R.mipmap.icon_avatar_default);
        ImageLoader2.loadImage(context, model.getAvatar(), holder.ismImgAvatar);

        holder.ismTextNickname.setText(model.getNickname());
        // A fixed prefix followed by the invite code; a null code is appended as the text "null"
        // by string concatenation.
        holder.ismTextWxname.setText("\u8da3\u591a\u62cd\u53f7\uff1a" + model.getInvite_code());
    }

    @Override
    public int getDataCount() {
        // Equivalent to items.size(); items must be non-null here, because there is no null check.
        return items.isEmpty() ? 0 : items.size();
    }

    public UserModel getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return items.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ism_img_avatar)
        CircleImageView ismImgAvatar;
        @BindView(R.id.ism_text_nickname)
        TextView ismTextNickname;
        @BindView(R.id.ism_text_wxname)
        TextView ismTextWxname;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
