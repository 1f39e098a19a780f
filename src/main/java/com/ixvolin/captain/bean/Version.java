/*
 * Update-check record: version_code and mode are int and read 0 when absent, and the other fields
 * are strings.
 */
package com.ixvolin.captain.bean;

/**
 * des:版本检测更新
 */
public class Version {

    public String id;
    public String link;
    public String add_time;
    public String update_time;
    public int version_code;
    public int mode;
    public String vesion_des;
    public String state;
    public String device;
}
