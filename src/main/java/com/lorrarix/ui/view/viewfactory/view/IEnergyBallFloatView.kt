/*
 * Float view base whose init only tags instances with ViewData.TYPE_ENERGY_BALL_FLOAT_VIEW.
 */
package com.lorrarix.ui.view.viewfactory.view

import com.lorrarix.ui.view.viewfactory.data.ViewData

abstract class IEnergyBallFloatView: IFloatViewBase() {
    override fun init() {
        mViewType = ViewData.TYPE_ENERGY_BALL_FLOAT_VIEW
    }
}
