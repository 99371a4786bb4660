/*
 * Carries a fragment and its lifecycle state. The fragment is held weakly, so a posted event does
 * not keep it alive.
 */
package com.lanmerio.ypcommondefinemodule.event.fragment;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.lanmerio.ypcommondefinemodule.enums.FragmentState;

import java.lang.ref.WeakReference;

public class FragmentBaseEvent {
    private WeakReference<Fragment> mFragment = null;
    private FragmentState mFragmentState = FragmentState.kFSOnNull;

    public FragmentBaseEvent(@Nullable Fragment fragment, FragmentState state) {
        mFragment = new WeakReference<>(fragment);
        mFragmentState = state;
    }

    /**
     * Returns null once the fragment has been collected, or when null was passed in.
     */
    public Fragment getFragment() {
        return mFragment.get();
    }

    public FragmentState getmFragmentState() {
        return mFragmentState;
    }

}
