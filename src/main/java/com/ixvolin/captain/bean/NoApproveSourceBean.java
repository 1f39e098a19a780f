package com.ixvolin.captain.bean;

import java.io.Serializable;

/**
 * Almost every value, including coordinates, money and times, is a string; finish_time is the only
 * int.
 */
public class NoApproveSourceBean implements Serializable {


    /**
     * id : 7
     * user_id : 2
     * receiver_id : 24
     * logistics_id : 1
     * quote : 1500.00
     * order_number : 20160624BB8D7655F257757D6408B1FD
     * vehicle_quantity : 3
     * goods_type : 石料
     * transport_mode : 水运
     * begin_area : 松花江流域
     * begin_province : 黑龙江省
     * begin_city : 哈尔滨市
     * begin_place : abc
     * begin_lng : 126.534967
     * begin_lat : 45.803775
     * end_area : 松花江流域
     * end_province : 吉林省
     * end_city : 吉林省
     * end_place : yty
     * end_lng : 127.563309
     * end_lat : 43.882503
     * loading_time : 1466870444
     * types : 1
     * meter : 123.00
     * meter_bulks : 123.00
     * status : 1
     * add_time : 1466771692
     * update_time : 1466722667
     * isagent : 0
     * goods_name : 123
     * deposit_amount : 10.00
     * message : abc
     * deposit_time : 1466870444
     * amount : 1500.00
     * pay_time : 1466876651
     * assign_time : 1466876663
     * conclusion_time : 1466876678
     * delivery_pay_bond_time : 1466876678
     * driver_pay_bond_time : 1466876678
     * receive_time : 1466876678
     * sended_time : 1466877534
     * end_time : 1466877660
     * driver_id : 148
     * receiver_phone :
     * qr_code: cross-armada/20160829/bb26d9cdcdf364eb90a08ce70eb43080.png
     * logistics_tablets : 200
     * user_sender:
     * driver_fee : 1200.00
     * driver_bond : 30.00
     * delivery_bond : 30.00
     * inlet_height: 111,
     * meter_mode: 5,
     * meter_bulks: 100.00,
     * meter_kg: 90.00,
     * is_directiona: 1
     * user_sender_phone:
     * goods_value: 100.00
     * remark: 5555
     * ship_length: 100米
     * ship_type: 3
     * ship_number: 11223345CVB
     */

    public String id;
    public String user_id;
    public String user_name;
    public String receiver_id;
    public String logistics_id;
    public String quote;
    public String order_number;
    public String vehicle_quantity;
    public String goods_type;
    public String transport_mode;
    public String begin_area;
    public String begin_province;
    public String begin_city;
    public String begin_place;
    /**
     * begin_lng and begin_lat, like the end pair, are strings here, while OrderBean holds them as
     * doubles. Parse them before any distance math.
     */
    public String begin_lng;
    public String begin_lat;
    public String end_area;
    public String end_province;
    public String end_city;
    public String end_place;
    public String end_lng;
    public String end_lat;
    /**
     * Times such as loading_time are ten-digit seconds strings, e.g. "1466870444".
     */
    public String loading_time;
    public String types;
    public String meter;
    /**
     * meter_bulks appears twice in the sample; both map to this one field.
     */
    public String meter_bulks;
    public String status;
    public String add_time;
    public String update_time;
    public String isagent;
    public String goods_name;
    public String deposit_amount;
    public String message;
    public String deposit_time;
    /**
     * quote, amount, deposit_amount, driver_fee and the bonds are decimal strings such as
     * "1500.00"; parse them before arithmetic.
     */
    public String amount;
    public String pay_time;
    public String assign_time;
    public String conclusion_time;
    public String delivery_pay_bond_time;
    public String driver_pay_bond_time;
    public String receive_time;
    public String sended_time;
    public String end_time;
    public String driver_id;
    public String receiver_phone;
    public String qr_code;
    public String logistics_tablets;
    public String user_sender;
    public String driver_fee;
    public String driver_bond;
    public String delivery_bond;
    public String inlet_height;
    public String meter_mode;
    public String meter_kg;
    public String is_directiona;
    public String user_sender_phone;
    public String goods_value;
    public String remark;
    /**
     * ship_length carries its unit, as in "100米", so it is not a plain number.
     */
    public String ship_length;
    public String ship_type;
    public String ship_number;//船牌号
    public String receiver_name;
    public String dir_match_user_id;//乱飞ID
    public String dir_match_name;//乱飞名称
    public String dir_match_phone;
    /**
     * A string, so compare with "1" or "0"; absent means null, not either value.
     */
    public String payment_method;// 支付方式 1 全款 0一半
    public String logistics_avatar;// 广哥头像
    public String user_company;// 货主单位
    public String receiver_company;// 收货方单位
    /**
     * An int, so it reads 0 until set, unlike the string times that read null.
     */
    public int finish_time;//已完成
    public String user_evaluated;//货主评价
    public String driver_evaluated;//司机评价
    public String logistics_name;// 广哥名字
    public String logistics_status;
    public String loading_timeslot;// 装卸货时间
    public String score;
    public String phone;
    public String avatar;
    public String quote_add_time;
    public String quote_time;
    public String is_insurance;//是否买保险




}
