package com.ixvolin.captain.abaseShelf.utils;

import org.json.JSONObject;

/**
 * A null result means the text is not a JSON object.
 */
public class StringToJson {

    public static JSONObject getObjectFromString(String str) {
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            return null;
        }
    }
}
