/*
 * Reports the visibility of a fragment inside a ViewPager to FragmentVisibility. It combines the
 * user-visible hint, pause and resume, and show or hide events from a HomeTabFragment received
 * over EventBus. reported records whether a visible call is outstanding, so hidden calls pair with
 * it. pendingShow remembers that a hide caused by the home tab should be undone by its next show.
 */
package com.lanmerio.veltezo.view.base;

import android.os.Bundle;
import android.view.View;

import com.lanmerio.veltezo.main.fragment.HomeTabFragment;
import com.lanmerio.veltezo.util.FragmentVisibility;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.enums.FragmentState;
import com.lanmerio.ypcommondefinemodule.event.fragment.FragmentBaseEvent;

import de.greenrobot.event.EventBus;

/**
 * 针对viewpager中的fragment是否可见
 */
public abstract class EventVisibilityFragment extends BaseLifecycleFragment {
    private boolean userVisible2;
    private boolean reported;
    private boolean pendingShow;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The check prevents a second registration when the view is recreated; onDestroy
        // unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports only if the hint is true and nothing is outstanding, so a resume right after
        // setUserVisibleHint(true) does not report twice.
        if(userVisible2 && !reported){
            AppLogger.debug("onResume, fragment:"+this.getClass()+" 可见");
            reported = true;
            FragmentVisibility.onFragmentVisible(getClass());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing reported lets the next resume report visible again.
        if(userVisible2){
            reported = false;
            FragmentVisibility.onFragmentHidden(getClass());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible2 = isVisibleToUser;
        // A true hint reports visible every time, even if already reported.
        if(isVisibleToUser){
            reported = true;
            FragmentVisibility.onFragmentVisible(getClass());
        }else{
            if(reported){
                reported = false;
                FragmentVisibility.onFragmentHidden(getClass());
            }
        }
    }

    /**
     * EventBus delivers this on the main thread because of its method name. It receives every
     * FragmentBaseEvent but reacts only to those from a HomeTabFragment.
     */
    public void onEventMainThread(FragmentBaseEvent event){
        AppLogger.debug("onEventMainThread FragmentBaseEvent:" + this);
        if(event==null||!(event.getFragment() instanceof HomeTabFragment)){
            return;
        }

        boolean onShow = event.getmFragmentState() == FragmentState.kFSOnShow;
        boolean onHidden = event.getmFragmentState() == FragmentState.kFSOnHidden;

        // Example: the tab is visible with reported true, and the home tab is hidden, so hidden is
        // reported and pendingShow is set. When the home tab is shown later, visible is reported
        // and pendingShow is cleared. A show with no earlier hide does nothing.
        if(onHidden){
            if(reported){
                reported = false;
                userVisible2 = false;
                pendingShow = true;
                FragmentVisibility.onFragmentHidden(getClass());
            }
        }else if(onShow){
            if(pendingShow){
                reported = true;
                pendingShow = false;
                userVisible2 = true;
                FragmentVisibility.onFragmentVisible(getClass());
            }
        }
    }

}
