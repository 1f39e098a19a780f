/*
 * Serializable holder for a single image string, with no behaviour.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

public class PicBean implements Serializable{
    public String img;
}
