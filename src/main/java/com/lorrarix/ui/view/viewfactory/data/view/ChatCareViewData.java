/*
 * Payload for the active-care chat card, typed TYPE_CHAT_ACTIVE_CARE, holding the care data
 * string, the tip texts and a remind type.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

public class ChatCareViewData extends ViewData {
	private String careData;
	private String[] tips;
	private int remindType;

	public ChatCareViewData() {
		super(TYPE_CHAT_ACTIVE_CARE);
	}

	public void setCareData(String careData) {
		this.careData = careData;
	}

	public String getCareData() {
		return careData;
	}

	public String[] getTips(){
		return tips;
	}

	/**
	 * Splits on each '&', so "a&b" gives {"a", "b"}. A null argument throws NullPointerException,
	 * and trailing empty pieces are dropped by String.split.
	 */
	public void setTips(String tips) {
		this.tips = tips.split("&");
	}

	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}
}
