/*
 * Builds OkHttp clients with connect and read timeouts in seconds; the no-argument form uses 60
 * for both.
 */
package com.pelvador.radio.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TxzHttpUtil {
    public static OkHttpClient createOkHttpClient() {
        return createOkHttpClient(60, 60);
    }

    public static OkHttpClient createOkHttpClient(Integer connectTimeOut, Integer readTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder();
        // A null timeout skips the builder call, so OkHttp's own default stays for that setting.
        if (connectTimeOut != null) {
            builder.connectTimeout(connectTimeOut.intValue(), TimeUnit.SECONDS);
        }
        if (readTimeout != null) {
            builder.readTimeout(readTimeout.intValue(), TimeUnit.SECONDS);
        }
        return builder.build();
    }

}
