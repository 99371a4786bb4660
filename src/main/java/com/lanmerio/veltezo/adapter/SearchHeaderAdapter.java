/*
 * Shows the matching users inside the search header as small cells with an avatar and a shortened
 * name. The outer SearchAdapter supplies the member list and the listener. Tapping a cell reports
 * the member's index through SearchActionListener.onItemClicked. The item count reads members
 * directly, so whoever changes the list must notify afterwards.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.SearchMemberModel;

import java.util.List;

/**
 * 搜索界面 头部 相关用户 适配器
 */

public class SearchHeaderAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<SearchMemberModel> members;

    private SearchAdapter.SearchActionListener listener;

    public SearchHeaderAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<SearchMemberModel> members) {
        this.members = members;
    }

    public MViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // The cell is inflated without a parent, so the width and height attributes on its root
        // element are not turned into layout params.
        return new MViewHolder(View.inflate(context, R.layout.item_search_header, null));
    }

    public void bindMember(MViewHolder holder, final int position) {
        final SearchMemberModel member = members.get(position);

        // A null member leaves the recycled cell showing its previous avatar, name and click
        // listener.
        if (member != null) {
            ImageLoader2.loadImage(context, member.getAvatar(), holder.icon);

            // Names longer than three characters are cut to their first three plus an ellipsis; a
            // six-character name shows three characters and three dots. Empty, null or short names
            // pass through unchanged.
            if (TextUtils.isEmpty(member.getNickname()) || member.getNickname().length() <= 3) {
                holder.name.setText(member.getNickname());
            } else {
                holder.name.setText(member.getNickname().substring(0, 3) + "...");
            }

            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position captured at bind time, which is the member's index
                        // in members.
                        listener.onItemClicked(position);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((MViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public void setListener(SearchAdapter.SearchActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // No member list means no cells rather than an error.
        return members == null ? 0 : members.size();
    }

    static class MViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_search_header_item)
        LinearLayout item;
        @BindView(R.id.img_search_header_item_icon)
        ImageView    icon;
        @BindView(R.id.txt_search_header_item_name)
        TextView     name;

        public MViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
