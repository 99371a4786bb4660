package com.lanmerio.ypbasemodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化广播; 注册后第一次 (粘性) 广播只通知页面已就绪
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkListener {
        void onNetworkChanged(boolean connected);

        void onActivityReady();
    }

    private final NetworkListener listener;
    private Boolean lastConnected;

    public NetworkChangeReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        if (lastConnected == null) {
            lastConnected = connected;
            listener.onActivityReady();
        } else if (lastConnected != connected) {
            lastConnected = connected;
            listener.onNetworkChanged(connected);
        }
    }
}
