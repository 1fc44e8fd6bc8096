/*
 * Throttles location delivery: updateLocation only stores the newest fix, and one shared runnable
 * passes it to onLocationUpdate on the slow-ground queue. Each run reschedules itself through
 * start() first, so delivery repeats every timeInterval until stop().
 */
package com.pelvador.radio.location

import com.lorrarix.util.AppLogicUtil
import com.lorrarix.util.LogUtil

abstract class LocationListener {
    private val mUpdateLocationCallbackRunnable: UpdateLocationCallbackRunnable = UpdateLocationCallbackRunnable(this)

    /**
     * 更新位置
     */
    fun updateLocation(location: LocationInfo?) {
        mUpdateLocationCallbackRunnable.updateLocation(location)
        // The first fix is posted at once rather than waiting an interval; after that, only the
        // scheduled runs deliver.
        if (mUpdateLocationCallbackRunnable.isFirstUpdate) {
            AppLogicUtil.runOnSlowGround(mUpdateLocationCallbackRunnable)
            LogUtil.d("onLocationUpdate", "first get location info , directly update location right now!")
            mUpdateLocationCallbackRunnable.isFirstUpdate = false
        }
    }

    fun start() {
        // The delay is timeInterval times 1000, so a timeInterval of 5 gives 5000L.
        AppLogicUtil.runOnSlowGroundAndRemoveBefore(mUpdateLocationCallbackRunnable, timeInterval * 1000L)
    }

    fun stop() {
        AppLogicUtil.removeSlowGroundCallback(mUpdateLocationCallbackRunnable)
    }

    /**
     * 当位置发生变化时会被执行在子线程中
     *
     * @param location 当前位置信息
     */
    abstract fun onLocationUpdate(location: LocationInfo?)

    /**
     * 获取时间间隔
     */
    abstract val timeInterval: Int

    /**
     * 获取距离间隔
     */
    abstract val minDistance: Int

    private class UpdateLocationCallbackRunnable(var mListener: LocationListener) : Runnable {
        /**
         * Delivered again on every run, even when it is unchanged or null.
         */
        private var mLastLocation: LocationInfo? = null
        var isFirstUpdate: Boolean = true

        /**
         * 更新位置信息
         *
         * @param location 当前位置信息
         */
        fun updateLocation(location: LocationInfo?) {
            this.mLastLocation = location
        }

        override fun run() {
            // Rescheduling before the callback keeps the cycle going even if onLocationUpdate
            // throws.
            mListener.start()
            mListener.onLocationUpdate(mLastLocation)
        }
    }
}
