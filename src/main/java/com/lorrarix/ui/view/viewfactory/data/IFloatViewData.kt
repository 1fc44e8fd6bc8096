/*
 * Abstract base for floating-view data that adds a right-side flag, true by default, to ViewData.
 */
package com.lorrarix.ui.view.viewfactory.data

abstract class IFloatViewData(type: Int) : ViewData(type) {
    var bRight: Boolean = true//是否在右侧
}
