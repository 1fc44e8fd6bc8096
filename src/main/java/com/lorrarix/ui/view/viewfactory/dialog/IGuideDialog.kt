/*
 * Abstract dialog whose init() sets mDialogType to TYPE_DIALOG_GUIDE for every skin subclass.
 */
package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase
import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * 车机引导
 */
abstract class IGuideDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = ViewData.TYPE_DIALOG_GUIDE
    }
}
