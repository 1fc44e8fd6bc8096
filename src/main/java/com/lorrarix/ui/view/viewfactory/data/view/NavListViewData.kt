/*
 * Turns a JSON array of navigation entries into NavBean objects for the nav list view; getData
 * returns the same live list that each parse refills.
 */
package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.sdk.bean.NavBean
import com.lorrarix.ui.view.viewfactory.data.ViewData
import org.json.JSONArray
import org.json.JSONException

/**
 * @des 导航列表显示界面
 */
class NavListViewData : ListViewData(ViewData.TYPE_FULL_LIST_NAV) {
    private val navBeans:ArrayList<NavBean> = ArrayList()

    override fun parseItemData(jsonArray: JSONArray?) {
        // A null array keeps the previous entries, since the clear below is skipped.
        if (jsonArray == null) {
            return
        }
        navBeans.clear()
        val length = jsonArray.length()
        for (i in 0 until length) {
            try {
                val jsonObject = jsonArray.getJSONObject(i)
                val name = jsonObject.optString("name")
                val address = jsonObject.optString("address")
                val distance = jsonObject.optDouble("distance", 0.0)
                val unit = jsonObject.optString("unit")
                navBeans.add(NavBean(name, address, distance, unit))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    fun getData():ArrayList<NavBean>{
        return navBeans
    }
}
