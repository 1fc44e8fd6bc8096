package com.lorrarix.txz.ui.bean

/**
 * One entry of the user education list.
 */
data class UserEducationBean(
    val title: String,
    val content: String
)
