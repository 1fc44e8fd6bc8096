/*
 * Holds a navigation destination: name, address and a distance in the given unit.
 */
package com.lorrarix.sdk.bean

class NavBean(
    val name: String,
    val address: String,
    val distance: Double,
    val unit: String
)
