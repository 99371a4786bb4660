// Stand-in for the TT ad SDK's TTSplashAd (com.bdtt.sdk.wmsdk, not served): a loaded splash ad.
package com.bdtt.sdk.wmsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
