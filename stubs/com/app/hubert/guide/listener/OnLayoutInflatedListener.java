// Stand-in for com.app.hubert.guide.listener.OnLayoutInflatedListener (NewbieGuide, served only by
// JitPack): lets the app set up a guide page's views once they are inflated.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
