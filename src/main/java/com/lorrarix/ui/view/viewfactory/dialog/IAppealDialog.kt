package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase

/**
 * 车机申诉
 */
abstract class IAppealDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = 1005
    }
}
