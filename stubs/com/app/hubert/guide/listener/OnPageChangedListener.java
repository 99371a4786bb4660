// Stand-in for com.app.hubert.guide.listener.OnPageChangedListener (NewbieGuide, served only by
// JitPack): told the 0-based index of each guide page shown.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
