package com.lorrarix.ui.resloader;

import com.lorrarix.util.LogUtil;

/**
 * 皮肤资源加载
 * Creates the skin's classes by name.
 */
public class UIResLoader {
    private static final UIResLoader sInstance = new UIResLoader();

    private UIResLoader() {
    }

    public static UIResLoader getInstance() {
        return sInstance;
    }

    /**
     * Creates className with its no-arg constructor; null when it cannot be loaded or created.
     */
    public Object getClassInstance(String className) {
        try {
            return UIResLoader.class.getClassLoader().loadClass(className).newInstance();
        } catch (Throwable e) {
            LogUtil.loge("[UI2.0] getClassInstance error: " + className, e);
            return null;
        }
    }
}
