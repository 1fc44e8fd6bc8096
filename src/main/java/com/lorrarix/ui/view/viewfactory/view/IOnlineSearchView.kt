/*
 * Message view base without the float tool support; init only tags instances with
 * ViewData.TYPE_ONLINE_SEARCH_VIEW.
 */
package com.lorrarix.ui.view.viewfactory.view

import com.lorrarix.ui.view.viewfactory.MsgViewBase
import com.lorrarix.ui.view.viewfactory.data.ViewData

abstract class IOnlineSearchView: MsgViewBase() {
    override fun init() {
        mViewType = ViewData.TYPE_ONLINE_SEARCH_VIEW
    }
}
