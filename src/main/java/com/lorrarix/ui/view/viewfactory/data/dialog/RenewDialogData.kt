/*
 * Data for the renew dialog; both texts are vals that cannot be reassigned.
 */
package com.lorrarix.ui.view.viewfactory.data.dialog

import com.lorrarix.ui.view.viewfactory.data.ViewData

class RenewDialogData: ViewData(ViewData.TYPE_DIALOG_ACTIVATE_RENEW) {
    val content = ""
    val experiencePlan = ""
}
