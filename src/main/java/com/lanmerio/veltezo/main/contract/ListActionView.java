/*
 * Extends ComponentMarker with start, pause, resume, stop and destroy calls, plus an item click
 * carrying position and View.
 */
package com.lanmerio.veltezo.main.contract;

import android.view.View;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

public interface ListActionView extends ComponentMarker{
    void onStart();

    void onItemClick(int position, View view);

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();
}
