/*
 * Serializable user record holding profile fields, a token, logistics fields, identity image
 * names, and msg and code texts. Every field is a public String and there are no methods, so each
 * value starts null until assigned.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {


    /**
     * id : 494
     * user_name :
     * avatar : 4a32ffc9dc69d46dfc1d55420375c680.png
     * phone :
     * gender : 0
     * address :
     * invitation : 820WUZ
     * referee :
     * last_login_ip : 127.0.0.1
     * last_login_time : 1470977070
     * device :
     * device_id :
     * complete_order : 2
     * status : 0
     * score : 1000
     * add_time : 1470639182
     * update_time : 1470977070
     * logistics_id : 2
     * id_card :
     * role : 1
     * token :
     * shipoperator_id : 901
     * drivers_license : d6e8cd28432fab7562d0dee93aa9f1fc.png
     * qr_code : cpuo/20160812/eea366f403f59ec2975af12993ab8af2.png
     * driver_status : 1
     * logistics_name :
     * logistics_tablets : 800
     * logistics_address :
     * logistics_avatar : defeef55a10b678d1cd7caf0213f1ea1.png
     * logistics_status : 1
     */

    public String id;
    public String user_name;
    public String avatar;
    public String phone;
    public String gender;
    public String address;
    public String invitation;
    public String referee;
    public String last_login_ip;
    public String last_login_time;
    public String device;
    public String device_id;
    public String complete_order;
    /**
     * status, score and complete_order are text; compare or count them only after parsing, and
     * expect null when absent.
     */
    public String status;
    public String score;
    public String add_time;
    public String update_time;
    public String logistics_id;
    public String id_card;
    public String role;
    public String token;
    public String shipoperator_id;
    public String drivers_license;
    public String qr_code;
    /**
     * driver_status and drivers_status are separate fields, and nothing here keeps them in step.
     */
    public String driver_status;
    public String logistics_name;
    public String logistics_tablets;
    public String logistics_address;
    public String logistics_avatar;
    public String logistics_status;
    /**
     * msg and code are ordinary fields like the rest; nothing here links them to the profile
     * values.
     */
    public String msg;
    public String car_id;
    public String drivers_status;
    public String id_card_back;
    public String id_card_positive;
    public String code;
    public String evaluate;
    public String logistics_business_license;

}
