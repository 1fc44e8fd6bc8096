/*
 * Abstract dialog whose init() sets mDialogType to TYPE_DIALOG_OUT_OF_DATE for every skin
 * subclass.
 */
package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase
import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * 车机已过期
 */
abstract class IOutOfDateDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = ViewData.TYPE_DIALOG_OUT_OF_DATE
    }
}
