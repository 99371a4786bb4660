/*
 * Builds one OkHttp client and one Retrofit ApiService, lazily and only once, and hands both out.
 * Every request passes through two interceptors in order: the first copies the current common
 * headers onto it, and the second is MockInterceptor. TLS uses SslFactory's socket factory paired
 * with the platform trust manager from defaultTrustManager, when one is found. Bodies are parsed
 * with Gson, and calls come back as RxJava 2 types.
 */
package com.lanmerio.ypnetmodule;

import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypnetmodule.mock.MockInterceptor;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.ssl.SslFactory;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端（单例）：host 取自构建配置，公共请求头来自 HeaderManager，
 * 响应经 MockInterceptor 检查 code 并同步服务器时间
 */
public class ApiClient {

    /**
     * Host without a trailing slash; ApiService paths start with "/".
     */
    public static String baseUrl = StoragePaths.getHost();

    /**
     * volatile so that the double-checked lock in getInstance never hands out a partly built
     * client.
     */
    private static volatile ApiClient instance;

    private final OkHttpClient client;

    private final ApiService service;

    /**
     * baseUrl is read here, once, so changing it after the first getInstance does not move the
     * existing service.
     */
    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    // The header list is read on each request, not when the client is built, so
                    // headers put into HeaderManager later still reach later requests.
                    for (HeaderManager.QueryParam header : HeaderManager.getInstance().build()) {
                        // OkHttp rejects null header values, so unset entries are skipped instead
                        // of failing the call. header() also replaces any value the request
                        // already had under that key.
                        if (header.getValue() != null) {
                            request.header(header.getKey(), header.getValue());
                        }
                    }
                    return chain.proceed(request.build());
                })
                .addInterceptor(MockInterceptor::mockOrProceed);
        X509TrustManager trustManager = defaultTrustManager();
        // Without a trust manager, the builder keeps OkHttp's default TLS setup instead of
        // SslFactory's.
        if (trustManager != null) {
            builder.sslSocketFactory(SslFactory.createSocketFactory(), trustManager);
        }
        client = builder.build();
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }

    /**
     * The OkHttp client behind the service, for the numbered requests of the older screens.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * A JSON request body from the given text.
     */
    public RequestBody createBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * The platform's default trust manager, the same one SslFactory's socket factory checks with.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
