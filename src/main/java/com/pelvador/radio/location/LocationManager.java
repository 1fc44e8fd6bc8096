/*
 * Process-wide singleton that owns one ILocationClient and fans its fixes out to registered
 * LocationListeners. initGpsLocation builds and starts the client on the background thread; each
 * fix is cached and, under the list's lock, passed to every listener. Adding a listener starts it
 * and schedules a recalculation that applies the smallest interval and distance any listener asks
 * for, then restarts location.
 */
package com.pelvador.radio.location;

import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {
    private static final String TAG = "LocationManager";
    private static final LocationManager sModuleInstance = new LocationManager();
    /**
     * Null until initGps runs on the background thread.
     */
    ILocationClient mLocationClient = null;
    private final List<LocationListener> mLocationListeners;
    /**
     * Set by the client callback even when no listener is registered, so getLat and getLng reflect
     * the newest forwarded fix.
     */
    private LocationInfo mLastLocation = null;

    private LocationManager() {
        mLocationListeners = new ArrayList<>();
    }

    public void initGpsLocation() {
        AppLogicUtil.runOnBackGround(this::initGps);
    }

    private void initGps() {
        LogUtil.i(TAG, "LocationManager: init gps");
        try {
            mLocationClient = new LocationClientOfAndroidSystem();
            // The callback is set before startLocation, so an early fix is forwarded too.
            mLocationClient.setLocationUpdateListener((info) -> {
                synchronized (mLocationListeners) {
                    if (!mLocationListeners.isEmpty()) {
                        LogUtil.d(TAG, "update location:" + info.getInfo());
                        mLastLocation = info;
                        for (final LocationListener mLocationListener : mLocationListeners) {
                            if (mLocationListener != null) {
                                mLocationListener.updateLocation(mLastLocation);
                            }
                        }
                    } else {
                        mLastLocation = info;
                        LogUtil.d(TAG, "listener is empty");
                    }
                }
            });
            mLocationClient.startLocation();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only positive minima are applied; startLocation runs either way so the new values take
     * effect.
     */
    private void updateParam() {
        synchronized (mLocationListeners) {
            int minTimeInterval = calculateMinTime();
            if (minTimeInterval > 0) {
                mLocationClient.setTimeInterval(minTimeInterval);
            }
            int minDistance = calculateMinDistance();
            if (minDistance > 0) {
                mLocationClient.setMinDistance(minDistance);
            }
            mLocationClient.startLocation();
        }
    }

    /**
     * Smallest interval across listeners, -1 when there are none: intervals 10, 5 and 30 give 5.
     */
    private int calculateMinTime() {
        if (mLocationListeners.isEmpty()) {
            return -1;
        }
        int min = -1;
        for (LocationListener mLocationListener : mLocationListeners) {
            if (min == -1) {
                min = mLocationListener.getTimeInterval();
            } else if (mLocationListener.getTimeInterval() < min) {
                min = mLocationListener.getTimeInterval();
            }
        }
        return min;
    }

    /**
     * Same minimum rule for distance, -1 when the list is empty.
     */
    private int calculateMinDistance() {
        if (mLocationListeners.isEmpty()) {
            return -1;
        }
        int min = -1;
        for (LocationListener mLocationListener : mLocationListeners) {
            if (min == -1) {
                min = mLocationListener.getMinDistance();
            } else if (mLocationListener.getMinDistance() < min) {
                min = mLocationListener.getMinDistance();
            }
        }
        return min;
    }

    /**
     * Returns 0 before the first forwarded fix.
     */
    public double getLat(){
        return mLastLocation==null || mLastLocation.getGpsInfo()==null ? 0 : mLastLocation.getGpsInfo().getLatitude();
    }
    public double getLng(){
        return mLastLocation==null || mLastLocation.getGpsInfo()==null ? 0 : mLastLocation.getGpsInfo().getLongitude();
    }

    /**
     * updateParam is posted rather than called, so the new listener's needs apply later on the
     * background thread; null listeners are ignored.
     */
    public void addLocationUpdateListener(LocationListener listener) {
        synchronized (mLocationListeners) {
            if (listener != null) {
                mLocationListeners.add(listener);
                AppLogicUtil.runOnBackGround(this::updateParam);
                listener.start();
            }
        }
    }

    /**
     * Stops the listener before removing it; a listener not in the list is still stopped.
     */
    public void removeLocationUpdateListener(LocationListener listener) {
        synchronized (mLocationListeners) {
            if (listener != null) {
                listener.stop();
                mLocationListeners.remove(listener);
            }
        }
    }

    public static LocationManager getInstance() {
        return sModuleInstance;
    }

    /**
     * Reads the client's cache, which may hold a fix seeded at construction, rather than
     * mLastLocation here; null before the client exists.
     */
    public LocationInfo getLastLocation() {
        return mLocationClient == null ? null : mLocationClient.getLastLocation();
    }
}
