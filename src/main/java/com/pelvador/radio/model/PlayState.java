package com.pelvador.radio.model;

/**
 * The five playback states; FAILED covers both start failures and interruptions.
 */
public enum PlayState {
    /**
     * 尚无播放资源
     */
    IDLE,

    /**
     * 停止播放
     */
    PAUSE,

    /**
     * 正在播放
     */
    PLAYING,

    /**
     * 正在加载
     */
    LOADING,

    /**
     * 播放失败/发生错误导致播放中断
     */
    FAILED
}
