package com.pelvador.radio.location

/**
 * 描述：地理影射信息
 */
data class GeoInfo(
    //地址
    var address: String? = null,
    //省
    var province: String? = null,
    //市
    var city: String? = null,
    //市区code
    var cityCode: String? = null,
    //区
    var district: String? = null,
    //街道
    var street: String? = null,
    //街道号
    var streetNum: String? = null
)
