package com.lorrarix.txz.ui.bean

/**
 * APP and APP_NO_PERMISSION both cover app entry prompts, the latter when permission is missing.
 */
enum class UserEducationType{
    NONE,
    APP,//关于应用入口 提示
    SCENE,//关于场景 固定提示
    MAIN_WAKEUP_WEL,//欢迎指导（唤醒欢迎）
    APP_NO_PERMISSION //关于应用入口 无权限
}
