/*
 * Provides a process-wide singleton that gets a device location from the network provider and
 * hands it to a LocationCallback, and also turns coordinates into an Address. refreshLocation
 * clears the cached fix and sets how many polling rounds to run and how long each lasts, then
 * calls requestLocationInfo. requestLocationInfo either reuses the cached fix, accepts a
 * last-known network fix younger than half an hour, or falls through to findNewLocation.
 * findNewLocation registers a listener on the main looper and starts a thread that polls the
 * shared volatile currentLocation, posting the fix, or null on timeout, through mHandler.
 */
package a.b.c.d.e.u;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class LocationUtils {
    private static LocationUtils instance;
    private static final String TAG = LocationUtils.class.getSimpleName();
    /**
     * maxTime is the number of polling rounds and timeout is the sleep per round in milliseconds;
     * refreshLocation overwrites both, so calling requestLocationInfo directly without a refresh
     * polls 5 rounds of 1000 ms.
     */
    private int maxTime = 5;
    private int timeout = 1000;

    //半个小时
    private static final long HALF_HOUR = 1000 * 60 * 30;

    private LocationManager locationManager;
    /**
     * Volatile because the listener writes it on the main thread while the polling thread reads
     * it.
     */
    private volatile Location currentLocation;
    /*** 在主线程更新*/
    private Handler mHandler;

    /**
     * Drops the singleton so the next getInstance builds a fresh one with a new LocationManager
     * and Handler.
     */
    public static void recycle(){
        instance=null;
    }

    /**
     * Creates the instance once under the class lock; later calls return the same object and
     * ignore the Context passed in.
     */
    public static LocationUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils(context);
                }
            }
        }
        return instance;
    }

    @SuppressLint("WrongConstant")
    private LocationUtils(Context context) {
        locationManager = ((LocationManager) context.getApplicationContext().getSystemService(
                Context.LOCATION_SERVICE));
        // A Handler built this way binds to the looper of the constructing thread, so results from
        // findNewLocation are delivered on whichever thread first called getInstance, and that
        // thread must have a Looper.
        mHandler = new Handler();
    }

    /* 取得当前位置 */
    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * 更新位置
     */
    public void refreshLocation(LocationCallback callback) {
        refreshLocation(10 * 1000, callback);
    }

    /**
     * 更新位置
     *
     * @param millisecond 总时间毫秒
     */
    public void refreshLocation(int millisecond, LocationCallback callback) {
        refreshLocation(millisecond, 10, callback);
    }

    /**
     * 更新位置
     *
     * @param millisecond 定位超时时间 毫秒
     */
    public void refreshLocation(int millisecond, int maxTime,
                                LocationCallback callback) {
        this.maxTime = (maxTime > 0 ? maxTime : 10);
        // Splits the total wait across the rounds by integer division, e.g. 10000 ms over 10
        // rounds gives 1000 ms each, and 7000 over 3 gives 2333; a non-positive argument falls
        // back to 10000 ms or 10 rounds.
        timeout = (millisecond > 0 ? millisecond : 10 * 1000) / this.maxTime;
        // Clearing the cache makes requestLocationInfo skip the cached branch and look for a newer
        // fix.
        currentLocation = null;
        requestLocationInfo(callback);
    }

    /* 取得位置信息 */
    public void requestLocationInfo(LocationCallback callback) {
        // A cached fix is delivered synchronously on the caller's thread, not through mHandler.
        if (currentLocation != null) {
            callback.locationChanged(currentLocation, this);
        } else {
            try {
                if (locationManager == null) {
                    callback.locationChanged(null, this);
                } else {
                    // 先取上一次的网络定位信息，半小时内有效
                    boolean isProviderEnabled = locationManager
                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    Log.d(TAG, "isProviderEnabled=" + isProviderEnabled);
                    Location lastLocation = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastLocation == null) {
                        findNewLocation(callback);
                    } else {
                        long locTime = lastLocation.getTime();
                        long pastTime = System.currentTimeMillis() - locTime;
                        Log.d(TAG, "locTime = " + locTime + "pastTime = "
                                + pastTime);
                        // Accepts only a past fix under 30 minutes old, e.g. 600000 ms old passes
                        // against 1800000; a timestamp in the future gives a negative pastTime and
                        // is rejected.
                        if (locTime > 0L && pastTime > 0L
                                && pastTime < HALF_HOUR) {
                            currentLocation = lastLocation;
                            callback.locationChanged(lastLocation, this);
                        } else {
                            findNewLocation(callback);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as a missing location permission, is reported
                // synchronously as a null location.
                callback.locationChanged(null, this);
            }
        }
    }

    /**
     * 获取当前位置
     */
    @SuppressLint("MissingPermission")
    private void findNewLocation(final LocationCallback callback) {
        currentLocation = null;
        final LocationListener listener = new LocationListener() {

            @Override
            public void onStatusChanged(String provider, int status,
                                        Bundle extras) {
                Log.d(TAG, "onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.d(TAG, "onProviderEnabled");

            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.d(TAG, "onProviderDisabled");

            }

            @Override
            public void onLocationChanged(Location location) {
                Log.d(TAG, "location=" + location);
                if (location != null) {
                    Log.d(TAG, "onLocationChanged=" + location.toString());
                    currentLocation = location;
                    // Unregisters after the first non-null fix so later updates cannot replace the
                    // value the polling thread picks up.
                    locationManager.removeUpdates(this);
                }

            }
        };
        // Zero minimum time and distance request every update; passing the main looper keeps the
        // listener callbacks on the main thread whatever thread called this.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener, Looper.getMainLooper());
        final int count = maxTime;
        final int times = timeout;
        new Thread() {
            @Override
            public void run() {
                // Checks before sleeping, so a fix is seen at once if already present; the worst
                // case waits count times times, e.g. 10 × 1000 ms = 10 s.
                for (int i = 0; i < count; i++) {
                    Log.d(TAG, "count=" + i);
                    if (currentLocation != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.locationChanged(currentLocation, LocationUtils.this);
                            }
                        });
                        return;
                    }
                    try {
                        Thread.sleep(times);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // After the last round the listener is removed and null is posted to the callback.
                locationManager.removeUpdates(listener);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.locationChanged(null, LocationUtils.this);
                    }
                });
            }
        }.start();
    }

    /**
     * 定位回调函数
     *
     */
    public interface LocationCallback {
        /**
         * @param location 定位结果，失败时为null
         * @param locationUtils 定位工具
         */
        void locationChanged(Location location, LocationUtils locationUtils);
    }

    /**
     * 通过经纬度获取详细地址
     */
    public Address getAddress(Context context, double latitude, double longitude) {
        Address address = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            // An empty result list makes get(0) throw, which the catch absorbs, so null is
            // returned when nothing is found or the geocoder fails.
            address = addressList.get(0);
        } catch (Throwable e) {
        }
        return address;
    }

}
