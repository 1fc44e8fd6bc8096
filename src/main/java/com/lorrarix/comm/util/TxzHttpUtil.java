/*
 * Builds OkHttp clients with the SSL socket factory, trust manager and hostname verifier from
 * SSLSocketClient, and timeouts given in seconds.
 */
package com.lorrarix.comm.util;

import com.lorrarix.util.SSLSocketClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TxzHttpUtil {

    public static OkHttpClient createOkHttpClient() {
        // Default of 60 seconds for both connect and read.
        Integer timeout = 60;
        return createOkHttpClient(timeout, timeout);
    }

    public static OkHttpClient createOkHttpClient(Integer connectTimeout, Integer readTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getX509TrustManager())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        // A null timeout leaves OkHttp's own default in place.
        if (connectTimeout != null) {
            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        }
        if (readTimeout != null) {
            builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        }
        return builder.build();
    }
}
