package com.lorrarix.sdk.bean

/**
 * 注册的无障碍指令: the core answers a match with onCommand(text, cmd).
 */
class RegCmdBean(val cmd: String, val keywords: Array<String>)
