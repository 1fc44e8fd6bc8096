/*
 * User-side text payload typed TYPE_CHAT_TO_SYS_PART. Unlike ChatToSysViewData it stores a String,
 * not a CharSequence, so styled spans cannot be passed in.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

public class ChatToSysPartViewData extends ViewData {
	private String textContent;
	/**
	 * False until setAnimationText(true) is called.
	 */
	private boolean animationText = false;

	public ChatToSysPartViewData() {
		super(TYPE_CHAT_TO_SYS_PART);
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public String getTextContent() {
		return textContent;
	}

	public boolean isAnimationText() {
		return animationText;
	}

	public void setAnimationText(boolean animationText) {
		this.animationText = animationText;
	}
}
