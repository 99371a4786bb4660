/*
 * Reuses the follow-list rows and adds one step after the normal bind: the unread dot.
 */
package com.lanmerio.veltezo.fans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanmerio.veltezo.follow.adapter.FollowListAdapter;
import com.lanmerio.ypcommondefinemodule.model.FollowInfoModel;

import java.util.List;

/**
 * 消息里的新粉丝列表：未读的粉丝显示红点。
 */
public class MsgFansListAdapter extends FollowListAdapter {

    public MsgFansListAdapter(Context context, List<FollowInfoModel.ItemsBean> items) {
        super(context, items);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Runs the parent bind first, then shows the dot only when has_read is 0. Any other value
        // hides it, which also resets recycled rows.
        super.onBindContentViewHolder(viewHolder, position);
        ((ViewHolder) viewHolder).imgDot.setVisibility(items.get(position).getHas_read() == 0 ? View.VISIBLE : View.GONE);
    }
}
