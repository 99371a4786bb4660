/*
 * Hosts a vertical pager whose content and paging are run by VideoDetailPresenter. This activity
 * only finds three views, hands itself and the pager to the presenter, and forwards lifecycle
 * steps to it. The presenter talks back through the BottomBarView methods, which touch the tip
 * text, the loading spinner, the pager bounds or a confirm dialog.
 */
package com.lanmerio.veltezo.detail.video;

import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.detail.video.contract.BottomBarView;
import com.lanmerio.veltezo.detail.video.contract.VideoDetailView;
import com.lanmerio.veltezo.widgets.VerticalViewPager;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

/**
 * 短视频详情：竖向翻页播放。列表与来源由启动时的extras决定（key_discover_list、key_video_position、
 * key_is_from_*、key_video_play_from…），由VideoDetailPresenter读取并分页加载。
 * The presenter takes this activity as its BottomBarView, so the bar methods follow what the
 * presenter asks of them: setFullscreen(true) closes the screen, setActionButton asks to confirm
 * an action, checkVisible shows a tip and setControlsVisible the loading spinner.
 */
public class SmallVideoDetailActivity extends BaseActivity implements BottomBarView {

    private VerticalViewPager viewPager;
    private TextView tipView;
    private ProgressBar loadingView;
    private VideoDetailView presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_small_video_detail;
    }

    @Override
    protected void initPage() {
        // Views are looked up before the presenter is built, so bar callbacks made while attaching
        // the pager already find them set.
        super.initPage();
        viewPager = (VerticalViewPager) findViewById(R.id.vp_small_video_detail);
        tipView = (TextView) findViewById(R.id.tv_small_video_tip);
        loadingView = (ProgressBar) findViewById(R.id.pb_small_video_loading);
        presenter = new VideoDetailPresenter(this);
        presenter.attachPager(this, viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is null until initPage has run, so each lifecycle hook checks it first.
        if (presenter != null) {
            presenter.attachAdView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.refreshPage();
        }
    }

    @Override
    protected void onDestroy() {
        // detachAdView runs before super.onDestroy, while the activity is still intact.
        if (presenter != null) {
            presenter.detachAdView();
        }
        super.onDestroy();
    }

    @Override
    public void checkVisible(String tip) {
        if (tipView != null) {
            tipView.setText(tip);
            // A null or empty tip hides the view; any other text shows it.
            tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setControlsVisible(boolean isVisible) {
        // Here true shows the loading spinner, and false removes it from layout (GONE, not
        // INVISIBLE).
        if (loadingView != null) {
            loadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Empty: the call has no effect on this screen.
     */
    @Override
    public void setProgressVisible(boolean isVisible) {
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // Only true does anything, finishing the activity; false is ignored.
        if (fullscreen) {
            finish();
        }
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public Rect getPlayerRect() {
        // Returns a new Rect on each call; it stays all zeros when the pager has not been found
        // yet.
        Rect rect = new Rect();
        if (viewPager != null) {
            viewPager.getGlobalVisibleRect(rect);
        }
        return rect;
    }

    @Override
    public void setActionButton(String currentState, final View.OnClickListener listener) {
        // Shows a confirm dialog whose message is currentState; OK passes the pager to
        // listener.onClick as the clicked view, and cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(currentState)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onClick(viewPager))
                .show();
    }

    @Override
    public android.content.Context getViewContext() {
        return this;
    }

    /**
     * Always reports false and keeps nothing.
     */
    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        return false;
    }
}
