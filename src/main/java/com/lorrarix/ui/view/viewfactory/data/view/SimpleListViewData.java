/*
 * Simple list payload. parseItemData copies "title" and "rightTitle" from each object in the
 * "beans" array into a SimpleBean, in array order.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.bean.SimpleBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleListViewData extends ListViewData {
    private final ArrayList<SimpleBean> data = new ArrayList<>();

    public SimpleListViewData() {
        super(TYPE_FULL_LIST_SIMPLE);
    }

    public ArrayList<SimpleBean> getData() {
        return data;
    }

    @Override
    public void parseItemData(JSONArray jsonArray) {
        // Cleared first, so reparsing replaces the old items. A null array leaves the list empty.
        data.clear();
        if (jsonArray == null) {
            return;
        }
        for (int i = 0 ; i < jsonArray.length(); i ++){
            SimpleBean simpleBean = new SimpleBean();
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString yields "" rather than null for a missing key.
                simpleBean.title = jsonObject.optString("title");
                simpleBean.rightTitle = jsonObject.optString("rightTitle");
                data.add(simpleBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
