// Stands in for the Baidu Map SDK's SDKInitializer (com.baidu.mapapi): keeps the context, as the SDK does, for loading marker icons.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
