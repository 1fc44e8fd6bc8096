package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase

/**
 * 激活
 */
abstract class IActivateDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = 1008
    }
}
