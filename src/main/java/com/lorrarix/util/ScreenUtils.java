/*
 * Holds the pixel size passed to loadScreenConfig and converts it to dp through DisplayUtil with
 * the app context; each later load overwrites the size.
 */
package com.lorrarix.util;

/**
 * The real display size, loaded once at start; the getters return 0 until then.
 */
public class ScreenUtils {
    private static int realWidth;
    private static int realHeight;

    public static void loadScreenConfig(int widthPx, int heightPx) {
        realWidth = widthPx;
        realHeight = heightPx;
    }

    public static int getRealHeight() {
        return realHeight;
    }

    public static int getScreenWidthDp() {
        return toDp(realWidth);
    }

    public static int getScreenHeightDp() {
        return toDp(realHeight);
    }

    private static int toDp(int px) {
        // An unloaded size or a missing app context yields 0 rather than a conversion.
        if (px == 0 || AppLogicUtil.get() == null) {
            return 0;
        }
        return DisplayUtil.INSTANCE.px2dip(AppLogicUtil.get(), px);
    }
}
