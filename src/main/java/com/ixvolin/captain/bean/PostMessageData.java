package com.ixvolin.captain.bean;

public class PostMessageData {
    private int position;

    /**
     * The argument is stored as position and has no setter afterward.
     */
    public PostMessageData(int ImgPath) {
        position = ImgPath;
    }

    public int getPosition() {
        return position;
    }
}
