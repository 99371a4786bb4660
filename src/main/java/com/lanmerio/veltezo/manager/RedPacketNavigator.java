/*
 * Opens the red packet screen for a given session.
 */
package com.lanmerio.veltezo.manager;

import com.lanmerio.ypcommondefinemodule.contract.BaseManager;

public interface RedPacketNavigator extends BaseManager {
    void navigateRedPacket(int session);
}
