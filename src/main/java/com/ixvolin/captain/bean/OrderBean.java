/*
 * Serializable order record holding places, goods, quote and fee amounts, status and time values,
 * and details for the user, driver, logistics and receiver sides. It also holds lists of
 * OwnCarBean and EmptyVehicleBean entries and a StateBean of times. Most values are public
 * strings, while measurements and coordinates are doubles. With no methods, every field is read
 * and written directly, and nothing ties related fields together.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    /**
     * state_list is a single StateBean, not a list, and it is null until assigned.
     */
    public StateBean state_list;
    public String transport_mode;
    public String inlet_height;
    public String meter_mode;
    public String types;
    public String qr_code;
    public String logistics_id;
    public String id;
    public String add_time;
    public String status;
    /**
     * meter, meter_kg and meter_bulks are double, so an unset value reads 0.0 and cannot be told
     * apart from a real zero.
     */
    public double meter;
    public String server_time;
    public String update_time;
    public String logistics_status;
    public String begin_city;
    public String end_city;
    public String logistics_tablets;
    public String logistics_name;
    public String order_number;
    public String quote;
    public String logistics_avatar;
    public String receiver_name;
    public String goods_value;
    public String end_area;
    public String quote_time;
    public double meter_kg;
    public String is_directiona;
    public String isagent;
    public String ship_length;
    public String begin_place;
    public String end_province;
    public String end_place;
    public String logistics_address;
    public String goods_name;
    public String remark;
    public String quote_add_time;
    public String score;
    public String receiver_id;
    public String begin_province;
    public String phone;
    public String account_period;//账期
    public String user_avatar;
    public String end_time;
    public String assign_time;
    public String finish_time;
    public String license_plate;
    public String conclusion_time;
    public String driver_fee;
    public String delivery_bond;
    public String driver_bond;
    public String deposit_amount;
    public String deposit_time;
    public String pay_time;
    public String delivery_pay_bond_time;
    public String driver_pay_bond_time;
    /**
     * Coordinates are doubles too, so an unset point reads as latitude 0.0 and longitude 0.0.
     */
    public double begin_lat;
    public double begin_lng;
    public double end_lat;
    public double end_lng;
    public String payment_method;
    public double meter_bulks;
    /**
     * car_list and ship_list are null until assigned, unlike the wrappers elsewhere in this
     * package that start with an empty list.
     */
    public List<OwnCarBean> car_list;
    public String insurance_time;
    public String insurance_buy;
    public String receive_time;
    /**
     * Serializing an OrderBean also writes each EmptyVehicleBean in ship_list and, through each
     * non-null driver, that driver's enclosing MyCaptainBean.
     */
    public List<EmptyVehicleBean> ship_list;
    public String dir_match_user_id;
    public String driver_avatar;
    public String dir_match_name;
    public String driver_name;
    public String driver_logistics_avatar;
    public String driver_logistics_tablets;
    public String driver_logistics_status;
    public String driver_logistics_address;
    public String driver_logistics_name;
    public String vehicle_quantity;
    public String message;
    public String dir_match_phones;
    public String receiver_phone;
    public String driver_id;
    public String is_insurance;//是否买保险
    /**
     * real_status is text, so compare it as a string such as "0", not as a number.
     */
    public String real_status;// 车辆时候认证,3:未填写;2:认证失败;1:认证中；0：认证成功
    public String remaining_time;//支付剩余时间
    public String insurance_amount;//保险金额
    public String user_id;
    public String user_name;
    public String driver_phone;
    public String user_complete_order;
    public String user_evaluated;
    public String driver_evaluated;
    public String user_score;
    public String driver_score;
    public String user_phone;
    public String expired;
    public String ship_number;//船牌号
    public String ship_type;
    public String share_url;
    public String car_num;
    public String car_length;//车长
    public String car_type;//车型
    public String amount;
    public String avatar;
    public String begin_area;
    public String goods_type;
    public String loading_time;
    public String loading_timeslot;
    public String sended_time;


    /**
     * StateBean is a non-static inner class, so each one keeps a reference to its OrderBean, and
     * serializing it writes that order too. Its time fields share names with outer fields such as
     * add_time and pay_time, but they are separate copies that nothing here keeps equal.
     */
    public class StateBean implements Serializable {
        /**
         * add_time : 1466771692
         * assign_time : 1466876663
         * conclusion_time : 1466876678
         * delivery_pay_bond_time : 1466876678
         * driver_pay_bond_time : 1466876678
         * receive_time : 1466876678
         * sended_time : 1466877534
         * pay_time : 1466876653 支付时间
         * update_time : 1466877534
         * finish_time :
         * deposit_time :
         */


        public String add_time;
        public String assign_time;
        public String conclusion_time;
        public String delivery_pay_bond_time;
        public String driver_pay_bond_time;
        public String receive_time;
        public String sended_time;
        public String update_time;
        public String pay_time;
        public String finish_time;
        public String deposit_time;
    }

}
