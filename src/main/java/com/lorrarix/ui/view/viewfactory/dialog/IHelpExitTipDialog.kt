package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase

/**
 * 帮助界面退出确认框
 */
abstract class IHelpExitTipDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = 1000
    }
}
