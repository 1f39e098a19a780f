/*
 * Flat, mutable, serializable record for one vehicle with its identifiers, photos, licence, member
 * and driver details; all fields are strings except the nested driver bean and a selection flag.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

/**
 * des:自有车辆Bean
 */
public class OwnCarBean implements Serializable {

    public String id;
    public String user_id;
    public String driver_license;
    public String tonnage;
    public String car_length;
    public String car_type;
    public String driving_license;
    public String status;
    public String add_time;
    public String update_time;
    public String license_plate;
    public String driver_name;
    public String driver_phone;
    public String member_avatar;
    public String member_uid;
    public String member_name;
    /**
     * Serializing this bean also needs the referenced driver object to be serializable.
     */
    public MydriverBean driver;
    public String mem_id;
    public String member_phone;
    public String main_line_id;
    public String belong_province;
    public String belong_city;
    public String front_photo;
    public String people_car_photo;
    public String car_id;
    public String logistics_id;
    /**
     * Defaults to false, and nothing in this class sets it.
     */
    public boolean isSelect;
}
