/*
 * Carries one connectivity flag, fixed at construction and read through isNetConnected.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class NetworkEvent
{
	private boolean mIsConnected;

	public NetworkEvent(boolean isConnected) {
		mIsConnected = isConnected;
	}

	public boolean isNetConnected() {
		return mIsConnected;
	}
}
