package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.viewfactory.data.IFloatViewData

/**
 * Starts false, so callers must set asrEnable explicitly when they need it.
 */
class FloatViewData : IFloatViewData(34) {
    var asrEnable: Boolean = false
}
