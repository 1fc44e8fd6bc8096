/*
 * Holds a hotel price quote; totalPrice is stored as given, not summed from basePrice and
 * taxAndFee.
 */
package com.lorrarix.txz.ui.bean.hotel

data class HotelPrice(
    val strCurrency: String,
    val currencySymbol: String,

    val basePrice: Double, // 价格
    val minPrice: Double, // 最低价
    val maxPrice: Double, // 最高价
    val taxAndFee: Double, // 税
    val totalPrice: Double, // 总价
)
