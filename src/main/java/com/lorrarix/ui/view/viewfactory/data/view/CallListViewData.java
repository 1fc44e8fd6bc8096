/*
 * Parses a JSON array into the contact list held for a call-list screen, rebuilding the same list
 * in place on every parse.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.sdk.TxzCallManager.MobileContact;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联系人列表，每项是一个MobileContact
 */
public class CallListViewData extends ListViewData {
    private final ArrayList<MobileContact> data = new ArrayList<>();

    public CallListViewData() {
        super(TYPE_FULL_LIST_CALL);
    }

    /**
     * Returns the live list itself, which the next parseItemData call clears and refills.
     */
    public ArrayList<MobileContact> getData() {
        return data;
    }

    @Override
    public void parseItemData(JSONArray jsonArray) {
        data.clear();
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // Entries that are not objects, or that fromString maps to null, are dropped without
            // error.
            MobileContact contact = jsonObject == null ? null : MobileContact.fromString(jsonObject.toString());
            if (contact != null) {
                data.add(contact);
            }
        }
    }
}
