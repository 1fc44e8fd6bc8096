package com.pelvador.radio.location

/**
 * 描述：gps信息
 */
data class GpsInfo(
    //纬度
    var latitude: Double? = null,
    //经度
    var longitude: Double? = null,
    //gps类型
    var gpsType: Int? = null,
    //方向
    var direction: Float? = null,
    //速度
    var speed: Float? = null,
    //高度
    var altitude: Double? = null,
    //精度
    var radius: Float? = null,
    //卫星数量
    var satellitesNum: Int? = null
) {
    /**
     * The constructor argument is not stored as a property, so these constants cannot give back
     * the Int held in gpsType.
     */
    enum class GpsType(type: Int) {
        /**
         * 当前坐标为 GPS_TYPE_WGS84 原始坐标
         */
        GPS_TYPE_WGS84(1),

        /**
         * 当前坐标为 GPS_TYPE_WGS84 转成国测局坐标
         */
        GPS_TYPE_GCJ02(2),

        /**
         * 当前坐标为 GPS_TYPE_WGS84 转成百度坐标
         */
        GPS_TYPE_BD09(3)
    }
}
