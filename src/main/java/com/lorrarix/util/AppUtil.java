/*
 * Static helpers around the Android PackageManager and activity launching. They read the calling
 * app's version name and code, load another package's icon, open a URL or a market page, and
 * reflectively create the WebView provider ahead of time. Lookups that fail with
 * NameNotFoundException print the stack trace and return a default (null or 0) instead of
 * throwing. openBrowser and openMarket add FLAG_ACTIVITY_NEW_TASK so a non-activity Context can
 * start them. hookWebView builds a provider through WebViewFactory's private members and stores it
 * into that class's static provider field only when the field is still empty.
 */
package com.lorrarix.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppUtil {

    /**
     * Throwing here also stops an instance from being created through reflection, so the class
     * stays a static-only holder.
     */
    private AppUtil() {
        throw new UnsupportedOperationException("AppUtil cannot instantiated");
    }

    /**
     * 获取应用程序的versionName
     */
    public static String getAppVersionName(Context context) {
        // Stays null when the own-package lookup throws, so callers must handle a null name.
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取应用程序的versionCode
     */
    public static int getAppVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays 0 when the lookup throws, so a 0 result can mean either a failed lookup or a real
        // code of 0.
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取指定包名的应用程序图标
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // getApplicationIcon throws NameNotFoundException for a package that is not installed, and
        // the method then returns null.
        Drawable icon = null;
        try {
            icon = pm.getApplicationIcon(packageName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Open browser
     */
    public static boolean openBrowser(Context mContext, String urlStr) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String url = urlStr;
        if (!url.startsWith("http")) {
            url = "https://" + urlStr;
        }
        intent.setData(Uri.parse(url));
        // resolveActivity returns null when no installed activity handles the VIEW intent.
        // Checking first returns false instead of letting startActivity fail.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            // createChooser returns a new wrapper Intent, so NEW_TASK is set again on that
            // wrapper, which is the intent actually started.
            mContext.startActivity(Intent.createChooser(intent, "Open Browser").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            Log.d("AppUtil", "openBrowser:open browser successfully");
            return true;
        } else {
            Log.d("AppUtil", "openBrowser: url is false or can't find browser");
            return false;
        }
    }

    /**
     * 到app应用商店指定包名
     */
    public static boolean openMarket(String packageName, String store) {
        try {
            // An empty or null package name returns false before any intent is built.
            if (TextUtils.isEmpty(packageName))
                return false;
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A non-empty store restricts the intent to that one app package. An empty store
            // leaves the choice of market app to the system.
            if (!TextUtils.isEmpty(store)) {
                intent.setPackage(store);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any exception thrown while starting, including one from PackageUtil, is caught below
            // and turned into false.
            PackageUtil.startActivityByEmptyActivity(intent);
            Log.d("AppUtil", "openMarket: open the market successfully");
        } catch (Exception e) {
            Log.d("AppUtil", "openMarket: open the market fail");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns true in three cases: a provider already exists, the SDK is below LOLLIPOP_MR1, or a
     * new provider was built and stored. Any reflection failure logs and returns false.
     */
    public static boolean hookWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            // The provider field is static, so it is read with a null receiver.
            Object sProviderInstance = field.get(null);
            if (sProviderInstance != null) {
                LogUtil.i("AppUtil", "sProviderInstance isn't null");
                return true;
            }

            Method getProviderClassMethod = null;
            // Above LOLLIPOP_MR1 the provider class comes from getProviderClass, and at exactly
            // LOLLIPOP_MR1 it comes from getFactoryClass. Older versions return early without
            // touching anything.
            if (sdkInt > Build.VERSION_CODES.LOLLIPOP_MR1) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == Build.VERSION_CODES.LOLLIPOP_MR1) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                LogUtil.i("AppUtil", "Don't need to Hook WebView");
                return true;
            }
            getProviderClassMethod.setAccessible(true);
            // The method is static, so the receiver passed to invoke is ignored.
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
            delegateConstructor.setAccessible(true);
            // Below O the provider is built through a public constructor taking a WebViewDelegate.
            // From O on it comes from a static factory method on the provider class.
            if (sdkInt < Build.VERSION_CODES.O) {
                Constructor<?> providerConstructor = providerClass.getConstructor(
                        delegateClass);
                if (providerConstructor != null) {
                    providerConstructor.setAccessible(true);
                    sProviderInstance = providerConstructor.newInstance(
                            delegateConstructor.newInstance());
                }
            } else {
                Field chromiumMethodName = factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
                chromiumMethodName.setAccessible(true);
                String chromiumMethodNameStr = (String) chromiumMethodName.get(null);
                // The factory method name is read from a static field. When that field holds null,
                // the name "create" is used instead.
                if (chromiumMethodNameStr == null) {
                    chromiumMethodNameStr = "create";
                }
                Method staticFactory = providerClass.getMethod(chromiumMethodNameStr, delegateClass);
                if (staticFactory != null) {
                    sProviderInstance = staticFactory.invoke(null, delegateConstructor.newInstance());
                }
            }

            if (sProviderInstance != null) {
                // Field.set ignores its object argument for a static field, so this writes the new
                // provider into WebViewFactory's static slot.
                field.set("sProviderInstance", sProviderInstance);
                LogUtil.i("AppUtil", "Hook success!");
                return true;
            } else {
                LogUtil.i("AppUtil", "Hook failed!");
                return false;
            }

        } catch (Throwable e) {
            LogUtil.i("AppUtil", "Hook failed!");
            LogUtil.e("AppUtil", "", e);
            return false;
        }
    }
}
