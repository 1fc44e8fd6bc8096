/*
 * Abstract float view for the accessibility type: init tags it with
 * ViewData.TYPE_ACCESSIBILITY_FLOAT_VIEW, and subclasses supply setting and clearing of messages.
 */
package com.lorrarix.ui.view.viewfactory.view

import com.lorrarix.ui.view.viewfactory.data.ViewData
import org.json.JSONObject

abstract class IAccessibilityFloatView: IFloatViewBase() {
    override fun init() {
        mViewType = ViewData.TYPE_ACCESSIBILITY_FLOAT_VIEW
    }

    abstract fun setMsg(
        msg: String
    )

    abstract fun setMsg(
        msg: String,
        duration: Long
    )

    abstract fun clearMsg()

    /**
     * Returns null for any param unless a subclass overrides it.
     */
    open fun invoke(
        param: JSONObject
    ): Any? {
        return null
    }
}
