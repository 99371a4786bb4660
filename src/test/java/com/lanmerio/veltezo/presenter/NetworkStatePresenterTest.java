/*
 * Makes Wi-Fi the active network and gives WifiInfo a fixed address, then boots the main activity
 * against a seeded StubServer. It waits until the network-state presenter reports that address as
 * its id, then checks that UrlUtils.buildUrl puts it into a page link as client_ip. The server and
 * the default EventBus are reset in finally, so a failed assertion still frees port 8080.
 */
package com.lanmerio.veltezo.presenter;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.contract.IdentifiedPresenter;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

import server.StubServer;
import server.Store;

/**
 * The phone's address on the pages: on Wi-Fi, the main screen's network presenter reads the Wi-Fi
 * address, and the web pages' addresses carry it as client_ip.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatePresenterTest {

    @Test
    public void onWifiThePagesCarryTheWifiAddress() throws Exception {
        StubServer server = new StubServer(Store.seeded()).start(8080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // Set before boot so that the presenter sees Wi-Fi on its very first read.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(InetAddress.getByName("192.168.31.27"));
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

            StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);

            // Polled because the presenter is registered and filled after boot; getPresenter
            // returns null until then.
            waitFor(() -> {
                IdentifiedPresenter network = (IdentifiedPresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTNetWorkState);
                return network != null && "192.168.31.27".equals(network.getId());
            });
            String page = UrlUtils.buildUrl(app, "http://127.0.0.1:8080/web/task");
            // The ampersands on both sides prove client_ip sits between other parameters with
            // exactly this value, not as the prefix of a longer one.
            assertTrue(page, page.contains("&client_ip=192.168.31.27&"));
        } finally {
            server.stop();
            // the app's managers stay on the default bus: later tests start from a fresh one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }
}
