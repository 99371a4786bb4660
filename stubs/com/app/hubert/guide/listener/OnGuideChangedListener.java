// Stand-in for com.app.hubert.guide.listener.OnGuideChangedListener (NewbieGuide, served only by
// JitPack): told when the guide appears and when it is gone.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
