/*
 * Describes a music item, either parsed from a JSONObject or left blank by the no-argument
 * constructor. The JSON constructor requires musicName, artist and album, because getString throws
 * JSONException when a key is missing. subCategory and musicType are optional. The musicType text
 * is mapped onto the MusicType enum through the shared symbol constants.
 */
package com.lorrarix.ui.view.bean

import org.json.JSONException
import org.json.JSONObject

/**
 * 描述: 音乐信息实现类
 */
class MusicBean {

    /**
     * These strings must equal the incoming musicType text exactly, including case and spaces; the
     * enum reuses them as its value.
     */
    companion object {
        const val MSC_SYMBOL_SPOTIFY = "Spotify"
        const val MSC_SYMBOL_ZINGMP3 = "ZingMp3"
        const val MSC_SYMBOL_YOUTUBE = "youtube"
        const val MSC_SYMBOL_YOUTUBE_MUSIC = "youtube music"
        const val MSC_SYMBOL_LOCAL = "Local music"
        const val MSC_SYMBOL_YANDEX = "Yandex"
    }

    /**
     * 音乐名称
     */
    val musicName: String
    /**
     * 演唱者
     */
    val artist: String
    /**
     * 专辑名称
     */
    val album: String
    /**
     * 子分类
     */
    val subCategory: String
    /**
     * 音乐类型
     */
    val musicType: MusicType

    @Throws(JSONException::class)
    constructor(json:JSONObject) {
        musicName = json.getString("musicName")
        artist = json.getString("artist")
        album = json.getString("album")
        // optString returns an empty string for a missing key, so subCategory is never null.
        subCategory = json.optString("subCategory")
        val type = json.optString("musicType")
        // Whole strings are compared case-sensitively: "Spotify" gives Spotify, but "spotify" or a
        // missing key ("") reaches the else branch and becomes Local.
        when (type) {
            MSC_SYMBOL_LOCAL -> musicType = MusicType.Local
            MSC_SYMBOL_SPOTIFY -> musicType = MusicType.Spotify
            MSC_SYMBOL_ZINGMP3 -> musicType = MusicType.ZingMp3
            MSC_SYMBOL_YOUTUBE -> musicType = MusicType.Youtube
            MSC_SYMBOL_YOUTUBE_MUSIC -> musicType = MusicType.YoutubeMusic
            MSC_SYMBOL_YANDEX -> musicType = MusicType.Yandex
            else -> musicType = MusicType.Local
        }
    }

    /**
     * Placeholder item with empty strings and the Local type, so no field is null.
     */
    constructor() {
        musicName = ""
        artist = ""
        album = ""
        subCategory = ""
        musicType = MusicType.Local
    }

    override fun toString(): String {
        return "MusicBean(musicName='$musicName', artist='$artist', album='$album', subCategory='$subCategory', musicType=$musicType)"
    }

    /**
     * 音乐类型
     */
    enum class MusicType(val value: String) {

        /**
         * 本地音乐
         */
        Local(MSC_SYMBOL_LOCAL),
        /**
         * Spotify
         */
        Spotify(MSC_SYMBOL_SPOTIFY),

        ZingMp3(MSC_SYMBOL_ZINGMP3),

        Youtube(MSC_SYMBOL_YOUTUBE),

        YoutubeMusic(MSC_SYMBOL_YOUTUBE_MUSIC),
        /**
         * Yandex
         */
        Yandex(MSC_SYMBOL_YANDEX)

    }
}
