/*
 * Registers one listener with every location provider. On each fix it stores latitude and
 * longitude in SettingUtil, and stores the city too when a Geocoder returns a locality.
 * getInstance hands out a single instance tied to the application context, and nothing is stored
 * until startLocation has been called on it.
 */
package com.ixvolin.captain.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/**
 * Follows the device position through Android's location service and keeps the last position (and,
 * where a Geocoder can name it, the city) in SettingUtil, where CbwzActivity and
 * UpLocationService read them.
 */
public class LocationManager implements LocationListener {

    /**
     * Passed to requestLocationUpdates as the minimum time (60 s) and distance (100 m) between
     * updates.
     */
    private static final long MIN_TIME = 60 * 1000;
    private static final float MIN_DISTANCE = 100;

    private static LocationManager instance;
    private final Context context;

    private LocationManager(Context context) {
        this.context = context;
    }

    /** One per application. */
    public static synchronized LocationManager getInstance(Context context) {
        // Only the application context is kept, so a new instance is made only when a different
        // application context is passed.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Listens to every location provider; without the location permission nothing is located.
     */
    public void startLocation() {
        android.location.LocationManager service =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : service.getAllProviders()) {
                // Updates arrive on the main looper, so onLocationChanged runs on the main thread;
                // a SecurityException ends the loop at the provider that threw it.
                service.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        SettingUtil.saveCityLatLon(context, location.getLatitude(), location.getLongitude());
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // Without a locality the previously saved city stays while the position is
                // updated.
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    SettingUtil.saveCity(context, addresses.get(0).getLocality());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Required by LocationListener; provider changes need no action here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
