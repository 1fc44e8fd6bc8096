/*
 * Holds a destination's name, address parts, distance and coordinates in public fields. parseJson
 * fills them from a JSON object, obtainKeywords builds a search keyword, and isLatLonValid checks
 * the coordinates.
 */
package com.lorrarix.sdk.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class NavigateInfo {
    public String strTargetName;
    public String strTargetAddress;
    public String strCountry;
    /**
     * parseJson never sets this field, so it stays null unless assigned directly.
     */
    public String strProvince;
    public String strCity;
    public String strStreet;
    public String strRegion;
    public String strArea;
    public double distance;
    public String strUnit;
    public double lat;
    public double lng;

    /**
     * json must be non-null; optString gives "" for a missing key and optDouble gives NaN, so a
     * missing key never throws. Note that "admin-area" fills strRegion and "subadmin-area" fills
     * strArea.
     */
    public void parseJson(JSONObject json) {
        strTargetName = json.optString("business-name");
        strArea = json.optString("subadmin-area");
        strCity = json.optString("city");
        strCountry = json.optString("country");
        strRegion = json.optString("admin-area");
        strStreet = json.optString("street-address");
        strTargetAddress = json.optString("address");
        // A missing or non-numeric distance becomes NaN.
        distance = json.optDouble("distance");
        strUnit = json.optString("unit");
        // Missing coordinates become NaN, not 0.
        lat = json.optDouble("lat");
        lng = json.optDouble("lng");
    }

    @Override
    public String toString() {
        return "NavigateInfo{" +
                "strTargetName='" + strTargetName + '\'' +
                ", strTargetAddress='" + strTargetAddress + '\'' +
                ", strCountry='" + strCountry + '\'' +
                ", strProvince='" + strProvince + '\'' +
                ", strCity='" + strCity + '\'' +
                ", strStreet='" + strStreet + '\'' +
                ", strRegion='" + strRegion + '\'' +
                ", strArea='" + strArea + '\'' +
                ", distance=" + distance +
                ", strUnit='" + strUnit + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }

    /**
     * 获得关键字<br>
     * 有目标地址时直接返回地址，否则依次拼接名称、街道、区、地区、城市、国家
     *
     * @return 关键字
     */
    public String obtainKeywords() {
        // A non-empty address is returned as is, and every other field is ignored.
        if (!TextUtils.isEmpty(strTargetAddress)) {
            return strTargetAddress;
        }
        // Null and empty fields are skipped, and parts are joined with a bare comma; for example
        // name "Cafe", empty street, area "Xuhui", city "Shanghai", country "China" gives
        // "Cafe,Xuhui,Shanghai,China", and all-empty fields give "".
        StringBuilder keywordBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(strTargetName)) {
            if (keywordBuilder.length() > 0) {
                keywordBuilder.append(",");
            }
            keywordBuilder.append(strTargetName);
        }
        if (!TextUtils.isEmpty(strStreet)) {
            if (keywordBuilder.length() > 0) {
                keywordBuilder.append(",");
            }
            keywordBuilder.append(strStreet);
        }
        if (!TextUtils.isEmpty(strArea)) {
            if (keywordBuilder.length() > 0) {
                keywordBuilder.append(",");
            }
            keywordBuilder.append(strArea);
        }
        if (!TextUtils.isEmpty(strRegion)) {
            if (keywordBuilder.length() > 0) {
                keywordBuilder.append(",");
            }
            keywordBuilder.append(strRegion);
        }
        if (!TextUtils.isEmpty(strCity)) {
            if (keywordBuilder.length() > 0) {
                keywordBuilder.append(",");
            }
            keywordBuilder.append(strCity);
        }
        if (!TextUtils.isEmpty(strCountry)) {
            if (keywordBuilder.length() > 0) {
                keywordBuilder.append(",");
            }
            keywordBuilder.append(strCountry);
        }
        return keywordBuilder.toString();
    }

    /**
     * 判断经纬度是否有效<br>
     * 纬度或经度为0时视为无效。
     *
     * @return true为有效的经纬度
     */
    public boolean isLatLonValid() {
        // The comparison with zero is exact, so only a value of exactly 0 fails; NaN from missing
        // JSON keys is not equal to 0 and therefore passes.
        return lat != 0 && lng != 0;
    }
}
