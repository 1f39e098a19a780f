/*
 * Serializable record of one quote that links an order, a user and a logistics party, with names,
 * avatars, addresses and statuses for each side. Every field is a string, so values such as quote
 * and score must be parsed before any arithmetic.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

public class QuoteBean implements Serializable {

    public String id;
    public String order_id;
    public String user_id;
    public String quote;
    public String add_time;
    public String logistics_id;
    public String status;
    public String user_status;
    public String logistics_name;
    public String logistics_address;
    public String logistics_tablets;
    public String update_time;
    public String order_number;
    public String logistics_avatar;
    public String complete_order;
    public String user_name;
    public String phone;
    public String evaluate;
    public String score;
    public String avatar;
    public String logistics_status;
    public String user_address;
}
