/*
 * Abstract float view built on MsgViewBase rather than IFloatViewBase; init tags it with
 * ViewData.TYPE_FLOAT_VIEW, and subclasses implement the volume, state, image and saturation
 * updates.
 */
package com.lorrarix.ui.view.viewfactory.view

import com.lorrarix.ui.view.viewfactory.MsgViewBase
import com.lorrarix.ui.view.viewfactory.data.ViewData

abstract class IFloatView: MsgViewBase() {
    override fun init() {
        mViewType = ViewData.TYPE_FLOAT_VIEW
    }

    abstract fun updateVolume(
        volume: Int
    )

    abstract fun updateState(
        state: Int
    )

    abstract fun setImageBitmap(
        normal: String,
        pressed: String
    )

    abstract fun setSaturation(
        saturation: Float
    )

    /**
     * By default runs task at once on the calling thread with no animation; an override decides
     * when task runs.
     */
    open fun playShowAni(
        task: Runnable
    ) {
        task.run()
    }


    /**
     * The getter always returns null, and since the val is not open, subclasses cannot override
     * it.
     */
    val isShow: Boolean?
        get() = null


    companion object {
        protected const val STATE_NORMAL = 0
        protected const val STATE_RECORDING = 1
        protected const val STATE_HANDLE = 3
        protected const val STATE_TTS = 4
        protected const val STATE_DISMISS = 5
        protected const val STATE_SHOW = 6
    }
}
