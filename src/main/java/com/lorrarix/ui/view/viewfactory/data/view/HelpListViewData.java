/*
 * Reads count, title and a beans array from the top-level payload, and turns each beans entry into
 * a HelpTipBean kept in a list it rebuilds in place.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.bean.HelpTipBean;
import com.lorrarix.util.JSONBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 帮助列表。Its list fields sit at the top level of the payload, so it parses the outer builder.
 */
public class HelpListViewData extends ListViewData {
    private final ArrayList<HelpTipBean> data = new ArrayList<>();

    public HelpListViewData() {
        super(TYPE_FULL_LIST_HELP_TIP);
    }

    public ArrayList<HelpTipBean> getData() {
        return data;
    }

    public void parseData(JSONBuilder builder) {
        // A missing or non-numeric count gives 0.
        count = builder.getVal("count", Integer.class, 0);
        parseTitle(builder);
        // Without a beans array the list is only cleared and stays empty.
        parseItemData(builder.getVal("beans", JSONArray.class, null));
    }

    @Override
    public void parseItemData(JSONArray jsonArray) {
        data.clear();
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            HelpTipBean helpTipBean = new HelpTipBean();
            try {
                // getJSONObject throws for a non-object entry, and the bean is added only after
                // parseData returns, so a failing entry is logged and skipped.
                helpTipBean.parseData(jsonArray.getJSONObject(i));
                data.add(helpTipBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
