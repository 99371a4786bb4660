/*
 * Reports fragment visibility to FragmentVisibility from the hidden flag alone, for fragments
 * switched by show and hide. Each hidden change is reported at once, while onResume and onPause
 * report only while the fragment is not hidden.
 */
package com.lanmerio.veltezo.view.base;

import com.lanmerio.veltezo.util.FragmentVisibility;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

/**
 * 相应生命周期中的可见状态回调
 */
public abstract class VisibilityTrackingFragment extends BaseLifecycleFragment  {
    /**
     * Mirrors !isHidden(); set on the first resume and on every hidden change.
     */
    private boolean visibleToUser;
    /**
     * True until the first onResume completes.
     */
    private boolean firstLoad = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibleToUser = !hidden;
        if (visibleToUser) {
            AppLogger.debug("onHiddenChanged, hidden=false的的Fragment可见" + getClass());
            FragmentVisibility.onFragmentVisible(getClass());
        } else {
            AppLogger.debug("onHiddenChanged, hidden=true的的Fragment隐藏" + getClass());
            FragmentVisibility.onFragmentHidden(getClass());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume counts as visible unless the fragment comes back hidden (restored
        // after recreation), because onHiddenChanged has not fired yet.
        if (firstLoad) {
            AppLogger.debug("首次加载，Fragment生命周期回调onResume, " + getClass() + "可见");
            visibleToUser = !isHidden();
            firstLoad = false;
            if (visibleToUser) {
                FragmentVisibility.onFragmentVisible(getClass());
            }
        } else {
            if (visibleToUser) {
                AppLogger.debug("非首次加载，只有hidden=false的Fragment真正可见, " + getClass());
                FragmentVisibility.onFragmentVisible(getClass());
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment was already reported as hidden in onHiddenChanged, so it is not
        // reported again.
        if (visibleToUser) {
            AppLogger.debug("onPause, 只有hidden=false的Fragment调用隐藏回调：" + getClass());
            FragmentVisibility.onFragmentHidden(getClass());
        }
    }
}
