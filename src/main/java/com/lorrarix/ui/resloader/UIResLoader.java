package com.lorrarix.ui.resloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.lorrarix.ui.GlobalContext;
import com.lorrarix.ui.UiContext;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

/**
 * 皮肤资源加载
 * Holds the loaded skin apk: its classes (through UiClassLoader) and a UiContext over its
 * resources. Before a skin is loaded, classes come from the app itself.
 */
public class UIResLoader {
    private static final UIResLoader sInstance = new UIResLoader();

    private ClassLoader mClassLoader;
    private Context mContext;

    private UIResLoader() {
    }

    public static UIResLoader getInstance() {
        return sInstance;
    }

    /**
     * @param skinPath the skin apk, as unpacked by SkinPackageUtil.skinDecryptWithPassword
     */
    public boolean load(String skinPath) {
        Context context = AppLogicUtil.get();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(skinPath, 0);
        if (info == null || info.applicationInfo == null) {
            LogUtil.loge("[UI2.0] not a skin apk: " + skinPath);
            return false;
        }
        info.applicationInfo.sourceDir = skinPath;
        info.applicationInfo.publicSourceDir = skinPath;
        try {
            Resources resources = pm.getResourcesForApplication(info.applicationInfo);
            ClassLoader loader = new UiClassLoader(skinPath,
                    context.getDir("skin_dex", Context.MODE_PRIVATE).getPath(), null, context.getClassLoader());
            mContext = new UiContext(context, android.R.style.Theme, loader, resources);
            mClassLoader = loader;
            return true;
        } catch (Throwable e) {
            LogUtil.loge("[UI2.0] load skin error: " + skinPath, e);
            return false;
        }
    }

    /**
     * The context skin views are built in: the skin's resources and classes once loaded.
     */
    public Context getContext() {
        return mContext != null ? mContext : GlobalContext.getModified();
    }

    /**
     * Creates className with its no-arg constructor; null when it cannot be loaded or created.
     */
    public Object getClassInstance(String className) {
        ClassLoader loader = mClassLoader != null ? mClassLoader : UIResLoader.class.getClassLoader();
        try {
            return loader.loadClass(className).newInstance();
        } catch (Throwable e) {
            LogUtil.loge("[UI2.0] getClassInstance error: " + className, e);
            return null;
        }
    }
}
