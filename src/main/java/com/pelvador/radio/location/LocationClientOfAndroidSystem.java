/*
 * Obtains device fixes from Android's LocationManager, keeps the newest one and saves it encrypted
 * to external storage. startLocation registers for GPS updates and schedules mCheckGpsLocation,
 * which adds network updates once the interval passes. Each valid fix from either provider
 * replaces the cached LocationInfo, goes to the single LocationUpdateListener and pushes that
 * network request back by another interval. Provider-enabled and GPS-started callbacks re-enter
 * startLocation, and the flags mProviderEnabled and mGpsStarted stop those restarts from
 * repeating. On construction the cache is seeded from the last known GPS or passive fix, or else
 * from the saved file.
 */
package com.pelvador.radio.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvador.radio.utils.DeviceUtil;
import com.lorrarix.util.AESUtil;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.FileUtil;
import com.lorrarix.util.LogUtil;
import com.lorrarix.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LocationClientOfAndroidSystem implements ILocationClient{
    private static final String TAG = "LocClientOfAndroidSys";
    android.location.LocationManager locationManager;
    private LocationUpdateListener mLocationUpdateListener;
    private LocationInfo mLastLocation = null;
    private int mMinDistance = 5;
    /**
     * City-level data copied into every converted fix; replaced only when setLastLocation gets a
     * fix whose geo info names a city.
     */
    private GeoInfo mLastGeo = new GeoInfo();
    /**
     * elapsedRealtime stamp set by updateGeoInfo; convertLocation treats geo data older than
     * 180000 ms (three minutes) as stale.
     */
    private long mLastCityTime = 0;
    /**
     * Shared by both provider listeners, so only the first enable after a disable, from either
     * provider, restarts location.
     */
    private boolean mProviderEnabled = false;
    /**
     * Interval in seconds, multiplied by 1000 wherever Android expects milliseconds, so 3 becomes
     * 3000 ms.
     */
    private int mTimeInterval = LOCATION_DEFAULT_TIME_INTERVAL;

    /**
     * A latitude or longitude of exactly 0 counts as no fix, so such readings never reach the
     * cache or the listener.
     */
    private boolean isInvalidLocationInfo(Location location) {
        return location == null || location.getLatitude() == 0 || location.getLongitude() == 0;
    }

    private android.location.LocationListener mGpsLocationListener = new android.location.LocationListener() {
        @Override
        public void onProviderEnabled(String provider) {
            // Repeated enable callbacks don't restart location again; only onProviderDisabled
            // clears the flag.
            if (!mProviderEnabled) {
                LogUtil.d(TAG, "onProviderEnabled: " + provider);
                mProviderEnabled = true;
                startLocation();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (mProviderEnabled) {
                LogUtil.d(TAG, "onProviderDisabled: " + provider);
                mProviderEnabled = false;
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            if (isInvalidLocationInfo(location)) {
                LogUtil.d(TAG, "invalid location");
                return;
            }

            NumberFormat nFormat = new DecimalFormat("#.000000");
            // The fix is valid here, so convertLocation returns non-null and mLastLocation holds
            // it, or an equal cached value, before the callback reads it.
            setLastLocation(convertLocation(location));
            LogUtil.d(TAG, "get new location: " + nFormat.format(location.getLatitude()) + "," + nFormat.format(location.getLongitude()) + "," + location.getProvider());
            //触发回调
            if (mLocationUpdateListener != null) {
                mLocationUpdateListener.onLocationUpdateListener(mLastLocation);
            }
            // 如果持续发送定位回调，开启下次定位
            startCheckGpsRunnable(mTimeInterval * 1000);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtil.d(TAG, "onProviderEnabled: " + provider + ", status: " + status + ", extras: " + extras);
        }

    };

    /**
     * Same handling as the GPS listener; mCheckGpsLocation registers it on the network provider.
     */
    private android.location.LocationListener mNetworkLocationListener = new android.location.LocationListener() {
        @Override
        public void onProviderEnabled(String provider) {
            if (!mProviderEnabled) {
                LogUtil.d(TAG, "onProviderEnabled: " + provider);
                mProviderEnabled = true;
                startLocation();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (mProviderEnabled) {
                LogUtil.d(TAG, "onProviderDisabled: " + provider);
                mProviderEnabled = false;
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            if (isInvalidLocationInfo(location)) {
                LogUtil.d(TAG, "invalid location");
                return;
            }

            NumberFormat nFormat = new DecimalFormat("#.000000");
            setLastLocation(convertLocation(location));
            LogUtil.d(TAG, "get new location: " + nFormat.format(location.getLatitude()) + "," + nFormat.format(location.getLongitude()) + "," + location.getProvider());
            //触发回调
            if (mLocationUpdateListener != null) {
                mLocationUpdateListener.onLocationUpdateListener(mLastLocation);
            }
            // 如果持续发送定位回调，开启下次定位
            startCheckGpsRunnable(mTimeInterval * 1000);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtil.d(TAG, "onProviderEnabled: " + provider + ", status: " + status + ", extras: " + extras);
        }
    };

    /**
     * mGpsStarted ignores repeated GPS_EVENT_STARTED; lastRequestTime is the elapsedRealtime of
     * the last successful GPS request; delayTime is the wait chosen below.
     */
    private boolean mGpsStarted = false;
    private long lastRequestTime = 0;
    private long delayTime = 0;
    private GpsStatus.Listener mGpsListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            if (event == GpsStatus.GPS_EVENT_STARTED) {
                if (!mGpsStarted) {
                    mGpsStarted = true;
                    LogUtil.d(TAG, "onGpsStatusChanged: " + event);
                    // Restarts at once if the last GPS request is older than one interval, or else
                    // waits a full interval: with mTimeInterval 3, a request 5000 ms old gives
                    // delay 0, and one 1000 ms old gives 3000 ms.
                    if (SystemClock.elapsedRealtime() - lastRequestTime > mTimeInterval * 1000) {
                        delayTime = 0;
                    } else {
                        delayTime = mTimeInterval * 1000;
                    }
                    AppLogicUtil.runOnBackGround(() -> {
                        //超过预设时间以后立即发送gps请求
                        startLocation();
                    }, delayTime);
                }
            } else if (event == GpsStatus.GPS_EVENT_STOPPED) {
                if (mGpsStarted) {
                    mGpsStarted = false;
                    LogUtil.d("onGpsStatusChanged: " + event);
                }
            }
        }
    };

    /**
     * Requests network-provider updates at the current interval and distance when it runs on the
     * background handler; failures are only printed.
     */
    Runnable mCheckGpsLocation = new Runnable() {
        @Override
        public void run() {
            if (locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                try {
                    String provider = locationManager.getProvider(android.location.LocationManager.NETWORK_PROVIDER).getName();
                    locationManager.requestLocationUpdates(provider, (mTimeInterval * 1000), mMinDistance, mNetworkLocationListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.d(TAG, "location network provider is unable");
            }
        }
    };

    /**
     * Removing any pending run before posting keeps at most one run queued, and each call restarts
     * its countdown.
     */
    private void startCheckGpsRunnable(long time) {
        AppLogicUtil.removeBackGroundCallback(mCheckGpsLocation);
        AppLogicUtil.runOnBackGround(mCheckGpsLocation, time);
    }

    public LocationClientOfAndroidSystem() {
        this.locationManager = (android.location.LocationManager) AppLogicUtil.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Seeds the cache from the last known GPS fix, or from the passive one when GPS has none;
        // the saved file is read only when that fix is missing or invalid.
        mLastLocation = getLastBestLocation();
        if (mLastLocation == null) {
            LogUtil.d(TAG, "load location");
            // Assigned directly, so the loaded value is neither saved again nor adopted into
            // mLastGeo.
            mLastLocation = loadLocationInfo();
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.000000");
            LogUtil.d("use LastBestLocation " + decimalFormat.format(mLastLocation.getGpsInfo().getLatitude()) + "," + decimalFormat.format(mLastLocation.getGpsInfo().getLongitude()));
            setLastLocation(mLastLocation);
        }
    }

    /**
     * Copies the cached geo data, the time in whole seconds (12345678 ms gives 12345) and the
     * coordinates; altitude, accuracy radius, bearing and speed are copied only when the fix
     * reports them.
     */
    private LocationInfo convertLocation(Location location) {
        if (isInvalidLocationInfo(location)) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.setGeoInfo(mLastGeo);
        info.setTime((int) (location.getTime() / 1000));
        info.setGpsInfo(new GpsInfo());
        info.getGpsInfo().setLatitude(location.getLatitude());
        info.getGpsInfo().setLongitude(location.getLongitude());
        if (location.hasAltitude()) {
            info.getGpsInfo().setAltitude(location.getAltitude());
        }
        if (location.hasAccuracy()) {
            info.getGpsInfo().setRadius(location.getAccuracy());
        }
        if (location.hasBearing()) {
            info.getGpsInfo().setDirection(location.getBearing());
        }
        if (location.hasSpeed()) {
            info.getGpsInfo().setSpeed(location.getSpeed());
        }
        // Every converted fix is tagged GPS_TYPE_GCJ02 by ordinal, whatever the provider.
        info.getGpsInfo().setGpsType(GpsInfo.GpsType.GPS_TYPE_GCJ02.ordinal());
        info.setGeoInfo(mLastGeo);
        // Geo data counts as stale when absent, without a city, or stamped more than 180000 ms
        // ago.
        if (info.getGeoInfo() == null || TextUtils.isEmpty(info.getGeoInfo().getCity())
                || SystemClock.elapsedRealtime() - mLastCityTime > 180000L) {
            updateGeoInfo();
        }
        return info;
    }

    /**
     * Stamps the city time only when the cached fix has non-null, non-zero latitude and longitude;
     * the geo data itself is left unchanged.
     */
    private void updateGeoInfo() {
        if (mLastLocation != null && mLastLocation.getGpsInfo() != null
                && mLastLocation.getGpsInfo().getLatitude() != null
                && mLastLocation.getGpsInfo().getLongitude() != null
                && mLastLocation.getGpsInfo().getLatitude() != 0 && mLastLocation.getGpsInfo().getLongitude() != 0) {
            mLastCityTime = SystemClock.elapsedRealtime();
        }
    }

    private LocationInfo getLastBestLocation() {
        android.location.LocationManager locationManager = (android.location.LocationManager) AppLogicUtil.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location gpsLocation = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
        Location lastKnownLocation = gpsLocation != null ? gpsLocation : locationManager.getLastKnownLocation(android.location.LocationManager.PASSIVE_PROVIDER);
        if (lastKnownLocation != null) {
            return convertLocation(lastKnownLocation);
        }
        return null;
    }

    /**
     * Schedules the network request one interval out, re-registers the GPS status listener, then
     * re-requests GPS updates, removing first so each listener has one registration.
     * lastRequestTime is set only when the GPS request succeeds, which feeds the delay choice in
     * mGpsListener.
     */
    @Override
    public void startLocation() {
        LogUtil.d(TAG, "timeInterval= " + mTimeInterval);
        startCheckGpsRunnable(mTimeInterval * 1000);
        try {
            locationManager.removeGpsStatusListener(mGpsListener);
            locationManager.addGpsStatusListener(mGpsListener);
            locationManager.removeUpdates(mGpsLocationListener);
        } catch (Exception e) {
            LogUtil.e(TAG,"Location "+e);
        }
        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            try {
                String provider = locationManager.getProvider(android.location.LocationManager.GPS_PROVIDER).getName();
                locationManager.requestLocationUpdates(provider, (mTimeInterval * 1000), mMinDistance, mGpsLocationListener);
                lastRequestTime = SystemClock.elapsedRealtime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            LogUtil.d(TAG, "location gps provider is unable");
        }
    }

    /**
     * A fix equal to the cached one is ignored, which skips the file write. Otherwise it is
     * cached, its geo data becomes mLastGeo when it names a city, and it is saved.
     */
    @Override
    public void setLastLocation(LocationInfo info) {
        if (mLastLocation != null && mLastLocation.equals(info)) {
            LogUtil.d(TAG, "location is equal");
            return;
        }
        mLastLocation = info;
        if (info.getGeoInfo() != null && !TextUtils.isEmpty(mLastLocation.getGeoInfo().getCity())) {
            mLastGeo = mLastLocation.getGeoInfo();
        }
        saveLocationInfo(mLastLocation);
    }

    @Override
    public LocationInfo getLastLocation() {
        return mLastLocation;
    }

    /**
     * Cancels the pending network request and unregisters both location listeners and the GPS
     * status listener; the cached fix is kept.
     */
    @Override
    public void release() {
        android.location.LocationManager systemService = (android.location.LocationManager) AppLogicUtil.getApplication().getSystemService(Context.LOCATION_SERVICE);
        AppLogicUtil.removeBackGroundCallback(mCheckGpsLocation);
        systemService.removeUpdates(mGpsLocationListener);
        systemService.removeUpdates(mNetworkLocationListener);
        systemService.removeGpsStatusListener(mGpsListener);
    }

    /**
     * Clamps to 1..3600 seconds: 5000 becomes 3600, 0 or a negative value becomes the default 3,
     * and 10 stays 10. Used from the next request onward.
     */
    @Override
    public void setTimeInterval(int timeInterval) {
        if (timeInterval > 3600) {
            mTimeInterval = 3600;
            LogUtil.d(TAG, "timeInterval is too large");
        } else if (timeInterval <= 0) {
            mTimeInterval = LOCATION_DEFAULT_TIME_INTERVAL;
            LogUtil.d(TAG, "timeInterval is too small");
        } else {
            this.mTimeInterval = timeInterval;
        }
    }

    @Override
    public void setMinDistance(int minDistance) {
        this.mMinDistance = minDistance;
    }

    @Override
    public void setLocationUpdateListener(LocationUpdateListener listener) {
        this.mLocationUpdateListener = listener;
    }

    /**
     * Serializes the fix with Gson, AES-encrypts it with a key made from the MD5 of the device
     * UUID and overwrites radioLocation.info; null is ignored and I/O errors are only printed.
     */
    public void saveLocationInfo(LocationInfo info) {
        if (info == null) {
            return;
        }
        String json = new Gson().toJson(info, LocationInfo.class);
        String enKey = MD5Util.generateMD5(DeviceUtil.getUuid());
        String en = AESUtil.encrypt(json, enKey);
        File file = new File(Environment.getExternalStorageDirectory() + "/txz/radioLocation.info");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(en.getBytes());
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses saveLocationInfo with the same derived key; returns null when the file is absent or
     * any read, decrypt or parse step throws.
     */
    public LocationInfo loadLocationInfo() {
        File file = new File(Environment.getExternalStorageDirectory() + "/txz/radioLocation.info");
        LocationInfo info = null;
        if (!file.exists()) {
            return null;
        }
        try {
            byte[] bytes = FileUtil.readBytes(file);
            String enKey = MD5Util.generateMD5(DeviceUtil.getUuid());
            String deJson = AESUtil.decrypt(new String(bytes), enKey);
            info = new Gson().fromJson(deJson, LocationInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
