/*
 * Immutable quote snapshot for one stock: the current price and market cap are kept as text,
 * market cap may be absent, and the other figures are numeric.
 */
package com.lorrarix.txz.ui.bean.stock

data class StockData(
    val name: String,
    val symbol: String,
    val currentPrice: String,
    val currency: String,
    val open: Double,
    val close: Double,
    val changeVal: Double,
    val changePercent: Double,
    val marketCap: String? = null,
    val PeRatio: Double,
    val Volume: Long,
    val highest: Double,
    val lowest: Double,
)
