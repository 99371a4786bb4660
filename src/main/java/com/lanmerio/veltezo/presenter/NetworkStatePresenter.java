/*
 * Keeps two IP address strings current and broadcasts each one when it is read. isActive and every
 * connected NetworkEvent schedule a read 200 ms later on the main looper. The read runs on an
 * AsyncTask background thread, and its result is applied back on the main thread, where the fields
 * are updated and OnGetNetworkIPEvent is posted. getId exposes ipTypeOne and getName exposes
 * ipTypeZero; both stay empty until a read returns a non-empty value.
 */
package com.lanmerio.veltezo.presenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmerio.ypbasemodule.helper.LoginUtils;
import com.lanmerio.ypcommondefinemodule.contract.IdentifiedPresenter;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.NetworkEvent;
import com.lanmerio.ypcommondefinemodule.event.OnGetNetworkIPEvent;

import de.greenrobot.event.EventBus;

public class NetworkStatePresenter implements IdentifiedPresenter {

    /**
     * Written only on the main thread in applyIpInfo, and never reset to empty once set.
     */
    private String ipTypeOne = "";
    private String ipTypeZero = "";

    @Override
    public boolean isActive() {
        fetchNetworkIps();
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTNetWorkState;
    }

    @Override
    public String getId() {
        return ipTypeOne;
    }

    @Override
    public String getName() {
        return ipTypeZero;
    }

    /**
     * A disconnect event is ignored, so the last known addresses are kept.
     */
    public void onEventMainThread(NetworkEvent event) {
        if (event != null && event.isNetConnected()) {
            fetchNetworkIps();
        }
    }

    /**
     * A new task is built for each run, since an AsyncTask instance can execute only once.
     * Overlapping reads may finish in any order, and the last one to apply wins.
     */
    private void fetchNetworkIps() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new IpFetchTask().execute();
            }
        }, 200);
    }

    private class IpFetchTask extends AsyncTask<Void, Void, IpInfo> {

        @Override
        protected IpInfo doInBackground(Void... voids) {
            return loadIpInfo(voids);
        }

        @Override
        protected void onPostExecute(IpInfo ipInfo) {
            applyIpInfo(ipInfo);
        }

        /**
         * ipTypeOneValue comes from getIpAddressByType with argument 0, while ipTypeZeroValue
         * comes from getIpAddress.
         */
        protected IpInfo loadIpInfo(Void... voids) {
            IpInfo info = new IpInfo();
            info.ipTypeZeroValue = LoginUtils.getIpAddress(ManagerHolder.getRegistry().getAppContext());
            info.ipTypeOneValue = LoginUtils.getIpAddressByType(ManagerHolder.getRegistry().getAppContext(), 0);
            return info;
        }

        /**
         * Each value is applied on its own: an empty one keeps the previous field and posts no
         * event. The event's first argument is 0 for ipTypeZero and 1 for ipTypeOne.
         */
        protected void applyIpInfo(IpInfo info) {
            if (info != null && !TextUtils.isEmpty(info.ipTypeZeroValue)) {
                ipTypeZero = info.ipTypeZeroValue;
                EventBus.getDefault().post(new OnGetNetworkIPEvent(0, ipTypeZero));
            }
            if (info != null && !TextUtils.isEmpty(info.ipTypeOneValue)) {
                ipTypeOne = info.ipTypeOneValue;
                EventBus.getDefault().post(new OnGetNetworkIPEvent(1, ipTypeOne));
            }
        }
    }

    class IpInfo {
        String ipTypeZeroValue;
        String ipTypeOneValue;
    }
}
