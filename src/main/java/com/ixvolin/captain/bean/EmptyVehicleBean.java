package com.ixvolin.captain.bean;

import java.io.Serializable;

public class EmptyVehicleBean extends VehicleBean implements Serializable {


    /**
     * id : 5
     * user_id : 3
     * logistics_id : 2
     * status : 1
     * main_line : 1-2
     * longs : 2
     * width : 7
     * deep : 8
     * cab : 9
     * tonnage : 10
     * ship_number : 11
     * operator : 12
     * surplus_tonnage : 13
     * manufacturing_date : 14
     * price : 15
     * type : 1
     * is_sale : 0
     * visa_book : 17
     * inspection_book : 18
     * minimum_certificate : 19
     * add_time : 1466222107
     * update_time : 1466222235
     */
    public String logistics_id;
    /**
     * main_line is a single string such as "1-2", not split into parts.
     */
    public String main_line;
    public String surplus_tonnage;
    // empty_ship_start 空船始发地, empty_ship_end 空船目的地: in VehicleBean
    public String empty_ship_date;// 空船可接货时间
    /**
     * A string, so an absent value is null rather than "0", which would mean certified.
     */
    public String real_status;// 实船 空船状态 3-未认证 2-认证失败 1-认证中 0-认证通过
    /**
     * driver is an inner class of MyCaptainBean. Both are Serializable, so serializing this bean
     * also writes the driver and its enclosing MyCaptainBean.
     */
    public MyCaptainBean.MyCaptain driver;


}
