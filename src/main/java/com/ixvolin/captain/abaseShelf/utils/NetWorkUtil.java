/*
 * Answers whether a network is connected by asking ConnectivityManager for the active network;
 * checkNetworkAvailable gives the same answer as isConnected.
 */
package com.ixvolin.captain.abaseShelf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether a network is connected. A null context counts as not connected.
 */
public class NetWorkUtil {

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so that case answers false
        // too.
        return (info != null && info.isConnected());
    }

    public static boolean checkNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
