// Stands in for the Umeng share SDK's PlatformConfig (com.umeng.socialize): no sharing platform is set up.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setQQZone(String id, String key) {
    }

    public static void setWeixin(String id, String secret) {
    }
}
