/*
 * User-side text bubble payload, typed TYPE_CHAT_TO_SYS. Its text is a CharSequence, so styled
 * text is kept as passed.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

public class ChatToSysViewData extends ViewData {
	private CharSequence textContent;
	/**
	 * False until setAnimationText(true) is called.
	 */
	private boolean animationText = false;

	public ChatToSysViewData() {
		super(TYPE_CHAT_TO_SYS);
	}

	public void setTextContent(CharSequence textContent) {
		this.textContent = textContent;
	}

	public CharSequence getTextContent() {
		return textContent;
	}

	public boolean isAnimationText() {
		return animationText;
	}

	public void setAnimationText(boolean animationText) {
		this.animationText = animationText;
	}
}
