/*
 * Passes both contexts to com.lorrarix.ui.DpiUtils.applyDpi with the design size fixed at 720 by
 * 720, one value for both orientations.
 */
package com.pelvador.radio.utils;

import android.content.Context;

/**
 * 按电台界面的效果图尺寸缩放布局，委托 com.lorrarix.ui.DpiUtils
 */
public class DpiUtils {
    // 效果图：竖屏宽 720，横屏高 720
    private static final float DESIGN_WIDTH = 720f;
    private static final float DESIGN_HEIGHT = 720f;

    public static void applyDpi(Context sourceContext, Context targetContext) {
        com.lorrarix.ui.DpiUtils.applyDpi(sourceContext, targetContext, DESIGN_WIDTH, DESIGN_HEIGHT);
    }
}
