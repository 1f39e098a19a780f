package com.ixvolin.captain.abaseShelf.timewheel;

/**
 * dismiss listener interface
 *
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
