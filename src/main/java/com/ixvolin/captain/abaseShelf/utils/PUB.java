package com.ixvolin.captain.abaseShelf.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Small shared helpers: dialling, picture files and the device id.
 */
public class PUB {

    /**
     * Opens the dialler on the number. An empty number does nothing.
     */
    public static void CallPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * The file path (no scheme) behind a file:// or content:// uri; null for a null uri or a
     * content uri the media store does not know.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Same as imageCompression.
     */
    public static File CropPic(String path) {
        return imageCompression(path);
    }

    /**
     * Writes a shrunk JPEG copy ("comp_" + name, next to the picture) and returns it; null when
     * the picture is missing or does not decode.
     */
    public static File imageCompression(String path) {
        Bitmap bitmap = ReturnBitMap.getBitmapFromFileUrl(path, 1);
        if (bitmap == null) {
            return null;
        }
        File src = new File(path);
        File out = new File(src.getParentFile(), "comp_" + src.getName());
        try {
            FileOutputStream fos = new FileOutputStream(out);
            ImageCompression.comp(bitmap).compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return out;
    }

    /**
     * The phone's device id, or ANDROID_ID where that is not given out; never null.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
