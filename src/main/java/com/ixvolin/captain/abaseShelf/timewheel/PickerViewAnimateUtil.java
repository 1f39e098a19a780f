package com.ixvolin.captain.abaseShelf.timewheel;

import android.view.Gravity;

import com.ixvolin.captain.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param gravity      the dialog's gravity
     * @param isInAnimation animation in or not ?
     * @return the standard animation resource
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only Gravity.BOTTOM has a default animation. Any other gravity returns -1, which is not
        // a valid resource id.
        int animionResource = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                animionResource = isInAnimation ? R.anim.slide_in_bottom
                        : R.anim.slide_out_bottom;
                break;
        }
        return animionResource;
    }
}
