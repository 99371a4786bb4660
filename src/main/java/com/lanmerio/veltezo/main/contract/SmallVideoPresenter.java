/*
 * Declares the presenter of the older small-video page. init hands it the view, activity, pager
 * and comment view in one call. The other methods set size, playback, login-dialog state and
 * reloading, and release ends its use.
 */
package com.lanmerio.veltezo.main.contract;

import android.app.Activity;

import com.lanmerio.veltezo.widgets.HomeTabComment;
import com.lanmerio.veltezo.widgets.VerticalViewPager;

/**
 * Presenter of the older home small-video page: binds the pager, starts and stops playback and
 * reloads the feed.
 */
public interface SmallVideoPresenter {
    void init(SmallVideoDetailView view, Activity activity, VerticalViewPager pager, HomeTabComment commentView);

    void updateViewSize(int width, int height);

    void startPlay();

    void stopPlay();

    void onLoginDialogChanged(boolean showing);

    void release();

    void refresh();
}
