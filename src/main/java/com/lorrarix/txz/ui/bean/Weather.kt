package com.lorrarix.txz.ui.bean

/**
 * date     日期
 * dateOfWeek    星期二
 * phrase        多云
 * icon          图标地址
 * temperature   29C
 * maxTemperature  30C
 * minTemperature  23C
 * humidity      70%
 * windSpeed     5级
 * day           1/老
 * updateTimeFormat 更新时间
 * qualityVal    健康指数
 * city          “西藏自治区 拉萨市 拉萨市"
 * unit          温度单位
 * qualityLv 空气质量等级描述
 */
data class Weather(
    val city:String,
    val date:String,
    val phrase:String?,
    val dateOfWeek: String,
    val icon:String?,
    val temperature: String?,
    val maxTemperature: String?,
    val minTemperature: String?,
    val unit: String="",
    val windSpeed:String?,
val humidity:String?,
val day:String,
val updateTimeFormat: String,
val qualityVal: Int=0,
val qualityLv: String?=null)
