package com.pelvador.radio.player

import com.pelvador.radio.model.PlayState

/**
 * Url,状态
 */
data class UrlState(
    var url: String? = null, //url
    var playState: PlayState? = null //播放状态
)
