/*
 * Music list payload. parseItemData turns each entry of the "beans" array into a MusicBean and
 * keeps them in array order in a list that getData exposes directly.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.bean.MusicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicListViewData extends ListViewData {
    private final ArrayList<MusicBean> data = new ArrayList<>();

    public MusicListViewData() {
        super(TYPE_FULL_LIST_MUSIC);
    }

    public ArrayList<MusicBean> getData() {
        return data;
    }

    @Override
    public void parseItemData(JSONArray jsonArray){
        // Cleared first, so reparsing replaces the old items instead of appending to them. A null
        // array leaves the list empty.
        data.clear();
        if(jsonArray != null){
            for (int i = 0; i < jsonArray.length(); i ++){
                MusicBean musicItemBean = null;
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    musicItemBean = new MusicBean(jsonObject);
                } catch (JSONException e) {
                    // A failed entry still adds a default MusicBean, so the list size matches the
                    // array length. For example, three entries with one that is not an object give
                    // three beans.
                    e.printStackTrace();
                    musicItemBean = new MusicBean();
                }
                data.add(musicItemBean);
            }
        }
    }

}
