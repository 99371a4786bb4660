/*
 * Either answers a request with a canned JSON response or sends it on and inspects the reply. The
 * request url without its query is looked up in a read-only map of mock responses, and a hit is
 * answered with a 200 response from the prepared builder. Otherwise the real body is read without
 * consuming it. For a successful non-download reply, the JSON passes a server time to ServerClock
 * and a result code, and any code other than 0 raises an ApiException. Timeouts, refused
 * connections, and other IO failures that also fail their one retry leave the method as an
 * ApiException.
 */
package com.lanmerio.ypnetmodule.mock;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.exception.ApiException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns a mock response for registered urls, otherwise proceeds with the request
 * and checks the result code of the JSON response.
 */
public class MockInterceptor {

    public static final String basePath = ApiClient.baseUrl;
    private static Map<String, MockResponse> mockResponses = new HashMap<>();

    static {
        // mock responses are keyed by the request url without query
        mockResponses = Collections.unmodifiableMap(mockResponses);
    }

    public static Response mockOrProceed(Interceptor.Chain chain) {
        okhttp3.Response.Builder builder = new okhttp3.Response.Builder()
                .code(200)
                .message("")
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .addHeader("content-type", "application/json");

        okhttp3.Request request = chain.request();
        String requestPath = request.url().toString();
        // Matching and error messages both use the url minus its query, so urls ending in ?t=5 and
        // ?t=6 map to the same entry.
        if (requestPath.contains("?")) {
            requestPath = requestPath.substring(0, requestPath.indexOf("?"));
        }

        Response response = null;
        if (mockResponses.keySet().contains(requestPath)) {
            builder.body(ResponseBody.create(MediaType.parse("application/json"), mockResponses.get(requestPath).getBody(requestPath)));
            return builder.build();
        } else {
            try {
                response = chain.proceed(request);
                if (!isDownload(request)) {
                    ResponseBody responseBody = response.body();
                    BufferedSource source = responseBody.source();
                    // Requesting Long.MAX_VALUE buffers the whole body, and reading a clone of the
                    // buffer leaves the original unread for the caller.
                    source.request(Long.MAX_VALUE);
                    String body = source.buffer().clone().readString(Charset.defaultCharset());

                    if (response.isSuccessful()) {
                        JSONObject responseJson = new JSONObject(body);
                        // optInt yields 0 when code is absent or not a number, so such a reply
                        // counts as success.
                        int resultCode = responseJson.optInt("code");

                        // This runs before the code check. If currentTime is missing, getLong
                        // throws a JSONException that is only logged, so the code is never
                        // checked.
                        checkCurrentTime(responseJson);

                        if (resultCode != 0) {

                            String path = request.url().url().getPath();
                            throw new ApiException(path, responseJson);
                        }
                    }
                }
            } catch (SocketTimeoutException e) {
                // Exceptions thrown inside a catch block are not caught by the later clauses, so
                // these leave the method.
                throw new ApiException(e, requestPath);
            } catch (ConnectException e) {
                throw new ApiException(e, requestPath);
            } catch (IOException e) {
                try {
                    // Other IO failures get one retry with a copy of the request; if that also
                    // fails, it leaves the method as an ApiException with the url minus its query.
                    response = chain.proceed(chain.request().newBuilder().build());
                } catch (IOException e1) {
                    ThrowableExtension.printStackTrace(e);
                    throw new ApiException(e1, requestPath);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (ApiException e) {
                // The ApiException raised for a nonzero code lands here and is logged, and the
                // response is still returned.
                ThrowableExtension.printStackTrace(e);
            }
            return response;
        }
    }

    private static void checkCurrentTime(JSONObject responseJson) throws JSONException {
        long currentTime = responseJson.getLong("currentTime");
        ServerClock.getInstance().setServerTime(currentTime);
    }

    /**
     * Whether the request carries a download header.
     */
    private static boolean isDownload(Request request) {
        // Any non-empty value of the download header counts.
        boolean isDownload = !TextUtils.isEmpty(request.header("download"));
        return isDownload;
    }
}
