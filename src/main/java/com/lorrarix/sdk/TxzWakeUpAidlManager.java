package com.lorrarix.sdk;

import com.lorrarix.sdk.bean.InitParam;

/**
 * Keeps the wake-up settings handed to the core at init in step with later changes, so the
 * InitParam sent again after a reconnect carries them.
 */
public class TxzWakeUpAidlManager {
    private static final TxzWakeUpAidlManager sInstance = new TxzWakeUpAidlManager();

    private final WakeUpAidl mWakeUpAidl = new WakeUpAidl();

    public static TxzWakeUpAidlManager getInstance() {
        return sInstance;
    }

    public WakeUpAidl getWakeUpAidl() {
        return mWakeUpAidl;
    }

    public static class WakeUpAidl {
        public void setLogoPath(String logoPath) {
            InitParam initParam = TxzInitManager.getInstance().getInitParam();
            if (initParam != null) {
                initParam.setLogoPath(logoPath);
            }
        }
    }
}
