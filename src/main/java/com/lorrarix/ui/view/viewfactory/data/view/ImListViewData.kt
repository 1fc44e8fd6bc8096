/*
 * Rebuilds a list of ImBean from a JSON array, each made from the entry's id, name, imageUrl and
 * type.
 */
package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.bean.ImBean
import com.lorrarix.ui.view.viewfactory.data.ViewData
import org.json.JSONArray
import org.json.JSONException

/**
 * 即时通讯联系人列表
 */
class ImListViewData : ListViewData(ViewData.TYPE_FULL_LIST_IM) {
    private val imBeans:ArrayList<ImBean> = ArrayList()

    override fun parseItemData(jsonArray: JSONArray?) {
        imBeans.clear()
        if (jsonArray == null) return

        for (i in 0 until jsonArray.length()) {
            try {
                // A non-object entry makes getJSONObject throw; it is logged and skipped.
                val jsonObject = jsonArray.getJSONObject(i)
                // Missing fields fall back to the opt defaults: 0 for id and type, the empty
                // string for name and imageUrl.
                imBeans.add(
                    ImBean(
                        jsonObject.optLong("id"),
                        jsonObject.optString("name"),
                        jsonObject.optString("imageUrl"),
                        jsonObject.optInt("type")
                    )
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun getData():ArrayList<ImBean>{
        return imBeans
    }
}
