package com.ixvolin.captain.abaseShelf.avatar;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Reads the answer of ChangePortraitActivity.
 */
public class Crop {

    /**
     * The file:// uri of the cropped picture, or null when there is none.
     */
    public static Uri getOutput(Intent result) {
        if (result == null) {
            return null;
        }
        return (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
