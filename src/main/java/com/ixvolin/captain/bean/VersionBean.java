/*
 * Has the same nine fields and types as Version but is a separate class, so values must be copied
 * from one to the other.
 */
package com.ixvolin.captain.bean;

public class VersionBean {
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
