/*
 * Converts between pixels and dp or sp using the context's density or scaled density. Each result
 * adds 0.5 before truncating, which rounds non-negative values to the nearest integer.
 */
package com.lorrarix.util

import android.content.Context

object DisplayUtil {

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // For example, 15 px at density 2.0 gives 7.5 + 0.5, which truncates to 8.
        return (pxValue / scale + 0.5f).toInt()
    }

    @JvmStatic
    fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    fun px2sp(context: Context, pxValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

}
