/*
 * Generic payload that keeps a raw JSONObject and takes its type from the caller, so one class can
 * carry any type constant. getData returns null until setData is called.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

import org.json.JSONObject;

public class JsonViewData extends ViewData {
	private JSONObject data;

	public JsonViewData(int type) {
		super(type);
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public JSONObject getData() {
		return data;
	}

}
