/*
 * Float view base tagged with ViewData.TYPE_HELP_FLOAT_VIEW in init; by default setFloatViewState
 * does nothing.
 */
package com.lorrarix.ui.view.viewfactory.view

import com.lorrarix.ui.view.viewfactory.data.ViewData

abstract class IHelpView: IFloatViewBase() {
    override fun init() {
        mViewType = ViewData.TYPE_HELP_FLOAT_VIEW
    }

    open fun setFloatViewState(
        isShow: Boolean
    ) {

    }
}
