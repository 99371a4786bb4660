// Stand-in for the TT ad SDK's TTFeedAd (com.bdtt.sdk.wmsdk, not served): a native ad for a feed.
package com.bdtt.sdk.wmsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {
    // The ad's own video view, or null when the ad has none.
    View getAdView();
}
