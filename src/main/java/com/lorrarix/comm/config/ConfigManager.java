package com.lorrarix.comm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorrarix.util.AESUtil;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;
import com.lorrarix.util.MD5Util;

import org.json.JSONObject;

/**
 * Activation state. The content is the server's activation answer (status 1 = with validity
 * period, 2 = no expiry, endTime in epoch ms); it is kept encrypted with the device uuid, so a copy
 * from another device does not decode. Not active until initialize has loaded a stored answer or a
 * new one has been set.
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private static final String SP_NAME = "txz_active_config";
    private static final String KEY_ACTIVE_CONTENT = "key_active_content";

    public static final ConfigManager INSTANCE = new ConfigManager();

    private String uuid;
    private volatile int status = 0;
    private volatile long endTime = 0;

    private ConfigManager() {
    }

    public synchronized void initialize(String uuid) {
        this.uuid = uuid;
        String stored = prefs().getString(KEY_ACTIVE_CONTENT, "");
        if (status == 0 && !TextUtils.isEmpty(stored)) {
            apply(AESUtil.decrypt(stored, MD5Util.generateMD5(uuid)));
        }
        LogUtil.i(TAG, "initialize: active = " + isActive());
    }

    public boolean isActive() {
        return status == 2 || (status == 1 && (endTime == 0 || System.currentTimeMillis() < endTime));
    }

    /**
     * content: the data object of a server answer that granted the activation.
     */
    public synchronized void setActiveContent(String content) {
        apply(content);
        if (uuid != null) {
            prefs().edit().putString(KEY_ACTIVE_CONTENT, AESUtil.encrypt(content, MD5Util.generateMD5(uuid))).commit();
        }
    }

    public synchronized void clearActiveContent() {
        status = 0;
        endTime = 0;
        prefs().edit().remove(KEY_ACTIVE_CONTENT).commit();
        LogUtil.i(TAG, "clearActiveContent");
    }

    private void apply(String content) {
        try {
            JSONObject data = new JSONObject(content);
            endTime = data.optLong("endTime");
            status = data.optInt("status");
        } catch (Exception e) {
            LogUtil.e(TAG, "bad active content", e);
            status = 0;
        }
    }

    private SharedPreferences prefs() {
        return AppLogicUtil.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
