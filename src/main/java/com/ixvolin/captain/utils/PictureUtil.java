package com.ixvolin.captain.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ixvolin.captain.abaseShelf.bean.CommonConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {

    /**
     * Writes the bitmap as a JPEG under the app's folder on external storage and returns the file's
     * absolute path.
     */
    public static String saveBitmap(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), CommonConfig.CACHE_DIR);
        dir.mkdirs();
        File file = new File(dir, "pic_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
