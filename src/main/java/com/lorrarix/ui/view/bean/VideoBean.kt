/*
 * Describes a video item, either parsed from a JSONObject or left blank. videoName and artist are
 * required, and getString throws JSONException without them. videoType is optional, and only the
 * exact text "youtube" selects Youtube.
 */
package com.lorrarix.ui.view.bean

import org.json.JSONException
import org.json.JSONObject

class VideoBean {

    /**
     * 视频名称
     */
    val videoName: String
    /**
     * 演唱者
     */
    val artist: String
    /**
     * 视频类型
     */
    val videoType: VideoType

    @Throws(JSONException::class)
    constructor(json:JSONObject) {
        videoName = json.getString("videoName")
        artist = json.getString("artist")
        val type = json.optString("videoType")
        // Any other value becomes Local, such as "YouTube", "Local video" or a missing key
        // (optString gives "").
        videoType = if (VideoType.Youtube.value == type) VideoType.Youtube else
            VideoType.Local
    }

    /**
     * Placeholder item with empty strings and the Local type.
     */
    constructor() {
        videoName = ""
        artist = ""
        videoType = VideoType.Local
    }

    override fun toString(): String {
        return "VideoBean(videoName='$videoName', artist='$artist', videoType=$videoType)"
    }

    enum class VideoType(val value: String) {
        /**
         * 本地视频
         */
        Local("Local video"),

        /**
         * youtube
         */
        Youtube("youtube")

    }
}
