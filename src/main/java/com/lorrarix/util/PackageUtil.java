/*
 * Wraps PackageManager lookups for other installed apps: launching one by package name, checking
 * that it is installed, and reading its label, PackageInfo and icon. openApp tries a chain of
 * launch methods and stops at the first that starts an activity, handing its three intent-query
 * attempts to startFirstResolvedActivity. Launches go through AppLogicUtil.getApplication() with
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when the starting context is not an Activity.
 * Failures are logged or swallowed, never thrown.
 */
package com.lorrarix.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.lorrarix.ui.activity.SdkEmptyActivity;

import java.util.Iterator;
import java.util.List;

public class PackageUtil {

    //打开该packageName的应用
    public static void openApp(String packageName) {
        LogUtil.logd("openApp:" + packageName);
        try {
            PackageManager packageManager = AppLogicUtil.getApplication().getPackageManager();
            // The launcher intent the target app declares is the preferred route. It is null when
            // the package is missing or declares none, which sends control to the fallbacks.
            Intent baseIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (baseIntent != null) {
                baseIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                AppLogicUtil.getApplication().startActivity(baseIntent);
                LogUtil.logd("openApp by getLaunchIntentForPackage");
                return;
            }

            // The fallbacks widen step by step: MAIN with LAUNCHER, then MAIN alone, then LAUNCHER
            // with no action, each limited to the package by setPackage.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            if (startFirstResolvedActivity(intent)) {
                LogUtil.logd("openApp by MAIN+LAUNCHER");
                return;
            }

            intent = new Intent(Intent.ACTION_MAIN, null);
            intent.setPackage(packageName);
            if (startFirstResolvedActivity(intent)) {
                LogUtil.logd("openApp by MAIN");
                return;
            }
            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            if (startFirstResolvedActivity(intent)) {
                LogUtil.logd("openApp by LAUNCHER");
                return;
            }

            // 最后尝试直接启动应用声明的第一个Activity
            try {
                // Starts whichever activity the manifest lists first, which need not be an entry
                // screen. A package with no activities leaves activities null, so this throws and
                // is only logged by the inner catch.
                PackageInfo packageinfo = AppLogicUtil.getApplication().getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if(packageinfo.activities.length > 0) {
                    ComponentName componentName = new ComponentName(
                            packageName, packageinfo.activities[0].name);
                    Intent firstActivityIntent = new Intent();
                    firstActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    firstActivityIntent.setComponent(componentName);
                    AppLogicUtil.getApplication().startActivity(firstActivityIntent);
                    LogUtil.logd("openApp by last method");
                }
            } catch (Exception ex) {
                LogUtil.w("PackageUtil", "openApp: open first activity failed");
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            LogUtil.w("PackageUtil", "openApp: failed!!! " + packageName);
            ex.printStackTrace();
        }
    }

    /**
     * Starts only the first match the query returns, and writes NEW_TASK and the explicit
     * component into the caller's intent. Returns true once startActivity returns without
     * throwing; an empty result, a null entry or any exception gives false, so openApp moves on to
     * its next attempt.
     */
    private static boolean startFirstResolvedActivity(Intent intent) {
        try {
            PackageManager packageManager = AppLogicUtil.getApplication().getPackageManager();
            List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
            Iterator<ResolveInfo> it = apps.iterator();
            if (!it.hasNext()) {
                return false;
            }

            ResolveInfo info = it.next();
            if (info == null) {
                return false;
            }

            String packageName = info.activityInfo.packageName;
            String activityName = info.activityInfo.name;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName component = new ComponentName(packageName, activityName);
            intent.setComponent(component);

            AppLogicUtil.getApplication().startActivity(intent);
            return true;
        } catch (Exception ex) {
            // 启动失败时返回false
        }

        return false;
    }

    public static boolean checkAppExist(String pkgName) {
        // Null and "" are rejected before any lookup.
        if (null == pkgName || "".equals(pkgName)) {
            return false;
        }
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed;
            // the catch logs it and falls through to false.
            ApplicationInfo info = AppLogicUtil.getApplication().getPackageManager()
                    .getApplicationInfo(pkgName, 0);
            if (null != info) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.d("PackageUtil", pkgName + " not exists");
        }
        return false;
    }

    public static void startActivityByEmptyActivity(Intent intent){
        // The target intent travels as the "intent" extra, with "data" set to "activity", into
        // SdkEmptyActivity, which starts in a new task; the target itself is not started here.
        Intent wrapperIntent = new Intent(AppLogicUtil.getApplication(), SdkEmptyActivity.class);
        wrapperIntent.putExtra("data", "activity");
        wrapperIntent.putExtra("intent", intent);
        wrapperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppLogicUtil.getApplication().startActivity(wrapperIntent);
    }

    /**
     * 根据包名获取应用名称
     */
    public static String getAppName(Context ctx, String pkgName) {
        if (ctx == null) {
            return null;
        }

        try {
            // A context for the target package is created first, so a missing package throws right
            // there; the PackageInfo then goes to the overload below for its label.
            PackageManager pm = ctx.createPackageContext(pkgName, 0)
                    .getPackageManager();
            PackageInfo packinfo = pm.getPackageInfo(pkgName, 0);
            return getAppName(ctx, packinfo);

        } catch (Throwable e) {
            // 获取失败时返回null
        }

        return null;
    }

    /**
     * 根据包名获取应用名称
     */
    public static String getAppName(Context ctx, PackageInfo packageInfo) {
        if (ctx == null) {
            return null;
        }

        try{
            // Resources are read through the target app's own context, because labelRes is an id
            // in that app's resource table, not in this one's.
            Context myCtx = ctx.createPackageContext(
                    packageInfo.packageName, 0);

            // A label given as literal text instead of a resource leaves labelRes 0, which throws
            // and yields null. A null packageInfo or a missing package also yields null, since
            // Throwable is caught.
            return myCtx.getResources().getString(packageInfo.applicationInfo.labelRes);
        }catch (Throwable e) {
            // 获取失败时返回null
        }
        return null;
    }

    /**
     * 根据包名获取应用PackageInfo
     */
    public static PackageInfo getAppInfo(Context ctx, String pkgName) {
        if (ctx == null) {
            return null;
        }

        try {
            PackageManager pm = ctx.createPackageContext(pkgName, 0)
                    .getPackageManager();
            return pm.getPackageInfo(pkgName, 0);

        } catch (Throwable e) {
            // 获取失败时返回null
        }

        return null;
    }

    public static Drawable getAppIconByPackageName(Context context, String packageName) {
        Drawable drawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Returns null after printing the stack trace when the package is not installed.
            drawable = pm.getApplicationInfo(packageName , 0).loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
