package com.ixvolin.captain.bean;

public class NearCarBean {
    /**
     * id : 119
     * user_id : 241
     * ship_id : 1543
     * ship_number : 1516681C
     * ship_type : 2
     * tonnage : 805吨
     * city : 泗阳县
     * area : 宋和
     * province : 江苏省
     * address : 222
     * update_time : 1474565186
     * add_time : 1474472850
     * lat : 33.789948
     * lng : 118.612523
     * online : 1
     * operator :
     * driver_phone :
     * driver_name :
     * driver_avatar :
     */

    public String id;
    public String user_id;
    public String ship_id;
    public String ship_number;
    public String ship_type;
    /**
     * tonnage includes its unit, as in "805吨", so it cannot be parsed as a number directly.
     */
    public String tonnage;
    public String city;
    public String area;
    public String province;
    public String address;
    public String update_time;
    public String add_time;
    public String drive_status;
    /**
     * lat and lng are doubles and read 0.0 until set.
     */
    public double lat;
    public double lng;
    public int online;
    public String operator;
    public String driver_phone;
    public String driver_name;
    public String driver_avatar;
    /**
     * isSelect is absent from the sample and starts false.
     */
    public boolean isSelect;
}
