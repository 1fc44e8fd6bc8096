/*
 * Turns a JSON array of YouTube entries into YoutubeBean objects for the YouTube list view; each
 * parse clears and refills one list, which getData returns without copying.
 */
package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.sdk.bean.YoutubeBean
import com.lorrarix.ui.view.viewfactory.data.ViewData
import org.json.JSONArray
import org.json.JSONException

class YoutubeListViewData : ListViewData(ViewData.TYPE_FULL_LIST_YOUTUBE) {
    private val youtubeBeans:ArrayList<YoutubeBean> = ArrayList()

    override fun parseItemData(jsonArray: JSONArray?) {
        if (jsonArray == null) {
            return
        }
        youtubeBeans.clear()
        val length = jsonArray.length()
        for (i in 0 until length) {
            try {
                val jsonObject = jsonArray.getJSONObject(i)
                // A missing or non-numeric position reads as 0, so several items can share
                // position 0.
                val position = jsonObject.optInt("position")
                val title = jsonObject.optString("title")
                val imageUrl = jsonObject.optString("imageUrl")
                val singer = jsonObject.optString("singer")
                val count = jsonObject.optString("count")
                val url = jsonObject.optString("url")
                val singerId = jsonObject.optString("singerId")
                youtubeBeans.add(YoutubeBean(position, title, imageUrl, singer, count, url, singerId))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    fun getData():ArrayList<YoutubeBean>{
        return youtubeBeans
    }
}
