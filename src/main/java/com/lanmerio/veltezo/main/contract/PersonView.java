/*
 * Declares what a presenter may call on the person page and makes the page its own list's refresh
 * and load-more listener.
 */
package com.lanmerio.veltezo.main.contract;

import android.content.Context;

import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.model.NewSignModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.List;

/**
 * The person page as its presenter sees it. Its list reloads through loadData and pages through
 * loadMore, which also answer the list's pull-to-refresh and load-more.
 */
public interface PersonView extends AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener {

    boolean setPresenter(ComponentMarker presenter);

    Context getViewContext();

    /**
     * Entries 0 and 1 are the header and the works/likes tab, the videos follow.
     */
    void showPersonWorks(List<Object> personWorks);

    void updateRedPacket(int redPacketNum, boolean isShow, String redPacketUrl);

    boolean isFragmentVisible();

    void updateSignEntry(UserModel.QuickTask quickTask);

    void showCheckInReward(NewSignModel signModel);

    void loadData();

    void loadMore();

    /**
     * These defaults route the list's callbacks into loadData and loadMore. An implementation
     * writes each load once, and both the pull gesture and a presenter calling loadData reach the
     * same code.
     */
    @Override
    default void onRefresh() {
        loadData();
    }

    @Override
    default void onLoadMore() {
        loadMore();
    }
}
