package com.lorrarix.ui.view.viewfactory.view

abstract class ITipFloatView: IFloatViewBase() {
    override fun init() {
        // Each subclass sets its own mViewType in init(); this one uses 502.
        mViewType = 502
    }

}
