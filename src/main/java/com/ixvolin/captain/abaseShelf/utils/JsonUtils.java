package com.ixvolin.captain.abaseShelf.utils;

import com.tandong.sa.json.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method answers null when the text does not parse or the key is missing; none throws.
 */
public class JsonUtils {

    private static Gson gson = new Gson();

    /**
     * The value under a top-level key as text; an object or array comes back as its JSON text.
     */
    public static String getJsonStr(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.isNull(key)) {
                return null;
            }
            return object.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps each element of the array under arrayKey to a cls.
     */
    public static <T> List<T> fromJson(String json, Class<T> cls, String arrayKey) {
        try {
            JSONArray array = new JSONObject(json).getJSONArray(arrayKey);
            List<T> list = new ArrayList<T>();
            for (int i = 0; i < array.length(); i++) {
                list.add(gson.fromJson(array.getString(i), cls));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
