/*
 * Abstract dialog whose init() sets mDialogType to TYPE_DIALOG_ACTIVATE_APPEAL for every skin
 * subclass.
 */
package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase
import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * 车机申诉
 */
abstract class IAppealDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = ViewData.TYPE_DIALOG_ACTIVATE_APPEAL
    }
}
