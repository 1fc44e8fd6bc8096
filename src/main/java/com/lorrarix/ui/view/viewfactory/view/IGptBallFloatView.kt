package com.lorrarix.ui.view.viewfactory.view

abstract class IGptBallFloatView: IFloatViewBase() {
    override fun init() {
        // Each subclass sets its own mViewType in init(); this one uses 505.
        mViewType = 505
    }
}
