/*
 * Builds a HomeTabSmallVideoDetailHandle in init and binds it to the pager with this object as its
 * player view, then relays each page call to one handle method. In the other direction, the
 * handle's VideoPlayerView calls are mostly passed straight to the SmallVideoDetailView. init must
 * run before any other call, since handle, view and activity are only set there. The only state of
 * its own is the no-Wi-Fi dialog, kept so that two tips are never shown at once.
 */
package com.lanmerio.veltezo.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.contract.SmallVideoDetailView;
import com.lanmerio.veltezo.main.contract.SmallVideoPresenter;
import com.lanmerio.veltezo.main.contract.VideoPlayerView;
import com.lanmerio.veltezo.main.dialog.NotWifiTips;
import com.lanmerio.veltezo.util.FirstStartReporter;
import com.lanmerio.veltezo.widgets.HomeTabComment;
import com.lanmerio.veltezo.widgets.VerticalViewPager;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

/**
 * Presenter of HomeTabSmallVideoDetailFragment. The pager, players and feed requests are those of
 * HomeTabSmallVideoDetailHandle, as on the Recommend tab; this class is the handle's player view
 * and passes its calls on to the page.
 */
public class SmallVideoPresenterImpl implements SmallVideoPresenter, VideoPlayerView {
    /**
     * Owns the pager, the players and the feed requests, and is made fresh on each init.
     */
    private HomeTabSmallVideoDetailHandle handle;
    private SmallVideoDetailView view;
    /**
     * Only release reads this field, and it checks for null first.
     */
    private HomeTabComment commentView;
    private Activity activity;
    /**
     * The last no-Wi-Fi tip created, kept so that a second call while it is still showing adds no
     * new dialog.
     */
    private NotWifiTips notWifiTips;

    @Override
    public void init(SmallVideoDetailView view, Activity activity, VerticalViewPager pager, HomeTabComment commentView) {
        this.view = view;
        this.activity = activity;
        this.commentView = commentView;
        // The handle is bound with this presenter as its player view, so its player callbacks come
        // back through the methods below.
        handle = new HomeTabSmallVideoDetailHandle(activity);
        handle.bindPager(this, activity, pager);
    }

    @Override
    public void updateViewSize(int width, int height) {
        handle.setVideoSize(width, height);
    }

    @Override
    public void startPlay() {
        handle.attachAdView();
    }

    @Override
    public void stopPlay() {
        handle.refreshPage();
    }

    @Override
    public void onLoginDialogChanged(boolean showing) {
        handle.setPlaying(showing);
    }

    @Override
    public void release() {
        handle.detachAdView();
        // The comment panel's input and bind-phone dialogs go with the page.
        if (commentView != null) {
            commentView.cancelAll();
        }
    }

    @Override
    public void refresh() {
        handle.releasePlayer2();
    }

    @Override
    public void checkVisible(String uid) {

    }

    @Override
    public void setControlsVisible(boolean visible) {
        view.setRefreshState(visible);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        view.setRefreshEnabled(visible);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public Rect getPlayerRect() {
        return view.getViewRect();
    }

    /**
     * Called off Wi-Fi: shows the no-Wi-Fi tip unless one is already on screen.
     */
    @Override
    public void onBackPressed() {
        if (notWifiTips != null && notWifiTips.isShowing()) {
            return;
        }
        // Uses the activity from init, so init must have run before the first tip can be shown.
        notWifiTips = new NotWifiTips(activity, R.style.custom_dialog2, null);
        notWifiTips.show();
    }

    @Override
    public void setActionButton(String message, View.OnClickListener listener) {
        view.showMessageWithAction(message, listener);
    }

    @Override
    public boolean saveExtras() {
        // The answer comes from the page's canStartPlay, not from any state held here.
        return view.canStartPlay();
    }

    @Override
    public void reportFirstStart() {
        FirstStartReporter.reportFirstStart();
    }

    @Override
    public Context getViewContext() {
        return view.getViewContext();
    }

    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        // Whether the presenter is accepted is left entirely to the page's checkPresenter.
        return view.checkPresenter(presenter);
    }
}
