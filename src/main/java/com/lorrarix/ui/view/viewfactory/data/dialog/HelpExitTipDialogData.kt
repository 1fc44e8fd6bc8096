/*
 * Data for the help-exit tip dialog; content and confirm are vals that cannot be reassigned.
 */
package com.lorrarix.ui.view.viewfactory.data.dialog

import com.lorrarix.ui.view.viewfactory.data.ViewData

class HelpExitTipDialogData:ViewData(ViewData.TYPE_DIALOG_HELP_EXIT_TIP) {
    val content = ""
    val confirm = ""
}
