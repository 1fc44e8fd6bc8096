/*
 * Base dialog that always makes the window background transparent. When the global bottom margin
 * is positive, it fits the content to the shortened screen. The view is wrapped in a FrameLayout
 * as tall as the real screen, moved up by half the margin and scaled down. With no positive
 * margin, the view is set unchanged.
 */
package com.pelvador.radio.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.pelvador.radio.R
import com.pelvador.radio.RadioApplication
import com.lorrarix.util.LogUtil
import com.lorrarix.util.ScreenUtils

abstract class BaseDialog(context: Context) : Dialog(context) {
    override fun setContentView(view: View) {
        window?.setBackgroundDrawableResource(R.drawable.transparent_background)
        val globalBottomMargin = RadioApplication.getApp().globalBottomMargin
        /// 特殊处理的区域
        if (globalBottomMargin > 0) {
            val layout = FrameLayout(getContext())
            /// 这是为了处理 自定义分辨率后，dialog充满屏幕
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getRealHeight()
            )
            // 不是指向中心，所以需要再乘 1/2，从中心往上 移动
            layout.translationY = (-globalBottomMargin / 2.0f)
            // Example: with a real height of 1920 and a margin of 120, translationY is -60 and the
            // scale factor is 1 - 120/1920 = 0.9375.
            layout.layoutParams = params
            /// 这里是为了处理 dialog 文字的放大
            applyScale(
                view,
                1 - globalBottomMargin * 1.0f / ScreenUtils.getRealHeight()
            )
            /**
             * 根据布局的特征（特别是width）去设置
             * width = match_parent  的view（fragment）的 width = 显示的 width （大于屏幕宽度）
             * width = wrap_content  的view（fragment）的 width = wrap_content
             */
            layout.addView(view, FrameLayout.LayoutParams(layout.layoutParams))
            // The wrapper becomes the dialog content. The original view sits inside it with the
            // wrapper's size.
            super.setContentView(layout)
        } else {
            super.setContentView(view)
        }

    }

    private fun applyScale(view: View, factor: Float) {
        // Both axes use the same factor to keep the aspect ratio. The scaling is around the view's
        // pivot.
        view.scaleX = factor
        view.scaleY = factor
        LogUtil.d("applyScale factor = $factor")
    }

}
