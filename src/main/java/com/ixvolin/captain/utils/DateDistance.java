package com.ixvolin.captain.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Time between two "yyyy-MM-dd HH:mm:ss" times (as TimeStringToLongUtils.getStringYearTime gives
 * them).
 */
public class DateDistance {

    /**
     * Gives e.g. "2天5小时3分钟10秒", "3分钟20秒" or "20秒": leading zero units are left out. A time
     * that cannot be read gives "".
     */
    public static String getDistanceTimes(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff;
        try {
            diff = Math.abs(format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        long day = diff / 86400;
        long hour = diff % 86400 / 3600;
        long min = diff % 3600 / 60;
        long sec = diff % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (sb.length() > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        if (sb.length() > 0 || min > 0) {
            sb.append(min).append("分钟");
        }
        return sb.append(sec).append("秒").toString();
    }
}
