package com.lorrarix.ui;

import com.lorrarix.util.TXZFileConfigUtil;

/**
 * UI2.0管理类
 */
public class UI2Manager {
    private static final UI2Manager sInstance = new UI2Manager();

    private UI2Manager() {
    }

    public static UI2Manager getInstance() {
        return sInstance;
    }

    /**
     * Path of the packed skin file (config key_preferential_skin_file); "" when none is set.
     */
    public String roadSkinFile() {
        String path = TXZFileConfigUtil.getSingleConfig(TXZFileConfigUtil.KEY_PREFERENTIAL_SKIN_FILE);
        return path == null ? "" : path.trim();
    }
}
