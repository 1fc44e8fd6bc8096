package com.lorrarix.sdk.bean

/**
 * @param title 视频名称
 * @param singer 上传者名称
 * @param count 播放次数
 * @param singerId 上传者的id
 */
class YoutubeBean(
    val position: Int,
    val title: String,
    val imageUrl: String,
    val singer: String,
    val count: String,
    val url: String,
    val singerId: String
)
