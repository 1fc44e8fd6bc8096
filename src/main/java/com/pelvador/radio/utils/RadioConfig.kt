package com.pelvador.radio.utils

/**
 * 广播配置类
 */
object RadioConfig {

    /**
     * Exo 播放器
     */
    const val USE_EXO_PLAYER: Int = 1

    /**
     * media player
     */
    const val USE_MEDIA_PLAYER: Int = 0

    /**
     * ExoPlayer 播放引擎
     */
    const val USE_PLAYER_TYPE: Int = USE_EXO_PLAYER

    /**
     * Compile-time constant, so any branch on it is fixed when the app is built.
     */
    const val USE_BACK_CAR_BROADCAST_FLAG = false

    /**
     * Android's resource name for the navigation bar height, looked up by this name at runtime.
     */
    const val SYSTEM_BOTTOM_HEIGHT = "navigation_bar_height"

    /**
     * 播放器页面适配虚拟按键宽度
     *
     * false  不给予适配
     * true  给予适配
     */
    const val isNeedAdaptNavigationBarForActivity = false

    /**
     *  dialog 适配虚拟案件的宽度
     *
     *  false  不给予适配
     *  true  给予适配
     */
    const val isNeedAdaptNavigationBarForDialog = true

    /**
     * 首页隐藏 miniplayer
     */
    const val isNeedInvisiableMiniPlayer = false

    /**
     * 首页miniplayer  位置
     */
    const val isNeedSetTopBoundaryForMiniPlayer = false
}
