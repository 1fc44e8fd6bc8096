/*
 * Abstract dialog whose init() sets mDialogType to TYPE_DIALOG_GUIDE_LANG_SELECT for every skin
 * subclass.
 */
package com.lorrarix.ui.view.viewfactory.dialog

import com.lorrarix.ui.view.viewfactory.MsgDialogBase
import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * 车机引导语种选择
 */
abstract class ILangSelectDialog : MsgDialogBase() {
    override fun init() {
        mDialogType = ViewData.TYPE_DIALOG_GUIDE_LANG_SELECT
    }
}
