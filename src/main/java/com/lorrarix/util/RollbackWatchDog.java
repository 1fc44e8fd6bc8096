/*
 * Detects a rollback by comparing the version code read in init with the one stored under
 * "version_code" by the last check. init must run before check: until it has stored prefs and read
 * a version, check does nothing. check logs when the stored code is higher, then stores the
 * current one, so each rollback is logged once.
 */
package com.lorrarix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Remembers the installed version code and notices when a later start runs an older one, i.e. the
 * app was rolled back.
 */
public class RollbackWatchDog {
    private static final String TAG = "RollbackWatchDog";
    private static final RollbackWatchDog sInstance = new RollbackWatchDog();

    private SharedPreferences prefs;
    /**
     * -1 means the version could not be read, and check then skips.
     */
    private long versionCode = -1;

    public static RollbackWatchDog getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("rollback_watchdog", Context.MODE_PRIVATE);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.getLongVersionCode();
        } catch (Exception e) {
            LogUtil.w(TAG, "version unknown: " + e);
        }
    }

    public void check() {
        if (prefs == null || versionCode < 0) {
            return;
        }
        long last = prefs.getLong("version_code", -1);
        if (last > versionCode) {
            LogUtil.w(TAG, "recovered from rollback: " + last + " -> " + versionCode);
        }
        if (last != versionCode) {
            prefs.edit().putLong("version_code", versionCode).apply();
        }
    }
}
