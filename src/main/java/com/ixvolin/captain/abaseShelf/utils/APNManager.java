package com.ixvolin.captain.abaseShelf.utils;

import android.content.Context;

/**
 * The request classes ask here before sending, and report "-111" when this is false.
 */
public class APNManager {

    public static boolean isNetworkConnected(Context context) {
        return NetWorkUtil.isConnected(context);
    }
}
