package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase

/**
 * 车机引导
 */
abstract class IGuideDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = 1007
    }
}
