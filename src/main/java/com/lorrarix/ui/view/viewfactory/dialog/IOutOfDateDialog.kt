package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase

/**
 * 车机已过期
 */
abstract class IOutOfDateDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = 1001
    }
}
