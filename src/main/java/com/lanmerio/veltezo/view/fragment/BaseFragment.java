/*
 * Turns fragment lifecycle callbacks into empty hooks for subclasses and adds helpers that start
 * activities. onCreate and onSaveInstanceState call their hooks after the superclass, onResume
 * calls onParentResume, and setUserVisibleHint forwards to onVisibilityChanged only once
 * prepareData has set isPrepared.
 */
package com.lanmerio.veltezo.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the older tab fragments. Each builds and binds its own view; the base starts screens
 * and reports creation, state saving, the host's resume and visibility changes once the
 * fragment's data is prepared.
 */
public class BaseFragment extends Fragment {

    /**
     * Set by prepareData; visibility changes are reported only after that.
     */
    protected boolean isPrepared;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onFragmentCreated(savedInstanceState);
    }

    protected void onFragmentCreated(Bundle savedInstanceState) {}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onViewStateSaved(outState);
    }

    protected void onViewStateSaved(Bundle outState) {}

    @Override
    public void onResume() {
        super.onResume();
        onParentResume();
    }

    /**
     * The host screen resumed.
     */
    public void onParentResume() {}

    /**
     * isPrepared is never reset, so after the first call every later hint change is forwarded.
     */
    protected void prepareData() {
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before prepareData are dropped, not queued, so a fragment made visible
        // before it is prepared gets no onVisibilityChanged call for that change.
        if (isPrepared) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    public void onVisibilityChanged(boolean visible) {}

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle starts the screen with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openActivityWithExtras(Class<?> cls, Bundle extras) {
        openActivity(cls, extras);
    }

    public void openActivityWithBundle(Class<?> cls, Bundle extras) {
        openActivity(cls, extras);
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResult(cls, requestCode, null);
    }

    public void openActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The result comes back to this fragment's onActivityResult. The support library rejects
        // request codes that do not fit in the lower 16 bits, so 65536 throws an
        // IllegalArgumentException.
        startActivityForResult(intent, requestCode);
    }
}
