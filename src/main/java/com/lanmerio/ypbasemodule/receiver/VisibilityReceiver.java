package com.lanmerio.ypbasemodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 页面刷新广播, 交给注册它的页面
 */
public class VisibilityReceiver extends BroadcastReceiver {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);

        void onPageRefresh();
    }

    private final VisibilityListener listener;

    public VisibilityReceiver(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onPageRefresh();
        }
    }
}
