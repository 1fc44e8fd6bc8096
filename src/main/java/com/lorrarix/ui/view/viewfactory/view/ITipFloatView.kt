/*
 * Float view base whose init only tags instances with ViewData.TYPE_TIP_FLOAT_VIEW.
 */
package com.lorrarix.ui.view.viewfactory.view

import com.lorrarix.ui.view.viewfactory.data.ViewData

abstract class ITipFloatView: IFloatViewBase() {
    override fun init() {
        mViewType = ViewData.TYPE_TIP_FLOAT_VIEW
    }

}
