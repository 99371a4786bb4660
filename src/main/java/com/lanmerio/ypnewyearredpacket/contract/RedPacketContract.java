/*
 * Declares two callback contracts for the shake-for-red-packet screen. One receives refresh
 * callbacks and shake start, reset and stop gestures. The other receives state changes, page info
 * and requests to show or dismiss dialogs.
 */
package com.lanmerio.ypnewyearredpacket.contract;

import com.lanmerio.ypcommondefinemodule.contract.RefreshCallback;
import com.lanmerio.ypcommondefinemodule.contract.ResultCallback;
import com.lanmerio.ypnewyearredpacket.RedPacketState;

public interface RedPacketContract {
    interface RedPacketView extends RefreshCallback {
        void onStartShaking();

        void onReset();

        void onShakingStopped();
    }

    interface RedPacketPresenter extends ResultCallback<RedPacketView> {
        void setState(RedPacketState state);

        /**
         * Title may be null; the shake-result path passes null and only updates the remaining
         * count and join tips.
         */
        void showPageInfo(String title, int remainRedPacket, String joinTips, String joinTipsHighlighted);

        void onProgressCancel();

        void dismissDialogs();

        void showRedPacketDialog();

        void showRedPacketAmount();

        void showNoRewardPage();
    }
}
