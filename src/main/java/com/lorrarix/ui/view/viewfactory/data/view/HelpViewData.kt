/*
 * Float view data with a type chosen by the caller, holding tips and an ability value.
 */
package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.viewfactory.data.IFloatViewData

/**
 * 视图数据
 */
class HelpViewData(type:Int) : IFloatViewData(type) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var wakeupTips: Array<String>
    var offlineTips: Array<String>? = null
    var onlineTips: Array<String>? = null
    var ability: Int = 0
}
