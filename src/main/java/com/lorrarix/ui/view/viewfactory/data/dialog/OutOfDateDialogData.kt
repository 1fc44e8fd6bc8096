/*
 * Data for the out-of-date dialog; all three texts are vals that cannot be reassigned.
 */
package com.lorrarix.ui.view.viewfactory.data.dialog

import com.lorrarix.ui.view.viewfactory.data.ViewData

class OutOfDateDialogData:ViewData(ViewData.TYPE_DIALOG_OUT_OF_DATE) {

    val content = ""
    val doubtText:String = ""
    val activateText:String = ""
}
