/*
 * Weather card payload, typed TYPE_CHAT_WEATHER, holding the weather string and tips split on '&'.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

public class ChatWeatherViewData extends ViewData {
	private String weather;
	private String[] tips;

	public ChatWeatherViewData() {
		super(TYPE_CHAT_WEATHER);
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWeather() {
		return weather;
	}

	public String[] getTips() {
		return tips;
	}

	/**
	 * Splits on '&'. A null argument throws NullPointerException.
	 */
	public void setTips(String tips) {
		this.tips = tips.split("&");
	}
}
