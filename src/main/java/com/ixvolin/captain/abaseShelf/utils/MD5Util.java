package com.ixvolin.captain.abaseShelf.utils;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of the UTF-8 bytes. Never null: callers upper-case the result.
 */
public class MD5Util {

    public static String string2MD5(String inStr) {
        StringBuilder hex = new StringBuilder();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(inStr.getBytes("UTF-8"));
            for (byte b : md5) {
                hex.append(String.format("%02x", b & 0xff));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return hex.toString();
    }
}
