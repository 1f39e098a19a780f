package com.ixvolin.captain.abaseShelf.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes a picture file at 1/sampleSize of its width and height.
 */
public class ReturnBitMap {

    /**
     * path is a file path; a leading "file://" is allowed. Null when the file is missing or does
     * not decode.
     */
    public static Bitmap getBitmapFromFileUrl(String path, int sampleSize) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        if (!new File(path).isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
