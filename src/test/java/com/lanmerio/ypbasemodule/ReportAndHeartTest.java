package com.lanmerio.ypbasemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.util.Base64;

import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypbasemodule.service.HeartService;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.event.MessageDotEvent;
import com.lanmerio.ypcommondefinemodule.event.NewFollowVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.PushHistoryEvent;
import com.lanmerio.ypcommondefinemodule.event.RecordEvent;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/**
 * A report command and the heartbeat, each sent over HTTP to a server started here on 127.0.0.1.
 * The server is shared by both tests because ApiClient builds its Retrofit once per class loader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportAndHeartTest {

    /** One received request: "METHOD path?query" and its body. */
    static final class Hit {
        /**
         * Request method and URI joined by a space, such as "GET /v2/app/heart?token=tok1", so the
         * query is part of the match.
         */
        final String target;
        final String body;

        Hit(String target, String body) {
            this.target = target;
            this.body = body;
        }
    }

    /**
     * Static and created only once, because the port can be bound only once and the client's base
     * URL is fixed for the class loader; stopped and cleared after the class.
     */
    private static HttpServer server;
    /**
     * Written on the server's handler thread and read by the test with a timeout, so a request
     * that never arrives fails after ten seconds.
     */
    private static final BlockingQueue<Hit> hits = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Only the first test binds the port; a second bind to 8080 would fail while the first
        // server runs.
        if (server == null) {
            // The app's host setting (BuildConfig.HOST, REPORT_URL) points at 127.0.0.1:8080.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
            // A single context on "/" catches every path, so any request the app sends is
            // recorded.
            server.createContext("/", exchange -> {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    byte[] buffer = new byte[4096];
                    int n;
                    // Copies the body in 4 KB chunks until the stream reports its end.
                    while ((n = in.read(buffer)) > 0) {
                        body.write(buffer, 0, n);
                    }
                }
                // Recorded before answering, so the test can poll for the request even if the
                // app's handling of the reply fails.
                hits.add(new Hit(exchange.getRequestMethod() + " " + exchange.getRequestURI(), body.toString("UTF-8")));
                // Only the heartbeat gets a populated data object; every other path gets data
                // null.
                String data = exchange.getRequestURI().getPath().equals("/v2/app/heart")
                        ? "{\"new_follow_video_count\":2,\"shoot_bubble_open\":1,\"my_home_red_point_switch\":\"1\",\"lastEverydayGoodTime\":\"5\"}"
                        : "null";
                byte[] answer = ("{\"code\":0,\"message\":\"ok\",\"msg\":\"ok\",\"data\":" + data
                        + ",\"currentTime\":" + System.currentTimeMillis() / 1000 + "}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The length is known in advance, so the reply is sent with a fixed
                // Content-Length.
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            });
            server.start();
        }
        // Emptied per test so a request left from the previous test cannot satisfy this one's
        // poll.
        hits.clear();
        // Installed before each test so code that asks ManagerHolder for its registry gets the
        // application and no managers.
        ManagerHolder.setRegistry(registry(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void reportCommandIsPostedEncodedToTheReportUrl() throws Exception {
        // Reporting is switched on explicitly before the command is sent.
        ReportUploader.setEnabled(true);

        new ReportCmd134("proportion").reportImmediatelly();

        Hit hit = hits.poll(10, TimeUnit.SECONDS);
        assertNotNull("no report reached the server", hit);
        assertEquals("POST /report", hit.target);
        // uploadReport wraps the encoded JSON array in {"data": ...}.
        String encoded = new org.json.JSONObject(hit.body).getString("data");
        // The flags must match the encoder: URL-safe alphabet, no line wrapping and no padding.
        String json = new String(Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
        // The decoded text is a JSON array, and the command sent here is its first element.
        org.json.JSONObject event = new org.json.JSONArray(json).getJSONObject(0);
        assertEquals("134", event.getString("cmd"));
        assertEquals("proportion", event.getString("action"));
        // Common params are merged in by ReportUploader.
        assertTrue(event.has("log_id") && event.has("network"));
    }

    @Test
    public void heartServiceCallsHeartAndPostsWhatTheAppReactsTo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.savePref(app, "key_user_token", "tok1");
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        // create followed by startCommand with flags 0 and start id 1 runs the service as a real
        // start would, which sends the heartbeat.
        ServiceController<HeartService> controller = Robolectric.buildService(HeartService.class).create().startCommand(0, 1);
        try {
            Hit hit = hits.poll(10, TimeUnit.SECONDS);
            assertNotNull("no heartbeat reached the server", hit);
            // The token saved above is sent as a query parameter on a GET.
            assertEquals("GET /v2/app/heart?token=tok1", hit.target);
            // The answer is delivered on the main looper.
            long end = System.currentTimeMillis() + 10000;
            // Handlers run on the main looper, which only moves when idled, so the loop idles it
            // every 20 ms until four events arrive or ten seconds pass.
            while (recorder.events.size() < 4 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The recorded list is the failure message, so a missing event shows what did arrive.
            assertTrue(recorder.events.toString(), recorder.events.contains("push_history:true"));
            assertTrue(recorder.events.toString(), recorder.events.contains("message_dot:true"));
            assertTrue(recorder.events.toString(), recorder.events.contains("new_follow:true"));
            assertTrue(recorder.events.toString(), recorder.events.contains("record:true"));
        } finally {
            controller.destroy();
            EventBus.getDefault().unregister(recorder);
        }
    }

    public static class Recorder {
        /**
         * Appended by the handlers on the main looper and read by the test on the same thread
         * while it idles the looper.
         */
        final List<String> events = new ArrayList<>();

        /**
         * greenrobot EventBus picks these handlers by the onEventMainThread name and runs them on
         * the main thread; each records the event kind with its boolean.
         */
        public void onEventMainThread(PushHistoryEvent event) {
            events.add("push_history:" + flag(event));
        }

        public void onEventMainThread(MessageDotEvent event) {
            events.add("message_dot:" + flag(event));
        }

        public void onEventMainThread(NewFollowVideoEvent event) {
            events.add("new_follow:" + flag(event));
        }

        public void onEventMainThread(RecordEvent event) {
            events.add("record:" + flag(event));
        }

        /** The event's one boolean (its only public no-argument boolean getter). */
        private static Object flag(Object event) {
            for (java.lang.reflect.Method m : event.getClass().getMethods()) {
                if (m.getParameterCount() == 0 && m.getReturnType() == boolean.class && m.getDeclaringClass() == event.getClass()) {
                    try {
                        return m.invoke(event);
                    } catch (Exception e) {
                        return e;
                    }
                }
            }
            return null;
        }
    }

    /** An AppManager that answers every context with the application and has no managers. */
    private static AppManager registry(Application app) {
        // Every AppManager call is answered by the return type. ContextWrapper and its supertypes,
        // Context and Object included, get the application; boolean gets false, int 0 and String
        // the empty string, so proxied toString, hashCode and equals also return "", 0 and false.
        // Any other type gets null.
        return (AppManager) Proxy.newProxyInstance(AppManager.class.getClassLoader(), new Class<?>[]{AppManager.class},
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type.isAssignableFrom(ContextWrapper.class) || type == Context.class) {
                        return app;
                    }
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    if (type == String.class) {
                        return "";
                    }
                    return null;
                });
    }

    @AfterClass
    public static void stopServer() {
        // Stops at once, with no delay for open exchanges; clearing the field lets a later first
        // setUp bind the port again.
        server.stop(0);
        server = null;
    }
}
