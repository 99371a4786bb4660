package com.lanmerio.ypbasemodule.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.util.Md5Utils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Numbered requests of the older screens against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    /**
     * Static so that one server outlives the per-test instances JUnit creates; a second
     * HttpServer.create on port 8080 would fail with the address in use.
     */
    private static HttpServer server;
    /**
     * Reply bodies keyed by request path; the test thread writes them and the server's handler
     * thread reads them, hence the concurrent map.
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
                // String.valueOf stores the text "null" for a request without a query, since
                // ConcurrentHashMap rejects null values.
                queries.put(path, String.valueOf(exchange.getRequestURI().getRawQuery()));
                // An unregistered path still gets HTTP 200, with a body whose code is 404, so the
                // client sees a server answer rather than a transport error.
                byte[] body = replies.getOrDefault(path, "{\"code\":404}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The exact length is given because a length of 0 would make HttpServer send a
                // chunked body.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
    }

    @AfterClass
    public static void tearDown() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Test
    public void numberedRequestReachesItsEndpointSignedAndParsesItsModel() throws Exception {
        replies.put("/v2/member/getMemberInfo",
                "{\"code\":0,\"message\":\"\",\"currentTime\":1700000000,\"data\":{\"id\":\"7\",\"nickname\":\"Ann\"}}");
        AtomicReference<Object[]> answer = new AtomicReference<>();

        // Request id 16 is expected to reach /v2/member/getMemberInfo; the callback's requestId
        // echoes it back.
        HttpRequest.request(RuntimeEnvironment.getApplication(), 16,
                RequestParams.create().put("token", "tk-1").put("page", 2).build(),
                (success, code, requestId, msg, data) -> answer.set(new Object[]{success, code, requestId, data}));
        await(answer);

        assertEquals(true, answer.get()[0]);
        assertEquals(0, answer.get()[1]);
        assertEquals(16, answer.get()[2]);
        assertEquals("Ann", ((UserModel) answer.get()[3]).getNickname());
        // Besides the plain fields, "data" carries every field but the token, signed.
        Uri sent = Uri.parse("http://x/?" + queries.get("/v2/member/getMemberInfo"));
        assertEquals("tk-1", sent.getQueryParameter("token"));
        JSONObject data = new JSONObject(new String(Base64.decode(sent.getQueryParameter("data"), Base64.URL_SAFE),
                StandardCharsets.UTF_8));
        assertEquals("2", data.getString("page"));
        // Once the token is kept out, page is the only signed field, so the expected sign is the
        // MD5 of the string "page=2".
        assertEquals(Md5Utils.md5("page=2"), data.getString("sign"));
    }

    @Test
    public void numberedRequestPassesANonZeroCodeOnWithoutAModel() {
        // The reply has no data field, so the callback should get a null model while success stays
        // true and the server's code and message pass through.
        replies.put("/v2/app/heart", "{\"code\":2002,\"message\":\"not logged in\",\"currentTime\":1700000000}");
        AtomicReference<Object[]> answer = new AtomicReference<>();

        HttpRequest.get(RuntimeEnvironment.getApplication(), 32, RequestParams.create().put("token", "").build(),
                (success, code, requestId, msg, data) -> answer.set(new Object[]{success, code, msg, data}), false);
        await(answer);

        assertEquals(true, answer.get()[0]);
        assertEquals(2002, answer.get()[1]);
        assertEquals("not logged in", answer.get()[2]);
        assertNull(answer.get()[3]);
    }

    @Test
    public void refusedConnectionStillAnswersTheCallback() {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        String host = ApiClient.baseUrl;
        // Nothing listens on port 1, so the connection is refused; the old value is put back in
        // finally so later tests reach port 8080 again.
        ApiClient.baseUrl = "http://127.0.0.1:1";
        try {
            HttpRequest.post(RuntimeEnvironment.getApplication(), 12, RequestParams.create().put("file_id", "f1").build(),
                    (success, code, requestId, msg, data) -> answer.set(new Object[]{success, code, requestId}));
            await(answer);
        } finally {
            ApiClient.baseUrl = host;
        }

        assertEquals(false, answer.get()[0]);
        // A refused connection reaches the callback with success false and code -1, and the
        // request id is still echoed.
        assertEquals(-1, answer.get()[1]);
        assertEquals(12, answer.get()[2]);
    }

    /**
     * The reply arrives on a network thread and is posted to the main looper, which Robolectric
     * runs only when asked, so each of up to 500 rounds idles the looper and then sleeps 10 ms,
     * about 5 seconds in all.
     */
    private static void await(AtomicReference<?> answer) {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("no answer", answer.get() != null);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
