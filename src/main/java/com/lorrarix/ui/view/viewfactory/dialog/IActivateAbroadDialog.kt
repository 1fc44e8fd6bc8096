package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase

/**
 * 海外激活车机不在位
 */
abstract class IActivateAbroadDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = 1003
    }
}
