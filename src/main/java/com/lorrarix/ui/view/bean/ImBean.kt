package com.lorrarix.ui.view.bean

/**
 * 联系人实现类
 */
data class ImBean (

    val id: Long,

    val name: String,

    val imageUrl: String,

    val type: Int

) {

}
