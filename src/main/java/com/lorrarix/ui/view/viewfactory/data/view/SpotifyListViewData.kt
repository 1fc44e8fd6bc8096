/*
 * Turns a JSON array of Spotify items into SpotifyBean objects for the Spotify list view, kept in
 * one list that each parse clears and refills and that getData returns directly.
 */
package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.sdk.bean.SpotifyBean
import com.lorrarix.ui.view.viewfactory.data.ViewData
import org.json.JSONArray
import org.json.JSONException

class SpotifyListViewData : ListViewData(ViewData.TYPE_FULL_LIST_SPOTIFY) {
    private val spotifyBeans:ArrayList<SpotifyBean> = ArrayList()

    override fun parseItemData(jsonArray: JSONArray?) {
        if (jsonArray == null) {
            return
        }
        spotifyBeans.clear()
        val length = jsonArray.length()
        for (i in 0 until length) {
            try {
                val jsonObject = jsonArray.getJSONObject(i)
                val url = jsonObject.optString("url")
                val imageUrl = jsonObject.optString("imageUrl")
                val title = jsonObject.optString("title")
                val subTitle = jsonObject.optString("subTitle")
                val description = jsonObject.optString("description")
                // An absent isRecommend reads as false; absent string keys read as empty strings.
                val isRecommend = jsonObject.optBoolean("isRecommend",false)
                spotifyBeans.add(SpotifyBean(url, imageUrl, title, subTitle, description, isRecommend))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    fun getData():ArrayList<SpotifyBean>{
        return spotifyBeans
    }
}
