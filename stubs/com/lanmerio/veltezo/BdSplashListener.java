// Stand-in for the Baidu ad SDK's splash listener (Baidu mobile ads, not served; the app names it in
// its own package): the outcome of a splash ad.
package com.lanmerio.veltezo;

public interface BdSplashListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
