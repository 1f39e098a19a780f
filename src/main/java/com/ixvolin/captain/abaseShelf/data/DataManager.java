/*
 * App folder name plus the device SDK level, parsed at class load.
 */
package com.ixvolin.captain.abaseShelf.data;

import android.os.Build;

public class DataManager {
	public static String AppName = "/TianTuWang/";
	public static final Integer version = Integer.valueOf(Build.VERSION.SDK);
}
