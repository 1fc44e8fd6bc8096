package com.lorrarix.sdk.bean

/**
 * 长链接推送数据: message id and body, as in the onMessage layout.
 */
class DataPack(val cmd: Int, val data: ByteArray)
