package com.lanmerio.veltezo.main.view.feed;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmerio.veltezo.event.DoubleClickedBottomNavBtn;
import com.lanmerio.veltezo.main.data.SuggestRepository;
import com.lanmerio.ypcommondefinemodule.model.HomeSuggestModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import java.util.List;

public class WideVideoListView extends FeedListView {
    public WideVideoListView(Context context) {
        super(context);
    }

    public WideVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void requestSuggests(int page, int limit, ResponseCallback<List<HomeSuggestModel>> callback) {
        // The page and limit from the caller are not passed on; every request uses the fixed
        // arguments shown.
        SuggestRepository.getWideVideos(3, 10, callback);
    }

    @Override
    protected boolean useItemDivider() {
        return false;
    }

    public void onEventMainThread(DoubleClickedBottomNavBtn event) {
        // Only a double click on bottom tab 12 refreshes this list.
        if (event != null && event.getTabId() == 12) {
            this.refreshFeed();
        }
    }
}
