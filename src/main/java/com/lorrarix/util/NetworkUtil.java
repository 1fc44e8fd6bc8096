/*
 * Answers connectivity questions through ConnectivityManager and reachability probes, and fans one
 * system network callback out to any number of listeners. addNetworkStateListener stores a
 * listener in a shared static set. On the first successful add, it registers a single forwarding
 * callback whose onAvailable and onLost calls reach every listener in the set. The remaining
 * helpers keep no state: they check the active network, test an address or send an HTTP HEAD
 * probe.
 */
package com.lorrarix.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;

/**
 * 网络工具类
 *
 */
public class NetworkUtil {

    /**
     * Throwing from the private constructor blocks instantiation even through reflection, since
     * the class offers only static helpers.
     */
    private NetworkUtil() {
        throw new UnsupportedOperationException("NetworkUtil cannot be instantiated");
    }

    /**
     * 判断网络是否连接
     *
     * @param context 上下文
     * @return 网络连接判断
     */
    public static boolean isConnected(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = null;
            // Any exception from the query leaves networkInfo null, which the next line reports as
            // not connected.
            try {
                networkInfo = cm.getActiveNetworkInfo();
            } catch (Exception ex){
                // 获取失败时按未连接处理
            }
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    /**
     * Created once and kept; nothing here unregisters or clears it, so the system callback stays
     * registered after every listener has been removed.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;
    /**
     * A copy-on-write set lets the callback thread iterate listeners while other threads add or
     * remove them, and set semantics keep each listener once.
     */
    private static final Set<ConnectivityManager.NetworkCallback> networkCallbacks = new CopyOnWriteArraySet<>();
    /**
     * synchronized plus the null check make two concurrent first additions register only one
     * system callback.
     */
    private static synchronized void ensureNetworkCallbackRegistered() {
        if (networkCallback != null) {
            return;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            // Only onAvailable and onLost are forwarded; other NetworkCallback events never reach
            // the listeners.
            @Override
            public void onAvailable(Network network) {
                for(ConnectivityManager.NetworkCallback callback : networkCallbacks){
                    callback.onAvailable(network);
                }
            }
            @Override
            public void onLost(Network network) {
                for(ConnectivityManager.NetworkCallback callback : networkCallbacks){
                    callback.onLost(network);
                }
            }
        };

        ConnectivityManager cm = (ConnectivityManager) AppLogicUtil.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest request = new NetworkRequest.Builder()
                .build();
        cm.registerNetworkCallback(request, networkCallback);
    }

    public static void addNetworkStateListener(ConnectivityManager.NetworkCallback callback){
        // add returns false for a listener already present, so a repeat neither duplicates it nor
        // reruns registration.
        if(networkCallbacks.add(callback)) {
            ensureNetworkCallbackRegistered();
        }
    }

    public static void removeNetworkStateListener(ConnectivityManager.NetworkCallback callback){
        networkCallbacks.remove(callback);
    }

    /**
     * 判断wifi 是否连接状态
     *
     * @param context 上下文
     * @return {@code true}: 已连接<br>{@code false}: 未连接
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Only the type of the active network is tested, not whether it is connected, so an active
        // Wi-Fi network still returns true before its connection completes.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 打开网络设置界面
     *
     * @param activity 上下文
     */
    public static void openSetting(Activity activity) {
        // The "/" action given here is replaced by VIEW below; the explicit component alone picks
        // the settings screen, and request code 0 comes back to the activity's onActivityResult.
        Intent intent = new Intent("/");
        ComponentName component = new ComponentName("com.android.settings",
                "com.android.settings.WirelessSettings");
        intent.setComponent(component);
        intent.setAction("android.intent.action.VIEW");
        activity.startActivityForResult(intent, 0);
    }

    public static boolean ping(String domain) {
        try {
            // Resolves the name first, so an unknown host throws UnknownHostException, which is an
            // IOException, and returns false; the probe itself waits up to 3000 ms.
            return InetAddress.getByName(domain).isReachable(3000);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean pingByHttpURLConnection(String domain, int timeOut) {
        HttpURLConnection urlc = null;
        try {
            // domain must be a full URL including its scheme; a bare host name throws
            // MalformedURLException and gives false.
            URL url = new URL(domain);
            urlc = (HttpURLConnection) url.openConnection();
            urlc.setRequestMethod("HEAD");
            // timeOut, in milliseconds, bounds only the connect step. HEAD fetches headers without
            // a body, and only status 200 counts as reachable, so a 204 or a 404 gives false.
            urlc.setConnectTimeout(timeOut);
            return (urlc.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (urlc != null) {
                urlc.disconnect();
            }
        }
    }
}
