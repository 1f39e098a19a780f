package com.ixvolin.captain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable profile record combining user details and counts, a car_info list of OwnCarBean
 * entries, logistics fields and quote data, with every scalar value held as a public string.
 */
public class CallingCardBean implements Serializable {


    /**
     * user_status : 1
     * user_avatar : 2
     * user_name :
     * phone :
     * address :
     * complete_order : 20
     * evaluate : 10
     * score : 100
     * car_info : [{"car_number":"1345","car_length":"5","status":"1","drive_status":"1"},{"car_number":"461C","car_length":"520","status":"1","drive_status":"2"}]
     * logistics_name :
     * logistics_tablets : 5
     * logistics_address :
     * logistics_avatar : 9e65aa50
     * role : 1
     * logistics_status : 1
     * status : 1
     * quote_add_time : 1472087288
     * order_number : 22245
     * quote : 500
     */

    public String user_status;
    public String user_avatar;
    public String user_name;
    public String phone;
    public String address;
    /**
     * Counts such as complete_order, evaluate and score are text, so ordering or arithmetic needs
     * parsing, and a missing one stays null rather than 0.
     */
    public String complete_order;
    public String evaluate;
    public String score;
    /**
     * car_number : 1345
     * car_length : 5
     * status : 1
     * drive_status : 1
     */

    public List<OwnCarBean> car_info;
    /**
     * The logistics fields are kept apart from the user ones; nothing here ties them together, and
     * each may be null on its own.
     */
    public String logistics_name;
    public String logistics_tablets;
    public String logistics_address;
    public String logistics_avatar;
    public String role;
    public String logistics_status;
    public String status;
    public String quote_add_time;
    public String order_number;
    public String quote;
}
