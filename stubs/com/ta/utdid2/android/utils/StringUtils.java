// Stands in for the utdid SDK's StringUtils (com.ta.utdid2.android.utils).
package com.ta.utdid2.android.utils;

public class StringUtils {
    /** True for null or "", not for blanks. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
