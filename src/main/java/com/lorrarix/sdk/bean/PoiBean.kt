package com.lorrarix.sdk.bean

/**
 * 导航地点
 * @param name Poi名称
 * @param unit 公里或米
 * @param description 描述
 */
data class PoiBean(
    val name: String,
    val distance: Double,
    val unit: String,
    val address: String,
    val rating: Double,
    val description: String
)
