package com.lorrarix.ui.view.viewfactory.view

abstract class IEnergyBallFloatView: IFloatViewBase() {
    override fun init() {
        // Each subclass sets its own mViewType in init(); this one uses 503.
        mViewType = 503
    }
}
