/*
 * Data for the activation-exceeded dialog; content and confirm are vals that cannot be reassigned.
 */
package com.lorrarix.ui.view.viewfactory.data.dialog

import com.lorrarix.ui.view.viewfactory.data.ViewData

class ActivateExceedDialogData : ViewData(ViewData.TYPE_DIALOG_ACTIVATE_EXCEED) {
    val content = ""
    val confirm = ""
}
