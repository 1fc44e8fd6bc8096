package com.lorrarix.txz.ui.bean.hotel

import com.lorrarix.txz.ui.bean.PoiLocation

//酒店
data class Hotel(
    val name: String ,//名称

    val distance: Double, // 距离
    val distanceUnit: String,

    val location: PoiLocation, // 位置


    val description: String? = null, // 饭店简介
    val price: HotelPrice? = null,

    val imageUrl: String? = null,

    val star: Double, //星级
    val rating: Double, //评分

    val amenities: Array<String> = arrayOf(), // 设施

    val rooms: Array<HotelRoom> = arrayOf(),
)
