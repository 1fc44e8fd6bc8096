/*
 * Abstract dialog whose init() sets mDialogType to TYPE_DIALOG_ACTIVATE_DIA for every skin
 * subclass.
 */
package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase
import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * 激活
 */
abstract class IActivateDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = ViewData.TYPE_DIALOG_ACTIVATE_DIA
    }
}
