/*
 * Gives the device's last known location without asking for a new fix. The single shared instance
 * holds one LocationManager, and showLocation asks the GPS provider first and the network provider
 * second.
 */
package com.melneria.phone.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

//取最后一次已知位置:先GPS,没有再用网络定位
public class GpsLocationUtils {
    private static GpsLocationUtils instance;
    private LocationManager locationManager;

    private GpsLocationUtils(Context context) {
        // Taking the service from the application context avoids holding on to an Activity inside
        // the static instance.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The instance is created lazily on the first call. Contexts passed in later calls are
     * ignored.
     */
    public static GpsLocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GpsLocationUtils(context);
        }
        return instance;
    }

    /**
     * Returns null when neither provider has a cached location.
     */
    public Location showLocation() {
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }
}
