/*
 * A feed row that, when tapped, posts a FeedRefreshEvent carrying its adapter on the EventBus.
 */
package com.lanmerio.veltezo.main.view.feed.holder;

import android.content.Context;
import android.view.LayoutInflater;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.view.feed.FeedListAdapter;
import com.lanmerio.ypcommondefinemodule.event.FeedRefreshEvent;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

public class RefreshTagHolder extends FeedBaseViewHolder {

    public RefreshTagHolder(Context context, FeedListAdapter adapter) {
        super(LayoutInflater.from(context).inflate(getLayoutId(), null), adapter);
    }

    public static int getLayoutId() {
        return R.layout.feed_refresh_tag;
    }

    @Override
    public void bind(VideoItemModel model) {
        super.bind(model);
        // The listener is installed here because isClickEnabled turns the base listener off. Each
        // bind replaces the previous listener. If the adapter has been collected, getAdapter
        // returns null and the event carries null.
        itemView.setOnClickListener((v) -> {
            EventBus.getDefault().post(new FeedRefreshEvent(getAdapter()));
        });
    }

    @Override
    protected boolean isClickEnabled() {
        return false;
    }
}
