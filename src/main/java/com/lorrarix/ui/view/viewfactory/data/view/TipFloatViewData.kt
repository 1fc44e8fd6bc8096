/*
 * Float view data of the tip type carrying one text string, empty by default.
 */
package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.viewfactory.data.IFloatViewData
import com.lorrarix.ui.view.viewfactory.data.ViewData

class TipFloatViewData : IFloatViewData(ViewData.TYPE_TIP_FLOAT_VIEW) {
    var text:String = ""
}
