/*
 * Shared cache settings: a 50 MB size and a 60 MB ceiling; the crop path is joined once at class
 * load and ignores later CACHE_DIR changes.
 */
package com.ixvolin.captain.abaseShelf.bean;

import java.io.File;

public class CommonConfig {
	public static String CACHE_DIR = "com.tiantu.cache";
	public static final int CACHE_SIZE = 50 * 1024 * 1024;
	public static final int CACHE_MAX_SIZE = 60 * 1024 * 1024;
	public static final int TIMEOUT = 5;
	public static String CROP_PICS = "crop_pics";
	public static String ABSOLUTE_CROP_PICS_PATH = CACHE_DIR + File.separator
			+ CROP_PICS;
    
}
