package com.lorrarix.ui.view.viewfactory.view

import com.lorrarix.ui.view.viewfactory.MsgViewBase

/**
 * Extends MsgViewBase directly, so it has no IFloatViewBase dismiss tool.
 */
abstract class INoAiPowerView: MsgViewBase() {
    override fun init() {
        mViewType = 513
    }

}
