// Stand-in for com.youth.banner.listener.OnBannerListener (youth banner 1.4, not served at this
// version): told which page of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
