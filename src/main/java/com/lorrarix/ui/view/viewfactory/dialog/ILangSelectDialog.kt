package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase

/**
 * 车机引导语种选择
 */
abstract class ILangSelectDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = 1006
    }
}
