/*
 * Payload for the fatigue-reminder card, typed TYPE_CHAT_FATIGUE_REMINDER. It holds the reminder
 * data string and its tips split on '&'.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

public class ChatReminderViewData extends ViewData {
	private String reminderData;
	private String[] tips;

	public ChatReminderViewData() {
		super(TYPE_CHAT_FATIGUE_REMINDER);
	}

	public void setReminderData(String reminderData) {
		this.reminderData = reminderData;
	}

	public String getReminderData() {
		return reminderData;
	}

	public String[] getTips() {
		return tips;
	}

	/**
	 * A null argument throws NullPointerException, and "a&&b" yields {"a", "", "b"}.
	 */
	public void setTips(String tips) {
		this.tips = tips.split("&");
	}
}
