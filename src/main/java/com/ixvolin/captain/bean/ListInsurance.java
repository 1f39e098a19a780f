package com.ixvolin.captain.bean;

public class ListInsurance {

    /**
     * id : 2
     * user_id : 1
     * order_no : cp1234567890
     * insurance_code : 1234567890
     * nid : 12
     * insurance_type : 2
     * policy_no : TZ123456
     * insured : 补充内容
     * insured_address :
     * insured_id_card :
     * transport_type : 1
     * start : 起运地
     * middle : 中转地
     * end : 目的地
     * car_license : 139875
     * car_license_gua : 补充备注
     * goods : 商品
     * number : 12
     * weight : 100
     * description : 补充内容
     * add_time : 1470221299
     * update_time : 1470223589
     * starttime : 1470220637
     * rate : 1.0%
     * premium : 123.456
     * insure_status : 1
     * phone :
     * policy_no_long : MA2016082008114284687
     * pack : 10
     */

    public String id;
    public String user_id;
    public String order_no;
    public String insurance_code;
    public String nid;
    public String insurance_type;
    public String policy_no;
    public String insured;
    public String insured_address;
    public String insured_id_card;
    public String transport_type;
    public String start;
    public String middle;
    public String end;
    public String car_license;
    public String car_license_gua;
    public String goods;
    public String number;
    public String pack;
    public String weight;
    public String description;
    public String add_time;
    public String update_time;
    public String starttime;
    /**
     * rate carries a percent sign, as in "1.0%", so strip it before parsing.
     */
    public String rate;
    /**
     * premium can carry three decimals, as in "123.456", so do not assume cents.
     */
    public String premium;
    public String insure_status;
    public String phone;
    /**
     * policy_no and policy_no_long are separate values; the sample shows a short and a long
     * number.
     */
    public String policy_no_long;
    /**
     * money, charge and premium are separate strings; none is derived from the others here.
     */
    public String money;//承保金额
    public String charge;//保费
    public String applicant_id_card;//被保人证件号
    public String applicant_address;//被保人地址
    public String applicant;//被保人
    public String status;//保险状态
    public String htmlstr;
    public String htmlstr_path;
    public String insurance_des;//保险详情
    public String driver;
    public String order_number;
}
