package com.lorrarix.ui.view.viewfactory.data.dialog

import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * Type code 1001, distinct from the other dialog data classes.
 */
class OutOfDateDialogData:ViewData(1001) {

    val content = ""
    val doubtText:String = ""
    val activateText:String = ""
}
