/*
 * Data for the appeal dialog, with nested holders for the appeal, activate and purchase texts,
 * while the outer object keeps only three labels.
 */
package com.lorrarix.ui.view.viewfactory.data.dialog

import com.lorrarix.ui.view.viewfactory.data.ViewData

class AppealDialogData : ViewData(ViewData.TYPE_DIALOG_ACTIVATE_APPEAL) {

    /**
     * Nested, not inner, so instances can be created without an AppealDialogData.
     */
    class AppealData {
        var content = ""
        var edHint = ""
        var submit = ""
    }

    class ActivateData {
        var activate = ""
    }

    class PurchaseData {
        var title = ""
        var content = ""
        var urlTip = ""
        var qrCodeStr = ""
    }


    var toAppeal = ""
    var toPurchase = ""
    var toActivate=""

}
