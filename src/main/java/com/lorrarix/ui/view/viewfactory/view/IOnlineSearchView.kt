package com.lorrarix.ui.view.viewfactory.view

import com.lorrarix.ui.view.viewfactory.MsgViewBase

/**
 * Extends MsgViewBase directly, not IFloatViewBase; its view type is 512.
 */
abstract class IOnlineSearchView: MsgViewBase() {
    override fun init() {
        mViewType = 512
    }
}
