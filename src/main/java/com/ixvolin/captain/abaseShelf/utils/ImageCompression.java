package com.ixvolin.captain.abaseShelf.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks a picture for upload: it is JPEG-encoded, then decoded again at a sample size that
 * brings it within MAX_SIDE pixels a side.
 */
public class ImageCompression {

    private static final int MAX_SIDE = 1280;

    /**
     * Null in, null out; otherwise never null.
     */
    public static Bitmap comp(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] data = baos.toByteArray();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int side = Math.max(image.getWidth(), image.getHeight());
        opts.inSampleSize = 1;
        while (side / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        return bitmap != null ? bitmap : image;
    }
}
