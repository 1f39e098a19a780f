// Stands in for com.tandong.sa's ImageLoader, handing on to universal-image-loader 1.9.5; http(s) image urls follow the okhttputil.server setting.
package com.tandong.sa.zUImageLoader.core;

import android.widget.ImageView;

import com.example.xiaoping.okhttputil.OkHttpUtils;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void init(ImageLoaderConfiguration configuration) {
        loader.init(configuration.configuration);
    }

    /**
     * Unlike the library, which loads the uri as given, this stub first passes it through
     * OkHttpUtils.route.
     */
    public void displayImage(String uri, ImageView imageView) {
        loader.displayImage(OkHttpUtils.route(uri), imageView);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        loader.displayImage(OkHttpUtils.route(uri), imageView, options.options);
    }
}
