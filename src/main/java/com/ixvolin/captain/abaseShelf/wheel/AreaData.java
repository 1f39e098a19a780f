/*
 * Loads the bundled area.json into one static JSONObject on first use and serves its three row
 * arrays from it. getCities and getAreas scan every row of their level and keep those whose
 * father_id column, at index 3, equals the given id. Each call is therefore a linear pass over the
 * whole level.
 */
package com.ixvolin.captain.abaseShelf.wheel;

import android.content.Context;

import com.ixvolin.captain.bean.AreaBean;
import com.ixvolin.captain.bean.CityBean;
import com.ixvolin.captain.bean.Province;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The region table in assets/area.json: "province" rows [id, province_id, province_name], "city"
 * rows [id, city_id, city_name, father_id] and "area" rows [id, area_id, area_name, father_id],
 * father_id naming the row one level up. Read once; an unreadable file gives empty lists.
 */
public class AreaData {

    /**
     * The parsed file, kept for the life of the process once a read succeeds; it stays null after
     * a failure, so the next call tries the asset again.
     */
    private static JSONObject data;

    /**
     * Synchronized so that two first callers do not both read and parse the file.
     */
    private static synchronized JSONArray rows(Context context, String level) {
        if (data == null) {
            try {
                InputStream in = context.getAssets().open("area.json");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                data = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                return new JSONArray();
            }
        }
        return data.optJSONArray(level);
    }

    public static List<Province> getProvinces(Context context) {
        List<Province> list = new ArrayList<Province>();
        JSONArray rows = rows(context, "province");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray r = rows.optJSONArray(i);
            // optString gives "" for a missing column, so a short row yields empty fields rather
            // than an exception.
            list.add(new Province(r.optString(0), r.optString(1), r.optString(2)));
        }
        return list;
    }

    public static List<CityBean> getCities(Context context, String provinceId) {
        List<CityBean> list = new ArrayList<CityBean>();
        JSONArray rows = rows(context, "city");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray r = rows.optJSONArray(i);
            // The match is on text: a provinceId of "11" keeps rows whose father_id is "11", and a
            // null provinceId keeps none because equals(null) is false.
            if (r.optString(3).equals(provinceId)) {
                list.add(new CityBean(r.optString(0), r.optString(1), r.optString(2), r.optString(3)));
            }
        }
        return list;
    }

    public static List<AreaBean> getAreas(Context context, String cityId) {
        List<AreaBean> list = new ArrayList<AreaBean>();
        JSONArray rows = rows(context, "area");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray r = rows.optJSONArray(i);
            if (r.optString(3).equals(cityId)) {
                list.add(new AreaBean(r.optString(0), r.optString(1), r.optString(2), r.optString(3)));
            }
        }
        return list;
    }
}
