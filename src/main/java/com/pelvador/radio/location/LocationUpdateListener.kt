/*
 * Single-method callback that receives a location which may be null, usable as a Kotlin lambda.
 */
package com.pelvador.radio.location

fun interface LocationUpdateListener {
    /**
     * 发生改变时
     */
    fun onLocationUpdateListener(locationInfo: LocationInfo?)
}
