package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.sdk.bean.PoiBean
import org.json.JSONArray
import org.json.JSONException

/**
 * 带地图的POI列表，条目与PoiListViewData相同
 */
class MapPoiListViewData : ListViewData(6) {
    private val poiBeans:ArrayList<PoiBean> = ArrayList()

    override fun parseItemData(jsonArray: JSONArray?) {
        if (jsonArray == null) return

        poiBeans.clear()
        for (i in 0 until jsonArray.length()) {
            try {
                val jsonObject = jsonArray.getJSONObject(i)
                val name = jsonObject.optString("name", "")
                val distance = jsonObject.optDouble("distance", 0.00)
                val unit = jsonObject.optString("unit", "")
                val address = jsonObject.optString("address", "")
                val rating = jsonObject.optDouble("rating", 0.00)
                val description = jsonObject.optString("description", "")
                poiBeans.add(PoiBean(name, distance, unit, address, rating, description))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun getData():ArrayList<PoiBean>{
        return poiBeans
    }
}
