/*
 * Builds an SSLSocketFactory from an SSLContext initialised with the platform's default trust
 * managers, so server certificates are checked against the system trust store. Any failure while
 * creating the context is wrapped in a RuntimeException, so callers face no checked exceptions.
 */
package com.lanmerio.ypnetmodule.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslFactory {

    public static SSLSocketFactory createSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");

            // 使用系统默认的证书校验
            TrustManager[] trustManagers = createTrustManagers();
            sslContext.init(null, trustManagers, new SecureRandom());

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static TrustManager[] createTrustManagers() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }
}
