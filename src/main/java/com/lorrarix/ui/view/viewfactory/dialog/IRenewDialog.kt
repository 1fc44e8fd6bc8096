package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase

/**
 * 续期
 */
abstract class IRenewDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = 1004
    }
}
