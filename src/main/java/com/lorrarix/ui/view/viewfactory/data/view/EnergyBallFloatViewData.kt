package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.viewfactory.data.IFloatViewData

/**
 * Passes fixed code 503 to IFloatViewData and adds no fields of its own.
 */
class EnergyBallFloatViewData : IFloatViewData(503)
