package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.viewfactory.data.IFloatViewData

class TipFloatViewData : IFloatViewData(502) {
    /**
     * Declared non-null, so callers cannot assign null to it.
     */
    var text:String = ""
}
