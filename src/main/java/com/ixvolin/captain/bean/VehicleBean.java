/*
 * Serializable record of one ship listing: number, length, width, depth, tonnage, empty-ship start
 * and end, price, sale flag and several certificate fields. All are held as strings with no unit
 * or format enforced, so callers parse values such as price and width themselves.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

/**
 * des:车辆列表详情bean
 */
public class VehicleBean implements Serializable {

    public String longs;
    public String tonnage;
    public String manufacturing_date;
    public String ship_number;
    public String id;
    public String price;
    public String add_time;
    public String update_time;
    public String width;
    public String user_id;
    public String empty_ship_end;
    public String deep;
    public String cab;
    public String minimum_certificate;
    public String status;
    public String empty_ship_start;
    public String type;
    public String operator;
    public String is_sale;
    public String inspection_book;
    public String certificate_ownership;
    public String taxi_license;
    public String visa_book;
    public String nationality_certificate;
}
