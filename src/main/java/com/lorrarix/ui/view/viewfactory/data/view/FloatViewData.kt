/*
 * Float view data of the plain float type, carrying an asrEnable flag that is false by default.
 */
package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.viewfactory.data.IFloatViewData
import com.lorrarix.ui.view.viewfactory.data.ViewData

class FloatViewData : IFloatViewData(ViewData.TYPE_FLOAT_VIEW) {
    var asrEnable: Boolean = false
}
