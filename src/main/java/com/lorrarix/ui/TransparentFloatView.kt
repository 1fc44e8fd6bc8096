/*
 * Adds a full-screen overlay to the window manager that cannot be touched or focused, so the
 * available screen size can be measured. show and dismiss wrap openView and closeView in Runnables
 * passed to AppLogicUtil.runOnUiGround. isShowing stops both from repeating, and isAttached
 * follows the window attach and detach callbacks. Once attached, launch registers a one-shot
 * pre-draw listener. That listener's subOnPreDraw saves the inflated layout's width and height to
 * shared preferences and passes them to the SubOnPreDrawListener before the window layout is
 * updated.
 */
package com.lorrarix.ui

import android.content.Context
import android.graphics.PixelFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import com.lorrarix.comm.R
import com.lorrarix.util.AppLogicUtil
import com.lorrarix.util.SharedPreferenceUtil

class TransparentFloatView(context: Context) : FrameLayout(context) {
    /**
     * Lateinit: setSubOnPreDrawListener must run before the first pre-draw after attachment, or
     * subOnPreDraw throws UninitializedPropertyAccessException.
     */
    private lateinit var subOnPreDrawListener: SubOnPreDrawListener
    private lateinit var layoutParams: WindowManager.LayoutParams
    private lateinit var windowManager: WindowManager
    private lateinit var mView: View

    /**
     * Read only once, by initLayout during construction, so assigning it later leaves the window
     * type already set in layoutParams unchanged.
     */
    protected var mType: Int = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR

    private var isShowing = false
    private var isAttached = false

    init {
        initLayout()
    }

    private fun initLayout() {
        windowManager = AppLogicUtil.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager

        layoutParams = WindowManager.LayoutParams().apply {
            type = mType
            // Neither focusable nor touchable, so input goes to whatever lies beneath the overlay.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            format = PixelFormat.RGBA_8888
        }

        // With this as root, inflate attaches the layout here and returns the root, so mView is
        // this view itself.
        mView = LayoutInflater.from(
            getContext(),
        ).inflate(R.layout.layout_float_window_transparent, this)
        mView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    private fun openView() {
        if (isShowing) {
            return
        }
        if (!isAttached && !isShowing) {
            Log.d("orange--", "show: addView")
            windowManager.addView(
                this,
                layoutParams,
            )
            dismiss()
        } else {
            Log.d("orange--", "show: isAttach")
            launch()
        }
        isShowing = true
    }

    fun show() {
        AppLogicUtil.runOnUiGround(Runnable { openView() })
    }

    fun dismiss() {
        AppLogicUtil.runOnUiGround(Runnable { closeView() })
    }

    private fun closeView() {
        if (!isShowing) {
            return
        }
        removeAllViews()
        // Only an attached view is removed from the window manager; otherwise just the children
        // are dropped and the flag is reset.
        if (isAttached) {
            windowManager.removeViewImmediate(this)
        }
        isShowing = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        launch()
    }

    private fun launch() {
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so the measurement and the updateViewLayout call below run once
                // per launch, not on every frame.
                viewTreeObserver.removeOnPreDrawListener(this)
                val ret = subOnPreDraw()
                windowManager.updateViewLayout(this@TransparentFloatView, layoutParams)
                // subOnPreDraw returns true, so the current draw goes ahead.
                return ret
            }
        })
    }

    fun subOnPreDraw(): Boolean {
        Log.d("orange20", "subOnPreDraw: width:" + mView.width + " ,height:" + mView.height)
        SharedPreferenceUtil.putInt(context, "KEY_WINDOW_WIDTH", mView.width)
        SharedPreferenceUtil.putInt(context, "KEY_WINDOW_HEIGHT", mView.height)
        subOnPreDrawListener.loadScreen(mView.width, mView.height)
        return true
    }

    fun setSubOnPreDrawListener(listener: SubOnPreDrawListener) {
        subOnPreDrawListener = listener
    }

    interface SubOnPreDrawListener {
        fun loadScreen(width: Int, height: Int)
    }
}
