/*
 * Text bubble payload on the system side, typed TYPE_CHAT_FROM_SYS. It stores a CharSequence, so
 * styled text is kept as passed, together with a click listener and a flag for animated text.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import android.view.View;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

public class ChatFromSysViewData extends ViewData {
	private CharSequence textContent;
	/**
	 * Public as well as set through setOnClickListener. There is no getter, so readers use the
	 * field directly.
	 */
	public View.OnClickListener onClickListener;
	/**
	 * False until setAnimationText(true) is called.
	 */
	private boolean animationText = false;

	public ChatFromSysViewData() {
		super(TYPE_CHAT_FROM_SYS);
	}

	public void setTextContent(CharSequence textContent) {
		this.textContent = textContent;
	}

	public CharSequence getTextContent() {
		return textContent;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public boolean isAnimationText() {
		return animationText;
	}

	public void setAnimationText(boolean animationText) {
		this.animationText = animationText;
	}
}
