// Stand-in for the TT ad SDK's TTDrawFeedAd (com.bdtt.sdk.wmsdk, not served): a full-screen feed ad.
package com.bdtt.sdk.wmsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
