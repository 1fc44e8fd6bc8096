package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase

/**
 * 车机激活上限
 */
abstract class IActivateExceedDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = 1002
    }
}
