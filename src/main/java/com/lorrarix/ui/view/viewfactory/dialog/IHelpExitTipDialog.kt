/*
 * Abstract dialog whose init() sets mDialogType to TYPE_DIALOG_HELP_EXIT_TIP for every skin
 * subclass.
 */
package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase
import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * 帮助界面退出确认框
 */
abstract class IHelpExitTipDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = ViewData.TYPE_DIALOG_HELP_EXIT_TIP
    }
}
