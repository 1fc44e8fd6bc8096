/*
 * Bridges weather queries between this process and the "com.lorrarix.txz" endpoint over IPC.
 * registerRemoteWeather stores a handler in a static field and installs a command processor under
 * the remote-weather prefix. Incoming "request" commands are parsed from JSON and passed to the
 * handler, "cancel" commands call cancelWeather, and results go back through sendWeatherResponse.
 * The broadcast switch is remembered so onReconnect can send it again.
 */
package com.lorrarix.sdk;

import app.ipc.IpcSender;

import com.lorrarix.sdk.service.TXZService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * service节点回调资讯扩展能力
 */
public class TxzWeatherManager {
    public static final String TXZ_WEATHER_PREFIX = "txz.weather.";
    public static final String REMOTE_WEATHER_PREFIX = "txz.remoteWeather.";

    public static final String WEATHER_REQUEST = "request";
    public static final String WEATHER_CANCEL = "cancel";
    public static final String WEATHER_REGISTER = "register";
    public static final String WEATHER_RESPONSE = "response";
    public static final String WEATHER_BROADCAST = "broadcast";

    private volatile static TxzWeatherManager instance;
    private static IRemoteWeather remoteWeather;
    private Boolean bOpenWeatherBroadcast = null;

    /**
     * Returns null when there is no payload or no handler, and otherwise an empty byte array,
     * which includes unknown commands and requests whose JSON failed to parse.
     */
    private static final TXZService.CommandProcessor commandProcessor = (key, command, data) -> {
        if (WEATHER_REQUEST.equals(command)) {
            if (data == null)
                return null;

            if (remoteWeather == null)
                return null;

            try {
                // The payload is decoded with the platform default charset and must hold string
                // keys "action" and "asrResult" plus an object "param"; a missing key throws
                // JSONException, which is printed, and the handler is then not called.
                JSONObject jsonObject = new JSONObject(new String(data));
                String action = jsonObject.getString("action");
                String asrResult = jsonObject.getString("asrResult");
                JSONObject jsonParam = jsonObject.getJSONObject("param");
                remoteWeather.handleWeather(action, asrResult, jsonParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (WEATHER_CANCEL.equals(command)) {
            // The static field is read once into a local so the null check and the call use the
            // same handler even if registerRemoteWeather runs meanwhile.
            IRemoteWeather current = remoteWeather;
            if (current == null)
                return null;

            current.cancelWeather();
        }
        return new byte[0];
    };

    private TxzWeatherManager() {

    }

    /**
     * Double-checked locking; the volatile field lets the unsynchronized first read see a fully
     * built instance.
     */
    public static TxzWeatherManager getInstance() {
        if (instance == null) {
            synchronized (TxzWeatherManager.class) {
                if (instance == null) {
                    instance = new TxzWeatherManager();
                }
            }
        }
        return instance;
    }

    /**
     * The handler is static, so each call replaces it for every caller; the processor is installed
     * before the register message goes out.
     */
    public void registerRemoteWeather(IRemoteWeather remoteWeather) {
        TxzWeatherManager.remoteWeather = remoteWeather;
        TXZService.setCommandProcessor(REMOTE_WEATHER_PREFIX, commandProcessor);
        IpcSender.getInstance().send("com.lorrarix.txz", REMOTE_WEATHER_PREFIX + WEATHER_REGISTER, null);
    }

    public void onReconnect() {
        // Null means setWeatherBroadcast was never called, so nothing is resent.
        if (bOpenWeatherBroadcast != null) {
            setWeatherBroadcast(bOpenWeatherBroadcast);
        }
    }

    public void sendWeatherResponse(String json) {
        // json must be non-null; it is encoded with the platform default charset.
        IpcSender.getInstance().send("com.lorrarix.txz", REMOTE_WEATHER_PREFIX + WEATHER_RESPONSE, json.getBytes());
    }

    public void setWeatherBroadcast(boolean bOpen) {
        // The value is stored before sending so onReconnect can replay the last setting; this
        // message uses the txz.weather. prefix, not the remote-weather one.
        bOpenWeatherBroadcast = bOpen;
        IpcSender.getInstance().send("com.lorrarix.txz", TXZ_WEATHER_PREFIX + WEATHER_BROADCAST, Boolean.toString(bOpen).getBytes());
    }

    /**
     * 资讯代理接口
     */
    public interface IRemoteWeather {
        /**
         * 处理资讯查询请求
         */
        public void handleWeather(String action, String asrResult, JSONObject param);

        /**
         * 主动取消查询资讯回调接口
         */
        public void cancelWeather();
    }
}
