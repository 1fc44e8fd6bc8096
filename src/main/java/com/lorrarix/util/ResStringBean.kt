/*
 * Mutable holder for one entry's text plus optional audio URL, audio file name and index.
 */
package com.lorrarix.util

data class ResStringBean(
    var text: String?,
    val audioUrl: String? = null,
    var audioFileName: String? = null,
    var index: Int? = null
)
