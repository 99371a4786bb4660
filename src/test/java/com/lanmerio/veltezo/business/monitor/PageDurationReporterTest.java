/*
 * Captures the app's analytics uploads on the stub server's /report route, keeping only events
 * whose cmd is 221. It then logs in, forces reporting on and taps the task tab twice on the main
 * screen. The first tap must yield one event for page type 5 with a positive duration; the second
 * must add none. The finally block restores the report switch, stops the server and resets the
 * shared schedulers and bus.
 */
package com.lanmerio.veltezo.business.monitor;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.business.contribution.gain.ContributionGainManager;
import com.lanmerio.veltezo.business.contribution.timer.DelayedTaskScheduler;
import com.lanmerio.veltezo.business.contribution.timer.PeriodicTaskScheduler;
import com.lanmerio.veltezo.main.view.BottomNavTabsLayout;
import com.lanmerio.ypbasemodule.helper.ReportUploader;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;
import server.Store;

/**
 * Time on each page: leaving the recommend feed for the task tab reports the time spent on the
 * feed (report 221 to /report); a second tap on the tab already shown reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PageDurationReporterTest {

    @Test
    public void leavingAPageReportsTheTimeSpentOnIt() throws Exception {
        Store store = Store.seeded();
        StubServer server = new StubServer(store).start(8080);
        // the page-time reports the server receives
        List<JsonObject> pageTimes = new CopyOnWriteArrayList<>();
        // The handler runs on the server's thread, hence the copy-on-write list that the test
        // thread reads. The body is JSON whose data field holds URL-safe Base64 text of a JSON
        // array of events. Each event's cmd is compared as a string, and the empty object is the
        // reply.
        server.route("/report", call -> {
            byte[] body = ReflectionHelpers.getField(call, "body");
            String data = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("data").getAsString();
            for (JsonElement event : JsonParser.parseString(new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonArray()) {
                if ("221".equals(event.getAsJsonObject().get("cmd").getAsString())) {
                    pageTimes.add(event.getAsJsonObject());
                }
            }
            return new JsonObject();
        });
        // a debug build reports only with the developer's report switch on
        boolean reporting = ReportUploader.isEnabled();
        try {
            Application app = RuntimeEnvironment.getApplication();
            SessionForTest.login(app, store, "13800000002");
            ReportUploader.setEnabled(true);
            Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
            BottomNavTabsLayout bar = main.findViewById(R.id.bottom_nav_bar_container);

            // Leaving the feed for index 10 is what should make the app send the feed's page time.
            bar.performTabClick(10);
            waitFor(() -> !pageTimes.isEmpty());
            // the recommend feed (page 5), for as long as it was shown
            assertEquals("5", pageTimes.get(0).get("pageType").getAsString());
            // Only a positive duration is checked, because the actual value depends on how long
            // the feed stayed on screen.
            assertTrue(Long.parseLong(pageTimes.get(0).get("duration").getAsString()) > 0);
            // a second tap on the task tab: still on it, nothing to report
            bar.performTabClick(10);
            // Two idles give any report from the repeat tap time to reach the route before the
            // count is checked.
            SessionForTest.idle();
            SessionForTest.idle();
            assertEquals(1, pageTimes.size());
        } finally {
            ReportUploader.setEnabled(reporting);
            server.stop();
            // the signed-in main screen polls contribution points on timer threads
            PeriodicTaskScheduler.cancel();
            DelayedTaskScheduler.cancel();
            ReflectionHelpers.setStaticField(ContributionGainManager.class, "scheduled", false);
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }
}
