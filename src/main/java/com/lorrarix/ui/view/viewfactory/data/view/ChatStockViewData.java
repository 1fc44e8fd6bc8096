/*
 * Payload for the stock card, typed TYPE_CHAT_STOCK, holding the stock data string and tips split
 * on '&'.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

public class ChatStockViewData extends ViewData {
	private String stockData;
	private String[] tips;

	public ChatStockViewData() {
		super(TYPE_CHAT_STOCK);
	}

	public void setStockData(String stockData) {
		this.stockData = stockData;
	}

	public String getStockData() {
		return stockData;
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
