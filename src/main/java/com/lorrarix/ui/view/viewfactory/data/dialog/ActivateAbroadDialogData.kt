/*
 * Data for the abroad activation dialog, typed TYPE_DIALOG_ACTIVATE_ABROAD; its three texts are
 * vals and cannot be reassigned.
 */
package com.lorrarix.ui.view.viewfactory.data.dialog

import com.lorrarix.ui.view.viewfactory.data.ViewData

class ActivateAbroadDialogData :ViewData(ViewData.TYPE_DIALOG_ACTIVATE_ABROAD){
    val content = ""
    val experiencePlan = ""
    val confirm = ""
}
