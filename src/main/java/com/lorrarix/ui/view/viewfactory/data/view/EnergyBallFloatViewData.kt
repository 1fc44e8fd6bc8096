/*
 * Float view data tagged with the energy ball type, adding no fields.
 */
package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.viewfactory.data.IFloatViewData
import com.lorrarix.ui.view.viewfactory.data.ViewData

class EnergyBallFloatViewData : IFloatViewData(ViewData.TYPE_ENERGY_BALL_FLOAT_VIEW)
