/*
 * A LinearLayout that swallows every touch event while a flow is showing, toggled by ShowFlowEvent
 * messages from the default EventBus. While flowShowing is true, dispatch, intercept and touch
 * handling all return true without calling the parent implementation, so neither this layout nor
 * its children react. When it is false, touch handling is unchanged.
 */
package com.lanmerio.veltezo.widgets.makevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypcommondefinemodule.event.player.ShowFlowEvent;

import de.greenrobot.event.EventBus;

public class HomeTabBg extends LinearLayout {

    /**
     * Written by onEventMainThread from ShowFlowEvent; being public, other code can also read or
     * change it.
     */
    public boolean flowShowing = false;

    private final String TAG = getClass().getName();
    public HomeTabBg(Context context) {
        super(context);
        registerEventBus();
    }


    public HomeTabBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerEventBus();
    }

    public HomeTabBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerEventBus();
    }

    /**
     * Registered in each constructor and again when re-attached; unregistered when detached from the window.
     */
    private void registerEventBus(){
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.debug(TAG,"dispatchTouchEvent = "+ flowShowing);
        // Returning true before super runs consumes the whole gesture, because the event is never
        // dispatched down to children.
        return flowShowing ||  super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.debug(TAG,"onTouchEvent = "+ flowShowing);
        return flowShowing ||  super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.debug(TAG,"onTouchEvent = "+ flowShowing);
        return flowShowing ||  super.onInterceptTouchEvent(ev);
    }

    /**
     * EventBus delivers events to methods with this name on the main thread, so flowShowing is
     * written on the same thread that dispatches touches.
     */
    public void onEventMainThread(ShowFlowEvent showFlowEvent) {
        LogUtils.debug(TAG,"showFlowEvent.isShow() = " + showFlowEvent.isShow());
        flowShowing = showFlowEvent.isShow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On first attach the constructor has already registered; the check avoids registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            registerEventBus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
