/*
 * On each broadcast that arrives while a network is connected, re-fetches the top-30 list through
 * RequestManager for the country saved under key_top30_select_country. Nothing is fetched while no
 * country is saved.
 */
package com.pelvador.radio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorrarix.util.LogUtil;
import com.pelvador.radio.manager.RequestManager;
import com.pelvador.radio.manager.ThreadPoolManager;

/**
 * 首页网络监听：网络恢复后重新请求当前国家的热门电台
 */
public class BroadcastListener extends BroadcastReceiver {
    private static final String TAG = "BroadcastListener";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registration is not a change.
        if (isInitialStickyBroadcast() || !Utils.isNetworkConnected()) {
            return;
        }
        String country = SharedPreferenceUtil.getString(context, "key_top30_select_country", "");
        LogUtil.i(TAG, "network connected, country = " + country);
        if (!TextUtils.isEmpty(country)) {
            // onReceive runs on the main thread, so the request goes to the thread pool, with the
            // country read here passed in.
            ThreadPoolManager.getInstance().execute(() -> RequestManager.getInstance().getTop30RadioList(country));
        }
    }
}
