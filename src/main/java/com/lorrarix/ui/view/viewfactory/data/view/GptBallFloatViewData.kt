package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.viewfactory.data.IFloatViewData

/**
 * Passes fixed code 505 to IFloatViewData; the body holds no members.
 */
class GptBallFloatViewData : IFloatViewData(505){

}
