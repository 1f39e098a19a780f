/*
 * A single flag for a payment outcome; it stays false until something sets it.
 */
package com.ixvolin.captain.bean;

public class WeiXinPayResultBean {
    public boolean paySuccess;
}
