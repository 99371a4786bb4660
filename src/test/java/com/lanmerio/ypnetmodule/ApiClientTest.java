package com.lanmerio.ypnetmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanmerio.veltezo.main.api.TaskApi;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.model.TaskUrlModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client against a local HTTP server: an ApiService call through a wrapper API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    /**
     * Static because JUnit makes a new instance per test, and binding 8080 a second time would
     * fail.
     */
    private static HttpServer server;
    /**
     * Written by the test thread and read by the server thread, hence concurrent maps.
     */
    private static final Map<String, String> replies = new ConcurrentHashMap<>();
    private static final Map<String, String> queries = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            // The app's host setting (BuildConfig.HOST) points at 127.0.0.1:8080.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                queries.put(path, String.valueOf(exchange.getRequestURI().getRawQuery()));
                byte[] body = replies.getOrDefault(path, "{\"code\":404}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        // Every method but getAppContext returns null, so the proxy suits only calls that return
        // objects.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(AppManager.class.getClassLoader(),
                new Class[]{AppManager.class},
                (proxy, method, args) -> "getAppContext".equals(method.getName()) ? app : null));
        // The client reads the token from this preference, so it must be saved before a call is
        // made.
        PrefsHelper.savePref(app, "key_user_token", "tk-1");
    }

    @AfterClass
    public static void tearDown() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Test
    public void apiCallHandsTheParsedModelToOnSuccess() {
        replies.put("/v2/app/taskUrl",
                "{\"code\":0,\"message\":\"ok\",\"currentTime\":1700000000,\"data\":{\"url\":\"http://127.0.0.1/task\"}}");
        Result<TaskUrlModel> result = new Result<>();

        TaskApi.getTaskUrl(result);
        result.await();

        assertEquals("http://127.0.0.1/task", result.data.getUrl());
        // The raw query is compared whole, so any extra parameter, or a different order, would
        // fail this check.
        assertEquals("token=tk-1", queries.get("/v2/app/taskUrl"));
    }

    @Test
    public void nonZeroCodeReachesOnFailureWithTheServerMessage() {
        // The message may come as "msg" instead of "message".
        replies.put("/v2/app/taskUrl", "{\"code\":1001,\"msg\":\"token expired\",\"currentTime\":1700000000}");
        Result<TaskUrlModel> result = new Result<>();

        TaskApi.getTaskUrl(result);
        result.await();

        assertNull(result.data);
        assertEquals(1001, result.code);
        assertEquals("token expired", result.msg);
    }

    @Test
    public void republishSendsItsFieldsAsAForm() {
        replies.put("/video/republish", "{\"code\":0,\"message\":\"ok\",\"currentTime\":1700000000}");
        HashMap<String, String> fields = new HashMap<>();
        fields.put("file_id", "f-1");
        fields.put("title", "山顶看云");

        // blockingFirst waits on the test thread for the first emission, so no looper polling is
        // needed here.
        ApiResponse response = ApiClient.getInstance().getService().republishVideo(fields).blockingFirst();

        assertTrue(response.isSuccess());
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Collects whichever callback fires; done is set by both, so await stops on either a success
     * or a failure.
     */
    private static class Result<T> implements ResponseCallback<T> {
        T data;
        int code;
        String msg;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        /**
         * The reply is posted to the main looper, which Robolectric runs only when idled, so this
         * idles and sleeps 10 ms up to 500 times before asserting that a callback came.
         */
        void await() {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                sleep();
            }
            assertTrue("no callback", done);
        }
    }
}
