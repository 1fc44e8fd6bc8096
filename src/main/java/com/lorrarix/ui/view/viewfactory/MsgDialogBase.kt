/*
 * Holds at most one shown Dialog: show fills the given dialog with the view built from ViewData,
 * dismissing any earlier one first.
 */
package com.lorrarix.ui.view.viewfactory

import android.app.Dialog

import com.lorrarix.ui.view.viewfactory.data.ViewData

abstract class MsgDialogBase : ViewBase() {
    private var dialogType: Int = 0
    private var mDialog: Dialog? = null

    protected var mDialogType: Int
        get() = dialogType
        set(value) {
            this.dialogType = value
        }

    open fun getDialogType(): Int {
        return dialogType
    }

    fun show(data: ViewData, dialog: Dialog) {
        if (mDialog != null) {
            dismiss()
        }

        // The !! throws when the adapter has no view, and the new dialog is then neither stored
        // nor shown.
        dialog.setContentView(getView(data).view!!)
        mDialog = dialog
        dialog.show()
    }

    fun dismiss() {
        mDialog?.dismiss()
        mDialog = null
    }
}
