/*
 * Data for the guide language picker: a title, its key and the language entries to list.
 */
package com.lorrarix.ui.view.viewfactory.data.dialog

import com.lorrarix.ui.view.bean.GuideLangBean
import com.lorrarix.ui.view.viewfactory.data.ViewData

class LangSelectDialogData : ViewData(ViewData.TYPE_DIALOG_GUIDE_LANG_SELECT) {
    val langList = ArrayList<GuideLangBean>()

    var title = ""

    var titleKey = ""

    /**
     * Replaces the entries by copying the given list, so later changes to the caller's list do not
     * reach this one.
     */
    fun setLangList(list: ArrayList<GuideLangBean>) {
        this.langList.clear()
        this.langList.addAll(list)
    }
}
