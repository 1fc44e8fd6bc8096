/*
 * Holds the application context given at SDK start and two UiContext wrappers built from it. set
 * must run first: until then get throws, and getModified and getTemplate return null.
 */
package com.lorrarix.ui;

import android.content.Context;
import android.content.res.Resources;

/**
 * 全局上下文
 */
public class GlobalContext {
    // 自定义Context
    private static Context modifiedContext;
    // 模板Context
    private static Context templateContext;
    // SDK入口处注入
    private static Context mContext;

    public static void set(Context context) {
        // Only the application context is kept, whatever kind of context the caller passes.
        mContext = context.getApplicationContext();
        initContexts(mContext);
    }


    /**
     *
     * @param context 一定是Application
     */
    private static void initContexts(Context context) {
        // A separate Resources object is built from the application's assets, display metrics and
        // configuration, and both wrappers below receive this same instance.
        Resources customRes = new Resources(context.getAssets(), context.getResources().getDisplayMetrics(),
                context.getResources().getConfiguration());
        modifiedContext = new UiContext(context, android.R.style.Theme, context.getClassLoader(), customRes);
        templateContext = new UiContext(context, android.R.style.Theme, context.getClassLoader(), customRes);
    }


    /**
     * 透传全局Context：提供配置、字符串资源访问等能力，需要Application资源
     */
    public static Context get() {
        if (mContext == null) {
            throw new IllegalStateException("you have not yet initialized the sdk context !");
        }
        return mContext;
    }

    /**
     * 获得自定义Context
     */
    public static Context getModified() {
        return modifiedContext;
    }

    /**
     * 获得模板Context
     */
    public static Context getTemplate() {
        return templateContext;
    }


}
