/*
 * Turns a JSON array of points of interest into PoiBean objects, and getData hands out the same
 * live list; the class is open and its type defaults to TYPE_FULL_LIST_POI.
 */
package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.sdk.bean.PoiBean
import com.lorrarix.ui.view.viewfactory.data.ViewData
import org.json.JSONArray
import org.json.JSONException

open class PoiListViewData(type: Int = ViewData.TYPE_FULL_LIST_POI) : ListViewData(type) {
    private val poiBeans:ArrayList<PoiBean> = ArrayList()

    override fun parseItemData(jsonArray: JSONArray?) {
        if (jsonArray == null) return

        // The list is cleared only after the null check, so a null array keeps the old entries.
        poiBeans.clear()
        val length = jsonArray.length()
        for (i in 0 until length) {
            try {
                val jsonObject = jsonArray.getJSONObject(i)
                // Missing keys fall back to empty strings or 0.0, so sparse objects still become
                // beans.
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
