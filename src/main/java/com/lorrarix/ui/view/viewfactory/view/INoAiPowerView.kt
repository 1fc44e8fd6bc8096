/*
 * Message view base without the float tool support; init only tags instances with
 * ViewData.TYPE_NO_AI_POWER_VIEW.
 */
package com.lorrarix.ui.view.viewfactory.view

import com.lorrarix.ui.view.viewfactory.MsgViewBase
import com.lorrarix.ui.view.viewfactory.data.ViewData

abstract class INoAiPowerView: MsgViewBase() {
    override fun init() {
        mViewType = ViewData.TYPE_NO_AI_POWER_VIEW
    }

}
