/*
 * Base for several float views: it holds an optional IFloatViewTool and routes dismiss requests to
 * it, and it requires subclasses to handle state updates and window attach and detach.
 */
package com.lorrarix.ui.view.viewfactory.view

import com.lorrarix.ui.view.viewfactory.MsgViewBase

abstract class IFloatViewBase: MsgViewBase() {
    open fun needSDKFloatView(): Boolean {
        return true
    }

    interface IFloatViewTool {
        fun dismiss(floatType: Int)
    }

    private var floatViewTool: IFloatViewTool? = null

    fun setFloatViewTool(tool: IFloatViewTool) {
        this.floatViewTool = tool
    }

    /**
     * Does nothing until a tool is set through setFloatViewTool; a later call to setFloatViewTool
     * replaces the tool.
     */
    protected fun dismiss(floatType: Int) {
        if (floatViewTool != null) {
            floatViewTool?.dismiss(floatType)
        }
    }

    abstract fun updateState(
        state: Int
    )

    abstract fun onAttachedToWindow()

    abstract fun onDetachedFromWindow()
}
