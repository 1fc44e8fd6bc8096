/*
 * Holds a place's address and coordinates; city, province and country default to null.
 */
package com.lorrarix.txz.ui.bean

data class PoiLocation(
    val strAddress: String,
    val strCity: String? = null,
    val strProvince: String? = null,
    val strCountry: String? = null,
    val lat: Double,
    val lng: Double
)
