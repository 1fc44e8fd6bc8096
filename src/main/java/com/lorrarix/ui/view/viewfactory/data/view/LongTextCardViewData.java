/*
 * Long-text card payload, typed TYPE_CHAT_LONG_TEXT_CARD, holding the text and tips split on '&'.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

public class LongTextCardViewData extends ViewData {
	private String text;
	private String[] tips;

	public LongTextCardViewData() {
		super(TYPE_CHAT_LONG_TEXT_CARD);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String[] getTips() {
		return tips;
	}

	/**
	 * Unlike the other chat payloads, a null argument gives a one-element array holding an empty
	 * string instead of throwing, so getTips is non-null after any call.
	 */
	public void setTips(String tips) {
		if(tips == null) {
			this.tips = new String[]{""};
		} else {
			this.tips = tips.split("&");
		}
	}
}
