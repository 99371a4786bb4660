package com.lanmerio.veltezo.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.UserWatchTaskBottomView;
import com.lanmerio.ypcommondefinemodule.interfaces.WatchTaskCallback;
import com.lanmerio.ypcommondefinemodule.contract.WatchProgressPresenter;
import com.lanmerio.ypcommondefinemodule.interfaces.WatchTaskConfig;
import com.lanmerio.ypcommondefinemodule.util.AppManager;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.BottomNavTabSwitchEvent;

import de.greenrobot.event.EventBus;

/**
 * Bottom navigation view that hosts a watch-task child view and changes its own background when
 * the bottom tab switches.
 */
public class BottomNavCoinView extends FrameLayout {

    private UserWatchTaskBottomView watchTaskView;
    private RelativeLayout container;

    private View navBgView;

    public BottomNavCoinView(Context context) {
        super(context);

        initView(context);
    }

    public BottomNavCoinView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public BottomNavCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_bottom_nav_coin, this);
        navBgView = findViewById(R.id.view_bg_nav_coin);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check stops a repeat attach from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // On every re-attach the old child is removed and a fresh one is built, so the container
        // never holds two watch-task views. The container is only looked up in bindWatchTaskView,
        // so the else branch relies on an earlier bind.
        if(watchTaskView == null) {
            bindWatchTaskView();
        } else {
            container.removeAllViews();
            bindWatchTaskView();
        }
    }

    private void bindWatchTaskView() {
        watchTaskView = new UserWatchTaskBottomView(getContext(), WatchTaskConfig.WatchTaskStyle.kUWTVLight);
        watchTaskView.setWatchTaskCallback((WatchTaskCallback) AppManager.getInstance().getPresenter(PresenterType.kHLTUserWatchProgress));
        container = findViewById(R.id.fl_container);
        container.addView(watchTaskView);
        // The same presenter serves as the view's callback and gets the view attached. If it is
        // null, no view is attached.
        WatchProgressPresenter presenter = (WatchProgressPresenter) AppManager.getInstance().getPresenter(PresenterType.kHLTUserWatchProgress);
        if (presenter != null) {
            presenter.attachView(watchTaskView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Tab id 1 clears the background, and every other tab id restores the circle drawable.
     */
    public void onEventMainThread(BottomNavTabSwitchEvent event) {
        if(event.getCurTabId() == 1) {
            navBgView.setBackground(null);
        } else {
            navBgView.setBackgroundResource(R.drawable.shape_circle_color_151516);
        }
    }
}
