/*
 * Geometry helpers that test whether the GPS fix in a LocationInfo lies inside any polygon of a
 * Fence and measure the distance between two fixes; both go through locationInfo2LatLng, which
 * yields null when no GPS data is present.
 */
package com.pelvador.radio.utils;

import android.location.Location;

import com.pelvador.radio.location.LocationInfo;
import com.pelvador.radio.model.Fence;
import com.lorrarix.util.LogUtil;
import com.lorrarix.util.PolyUtil;
import com.lorrarix.util.bean.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationUtils {

    private static final String TAG = "LocationUtils";

    private LocationUtils() {

    }

    /**
     * Returns true as soon as the location lies inside one polygon; a null fence, no polygons or a
     * missing fix give false, and empty polygons are skipped.
     */
    public static boolean judgeInRange(Fence fence, LocationInfo locationInfo) {

        if (fence == null) {
            LogUtil.d(TAG, "fence is null");
            return false;
        }

        List<List<List<String>>> polygons = fence.getPolygons();

        if (polygons == null || polygons.size() == 0) return false;

        for (List<List<String>> polygon : polygons) {

            if (polygon == null || polygon.isEmpty()) continue;

            List<LatLng> latLngList = new ArrayList<>();

            for (List<String> latAndLng : polygon) {
                // Each vertex is a pair of strings, the first placed where locationInfo2LatLng
                // puts latitude; a non-numeric value throws NumberFormatException, and a pair with
                // fewer than two items throws IndexOutOfBoundsException.
                latLngList.add(new LatLng(Double.parseDouble(latAndLng.get(0)), Double.parseDouble(latAndLng.get(1))));
            }

            // Converted inside the loop, so a missing fix returns false at the first non-empty
            // polygon.
            LatLng latLng = locationInfo2LatLng(locationInfo);

            if (latLng == null) {
                LogUtil.d(TAG, "latLng is null");
                return false;
            }

            boolean locationInPolygon = PolyUtil.containsLocation(latLng, latLngList, false);

            if (locationInPolygon) {
                return true;
            }

        }

        return false;

    }

    public static LatLng locationInfo2LatLng(LocationInfo locationInfo) {
        if (locationInfo == null || locationInfo.getGpsInfo() == null) {
            LogUtil.d(TAG, "locationInfo or gpsInfo is null");
            return null;
        }

        LogUtil.d(TAG, "locationInfo getLatitude " + locationInfo.getGpsInfo().getLatitude() + " , getLongitude " + locationInfo.getGpsInfo().getLongitude());

        return new LatLng(locationInfo.getGpsInfo().getLatitude(), locationInfo.getGpsInfo().getLongitude());
    }

    /**
     * 计算距离, 单位 m
     */
    public static float getDistance(LocationInfo locationInfo, LocationInfo locationInfo1) {
        LatLng latLng = locationInfo2LatLng(locationInfo);
        LatLng latLng1 = locationInfo2LatLng(locationInfo1);
        if (latLng == null || latLng1 == null)
            return -1;
        // Android's distanceBetween writes the distance in metres into the first slot, so a
        // one-element array is enough; the -1 above marks a missing fix.
        float[] res = {0};
        Location.distanceBetween(latLng.getLatitude(), latLng.getLongitude(), latLng1.getLatitude(), latLng1.getLongitude(), res);
        return res[0];
    }
}
