package com.ixvolin.captain.abaseShelf.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversions between "yyyy-MM-dd"-style texts and the server's timestamps in seconds. A value
 * that does not parse gives "".
 */
public class TimeStringToLongUtils {

    /**
     * "yyyy-MM-dd" to the seconds of that day's start, as text.
     */
    public static String getTime(String date) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The format that DateDistance.getDistanceTimes parses.
     */
    public static String getStringYearTime(String secs) {
        return format(secs, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getStringYearTimeMi(String secs) {
        return format(secs, "yyyy-MM-dd HH:mm");
    }

    public static String getStringHTime(String secs) {
        return format(secs, "yyyy-MM-dd");
    }

    private static String format(String secs, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(secs.trim()) * 1000));
        } catch (Exception e) {
            return "";
        }
    }
}
