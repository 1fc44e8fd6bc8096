/*
 * Abstract dialog whose init() sets mDialogType to TYPE_DIALOG_ACTIVATE_ABROAD for every skin
 * subclass.
 */
package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase
import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * 海外激活车机不在位
 */
abstract class IActivateAbroadDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = ViewData.TYPE_DIALOG_ACTIVATE_ABROAD
    }
}
