/*
 * Each getter and saver opens the private "setting" preferences file and reads or writes one key.
 * Saves use apply, so they return before the write reaches disk.
 */
package com.ixvolin.captain.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings: the login token and the last located position and city.
 */
public class SettingUtil {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * "" when no token was saved.
     */
    public static String getToken(Context context) {
        return getSp(context).getString("token", "");
    }

    public static void saveToken(Context context, String token) {
        getSp(context).edit().putString("token", token).apply();
    }

    /**
     * 0 when no position is known.
     */
    public static double getCityLat(Context context) {
        // Coordinates are stored as strings because SharedPreferences has no double type; stored
        // text that is not a number throws NumberFormatException.
        return Double.parseDouble(getSp(context).getString("city_lat", "0"));
    }

    public static double getCityLon(Context context) {
        return Double.parseDouble(getSp(context).getString("city_lon", "0"));
    }

    public static void saveCityLatLon(Context context, double lat, double lon) {
        // Both coordinates go into one editor, so they are applied together.
        getSp(context).edit().putString("city_lat", String.valueOf(lat)).putString("city_lon", String.valueOf(lon)).apply();
    }

    /**
     * "" when no city is known.
     */
    public static String getCity(Context context) {
        return getSp(context).getString("city", "");
    }

    public static void saveCity(Context context, String city) {
        getSp(context).edit().putString("city", city).apply();
    }
}
