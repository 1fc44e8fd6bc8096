/*
 * Contract for a started, tunable location source that reports fixes to one listener and keeps the
 * latest.
 */
package com.pelvador.radio.location;

public interface ILocationClient {
    /**
     * Default interval in seconds, as the shown client multiplies it by 1000.
     */
    int LOCATION_DEFAULT_TIME_INTERVAL = 3;

    /*开启定位*/
    void startLocation();

    /*设置最新的地址信息*/
    void setLastLocation(LocationInfo locationInfo);

    /*获取最后一次的定位信息*/
    LocationInfo getLastLocation();

    /*释放资源*/
    void release();

    /*设置时间间隔*/
    void setTimeInterval(int timeInterval);

    /*设置最小距离*/
    void setMinDistance(int minDistance);

    /*设置location监听器*/
    void setLocationUpdateListener(LocationUpdateListener listener);
}
