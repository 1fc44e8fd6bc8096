package com.lorrarix.ui.view.viewfactory.data.dialog

import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * Type code 1002, distinct from the other dialog data classes.
 */
class ActivateExceedDialogData : ViewData(1002) {
    val content = ""
    val confirm = ""
}
