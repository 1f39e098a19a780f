// Stands in for the iFlytek statistics SDK's FlowerCollector (com.iflytek.sunflower): records nothing.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
    public static void onEvent(Context context, String eventId) {
    }
}
