/*
 * Float view data tagged with TYPE_GPT_BALL_FLOAT_VIEW; the class adds no members.
 */
package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.viewfactory.data.IFloatViewData
import com.lorrarix.ui.view.viewfactory.data.ViewData

class GptBallFloatViewData : IFloatViewData(ViewData.TYPE_GPT_BALL_FLOAT_VIEW){

}
