/*
 * Mutable data class for a latitude/longitude pair, with generated equals, hashCode and copy.
 */
package com.lorrarix.util.bean

data class LatLng(var latitude: Double, var longitude: Double)
