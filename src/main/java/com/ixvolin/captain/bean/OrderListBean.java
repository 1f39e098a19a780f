/*
 * Holds one page of orders as a list of Order records, plus has_more and server_time as loose
 * strings. Every Order field is text except meter_bulks and meter_kg, so callers parse amounts,
 * times and ids themselves. The list starts as an empty ArrayList, so getData returns null only
 * after setData(null). Both classes implement Serializable, so serializing the bean also needs the
 * list and each Order in it to be serializable.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * des:订单列表
 */
public class OrderListBean implements Serializable {
    /**
     * Starts as an empty list, so a bean built with no data can still be iterated safely.
     */
    List<Order> data = new ArrayList<Order>();

    /**
     * Returns the live list, so anything the caller adds or removes changes this bean too.
     */
    public List<Order> getData() {
        return data;
    }

    /**
     * Keeps the given reference as is, without copying; passing null makes later getData calls
     * return null.
     */
    public void setData(List<Order> data) {
        this.data = data;
    }

    /**
     * Public and set directly, unlike data, which also has accessors.
     */
    public String has_more;
    public String server_time;


    /**
     * Non-static inner class: each Order keeps a hidden reference to its enclosing OrderListBean,
     * so serializing an Order also serializes that outer bean.
     */
    public class Order implements Serializable {

        public String account_period;
        public String add_time;
        public String amount;
        public String avatar;
        public String begin_area;
        public String begin_city;
        public String begin_place;
        public String begin_province;
        public String car_length;
        public String car_num;
        public String car_type;
        public String delivery_bond;
        public String delivery_pay_bond_time;
        public String deposit_amount;
        public String deposit_time;
        public String dir_match_user_id;
        public String driver_bond;
        public String driver_evaluated;
        public String driver_fee;
        public String driver_id;
        public String driver_pay_bond_time;
        public String end_area;
        public String end_city;
        public String end_place;
        public String end_province;
        public String end_time;
        public String finish_time;
        public String goods_name;
        public String goods_type;
        public String goods_value;
        public String id;
        public String insurance_amount;
        public String insurance_time;
        public String is_directiona;
        public String is_insurance;
        public String license_plate;
        public String loading_time;
        public String loading_timeslot;
        public String logistics_avatar;
        public String logistics_id;
        public String logistics_name;
        public String logistics_status;
        public String logistics_tablets;
        public String message;
        public String meter;
        public String order_number;
        public String pay_time;
        public String payment_method;
        public String phone;
        public String qr_code;
        public String remark;
        public String score;
        public String status;
        public String update_time;
        public String user_avatar;
        public String user_complete_order;
        public String user_evaluated;
        public String user_id;
        public String user_name;
        public String user_phone;
        public String user_score;
        public String quote;

        public String transport_mode;
        public String receive_time;
        public String receiver_name;
        public String receiver_id;
        public String receiver_phone;

        public String remaining_time;

        public String ship_length;

        public String meter_mode;

        /**
         * meter_bulks and meter_kg are the only numeric fields in Order; they read 0.0 when never
         * set, so a real zero looks the same as a missing value.
         */
        public double meter_bulks;

        public double meter_kg;

        public String vehicle_quantity;

        public String types;

        public String quote_time;

        public String ship_number;

        public String ship_type;

        public String quote_add_time;
    }
}
