package com.ixvolin.captain.abaseShelf.utils;

import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;

/**
 * Shared image-loader display options (memory and disc cache on). Needs no Context, so it may be
 * used in field initialisers.
 */
public class ImagerLoaderHelper {

    private static ImagerLoaderHelper instance;
    private DisplayImageOptions options;

    private ImagerLoaderHelper() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static synchronized ImagerLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImagerLoaderHelper();
        }
        return instance;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }
}
