/*
 * One entry of Hotel.rooms with its own HotelPrice and amenities; description defaults to empty.
 */
package com.lorrarix.txz.ui.bean.hotel

data class HotelRoom(

    val description: String = "",

    val price: HotelPrice,

    val amenities: Array<String> = arrayOf(), // 设施
)
