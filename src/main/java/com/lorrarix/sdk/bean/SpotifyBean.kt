package com.lorrarix.sdk.bean

/**
 * @param title 歌曲名称
 * @param subTitle 歌手名称
 * @param description 专辑名称
 */
class SpotifyBean(
    val url: String,
    val imageUrl: String,
    val title: String,
    val subTitle: String,
    val description: String,
    val isRecommend: Boolean
)
