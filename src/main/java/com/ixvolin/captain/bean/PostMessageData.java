/*
 * Immutable wrapper for one int position, fixed at construction and with no setter.
 */
package com.ixvolin.captain.bean;

public class PostMessageData {
    private int position;

    public PostMessageData(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
