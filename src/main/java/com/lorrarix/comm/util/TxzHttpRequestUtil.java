/*
 * Posts a JSON body asynchronously through a new OkHttp client, optionally encrypting it first.
 * With encryption on, a random nonce and the current millisecond time feed createTxzPassword. The
 * first 16 characters of the password become the AES key and the rest the IV. The app_id, nonce
 * and _rt headers then carry what the other end needs to derive the same password. Extra headers
 * from the map follow.
 */
package com.lorrarix.comm.util;

import com.lorrarix.util.LogUtil;

import java.util.HashMap;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TxzHttpRequestUtil {
    private static final String TAG = "TxzHttpRequestUtil";

    public static void httpPost(String url, String jsonData, String appId, String appSecret, boolean isEncrypt, final Callback callback) {
        httpPost(url, jsonData, appId, appSecret, null, isEncrypt, callback);
    }

    public static void httpPost(String url, String jsonData, String appId, String appSecret, HashMap<String, String> headerMap, boolean isEncrypt, final Callback callback) {
        String nonce = "";
        String _rt = "";
        if (isEncrypt) {
            nonce = EncryptUtil.createNonce();
            _rt = System.currentTimeMillis() + "";
            LogUtil.i(TAG, "nonce:" + nonce);
            String password = EncryptUtil.createTxzPassword(appId, nonce + _rt, appSecret);
            // If the digest is 32 hex characters, characters 0..15 form the key and 16..31 the IV,
            // giving the 16 bytes each that AES-128-CBC needs.
            jsonData = EncryptUtil.encrypt(jsonData, password.substring(0, 16), password.substring(16));
            LogUtil.i(TAG, "加密后：" + jsonData);
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        Request.Builder requestBuild = new Request.Builder().url(url);
        if (isEncrypt) {
            requestBuild.addHeader("app_id", appId).addHeader("nonce",nonce).addHeader("_rt", _rt);
            LogUtil.e("app_id", appId);
            LogUtil.e("nonce", nonce);
            LogUtil.e("_rt", _rt);
        }

        // addHeader appends, so a map key that repeats a crypto header name adds a second value
        // instead of replacing the first.
        if (headerMap != null && headerMap.size() > 0) {
            for (String key : headerMap.keySet()) {
                requestBuild.addHeader(key, headerMap.get(key));
            }
        }
        Request request = requestBuild.post(requestBody).build();
        // A new client per call; enqueue returns at once and the callback runs later on an OkHttp
        // worker thread.
        TxzHttpUtil.createOkHttpClient().newCall(request).enqueue(callback);
    }

}
