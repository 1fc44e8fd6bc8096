/*
 * Rescales a context's density so that layouts drawn for a fixed design size fill the screen. The
 * orientation is judged from the screen's pixel sizes: portrait uses screen width over design
 * width, and landscape uses screen height over design height. The applyDpi overloads only pick the
 * axis, setCustomDensityByWidth and setCustomDensityByHeight compute the ratio, and applyDensity
 * writes it into the target context's metrics and configuration. The source context is only read,
 * for its metrics.
 */
package com.lorrarix.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lorrarix.util.LogUtil;

import java.util.Locale;

/**
 * 布局缩放工具
 */
public class DpiUtils {
    /**
     * 修改根据屏幕尺寸判断横竖屏
     *
     * @param sourceContext 源Context
     * @param targetContext 目标Context
     * @param WidthSize     竖屏下宽度像素
     * @param HeightSize    横屏下高度像素
     */
    public static void applyDpi(Context sourceContext, Context targetContext, float WidthSize,
                                float HeightSize) {
        // Pixel sizes come from the source context's current metrics, so they follow its present
        // rotation.
        int screenWidth = sourceContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = sourceContext.getResources().getDisplayMetrics().heightPixels;

        LogUtil.logp("InitializationProcess::",
                String.format(Locale.getDefault(), "applyDpi screenWidth=%d, screenHeight=%d", screenWidth, screenHeight));

        boolean isHor = false;
        // A square screen, where height equals width, takes the portrait branch and scales by
        // width.
        if (screenHeight >= screenWidth) {
            isHor = false;
        } else {
            isHor = true;
        }
        Log.d("DpiUtils", "applyDpi isHor:" + isHor);

        // Example: a 1920x1080 landscape screen with HeightSize 360 gives density 1080/360 = 3.0,
        // and a 1080x1920 portrait screen with WidthSize 360 also gives 3.0.
        if (isHor) {
            setCustomDensityByHeight(targetContext, screenHeight, HeightSize);
        } else {
            setCustomDensityByWidth(targetContext, screenWidth, WidthSize);
        }
    }

    /**
     * 修改根据屏幕尺寸判断横竖屏
     *
     * @param sourceContext 源Context
     * @param targetContext 目标Context
     * @param WidthSize     竖屏下宽度像素
     * @param HeightSize    横屏下高度像素
     * @param screenWidth   屏幕宽度
     * @param screenHeight  屏幕高度
     */
    public static void applyDpi(Context sourceContext, Context targetContext, float WidthSize,
                                float HeightSize, float screenWidth, float screenHeight) {
        LogUtil.d("DpiUtils", String.format(Locale.getDefault(), "applyDpi screenWidth=%f, screenHeight=%f", screenWidth, screenHeight));
        // A zero in either given size falls back to the other overload, which reads the sizes from
        // the source context's metrics instead.
        if (screenHeight == 0 || screenWidth == 0) {
            LogUtil.d("DpiUtils", "applyDpi: screenWidth = 0 or screenHeight = 0");
            applyDpi(sourceContext, targetContext, WidthSize, HeightSize);
            return;
        }

        boolean isHor = false;
        if (screenHeight >= screenWidth) {
            isHor = false;
        } else {
            isHor = true;
        }
        Log.d("DpiUtils", "applyDpi isHor:" + isHor);

        if (isHor) {
            setCustomDensityByHeight(targetContext, screenHeight, HeightSize);
        } else {
            setCustomDensityByWidth(targetContext, screenWidth, WidthSize);
        }
    }


    private static void applyDensity(Context context, DisplayMetrics displayMetrics, float targetDensity) {
        // DENSITY_DEFAULT is 160 and the cast truncates, so a density of 3.0 gives 480 dpi and
        // 2.75 gives 440 dpi.
        int targetDensityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);
        Log.d("DpiUtils", "Target Density:" + targetDensity);
        Log.d("DpiUtils", "Target Density:" + targetDensityDpi + "dpi");

        // scaledDensity is set equal to density, so sp sizes scale by the same factor as dp sizes.
        displayMetrics.scaledDensity = targetDensity;
        displayMetrics.density = targetDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics appDisplayMetrics = context.getResources().getDisplayMetrics();
        appDisplayMetrics.scaledDensity = targetDensity;
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        final Resources resources = context.getResources();

        final Configuration configuration = resources.getConfiguration();

        // Configuration.densityDpi exists only from API 17, so on older versions only the metrics
        // carry the new density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.densityDpi = targetDensityDpi;
        }

        // Pushes the configuration and the passed metrics into the resources, so values looked up
        // afterwards use the new density.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * @param context      目标Context
     * @param screenWidth  宽度像素
     * @param designWidth  效果图宽度
     */
    public static void setCustomDensityByWidth(Context context, float screenWidth,
                                               float designWidth) {
        // 修改density值为屏幕宽度与效果图宽度之比
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // This is a float division, so a designWidth of 0 with a nonzero screen width gives an
        // infinite density.
        float targetDensity = screenWidth / (designWidth);
        applyDensity(context, displayMetrics, targetDensity);
    }

    /**
     * @param context      目标Context
     * @param screenHeight 高度像素
     * @param designHeight 效果图高度
     */
    public static void setCustomDensityByHeight(Context context, float screenHeight,
                                                float designHeight) {
        // 修改density值为屏幕高度与效果图高度之比
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Same ratio as the width case but along the height axis. For example, a height of 1080
        // with a design height of 360 gives 3.0.
        float targetDensity = screenHeight / (designHeight);
        applyDensity(context, displayMetrics, targetDensity);
    }
}
