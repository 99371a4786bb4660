// Stand-in for the iclicash CPC ad SDK's ADBanner (not served): the view an ad is drawn in. With no ad
// material ever delivered it stays an empty frame.
package com.iclicash.advlib.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.iclicash.advlib.core.AdRequest;
import com.iclicash.advlib.core.ICliBundle;

public class ADBanner extends FrameLayout {
    private AdRequest adRequest;
    private ICliBundle bundle;

    public ADBanner(Context context) {
        super(context);
    }

    public ADBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdRequest(AdRequest request) {
        adRequest = request;
    }

    public void UpdateView(ICliBundle iCliBundle) {
        bundle = iCliBundle;
        invalidate();
    }
}
