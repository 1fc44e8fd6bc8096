/*
 * Groups a time with optional GPS and address data; info prints longitude then latitude.
 */
package com.pelvador.radio.location

/**
 * 描述：位置信息
 */
data class LocationInfo(
    var time: Int? = null,
    var gpsInfo: GpsInfo? = null,
    var geoInfo: GeoInfo? = null
) {
    val info: String
        get() = "[${gpsInfo?.longitude},${gpsInfo?.latitude}]"
}
