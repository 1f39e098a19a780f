/*
 * Serializable pair of a path string and an isCheck flag; the constructor stores its imageUrl
 * argument as path.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

public class ImagePath implements Serializable{

    public String path;
    public boolean isCheck;

    public ImagePath(String imageUrl, boolean isCheck) {
        this.path = imageUrl;
        this.isCheck = isCheck;
    }
}
