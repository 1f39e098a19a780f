/*
 * Serializable record of one member's profile, login, logistics and identity fields, all public
 * strings. Its only constructor fills id, user_name, phone and avatar and leaves every other field
 * null.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

public class MydriverBean implements Serializable {

    /**
     * id : 51
     * member_name :
     * member_phone :
     * mem_id : 16
     * role : 1
     * user_name :
     * phone :
     * gender : 1
     * address :
     * complete_order : 0
     * score : 0
     * evaluate : 0
     * logistics_id : 2
     * qr_code : 请换成真的二维码
     * referee : 
     * invitation : 5HCZXX
     * avatar : 使用默认头像
     * id_card :
     * status : 1
     * drivers_license : 55425df0aaa7d4035020d3056687bd26.png
     * last_login_ip :
     * last_login_time : 1471499118
     * device :
     * device_id :
     * shipoperator_id : 8101
     * driver_status : 1
     * service_departmen : 2
     * add_time :
     * update_time :
     */

    public String id;
    /**
     * member_name, member_phone and mem_id sit apart from user_name and phone, and the constructor
     * sets only the latter two.
     */
    public String member_name;
    public String member_phone;
    public String mem_id;
    public String role;
    public String user_name;
    public String phone;
    public String gender;
    public String address;
    public String complete_order;
    public String score;
    public String evaluate;
    public String logistics_id;
    public String qr_code;
    public String referee;
    public String invitation;
    public String avatar;
    public String id_card;
    public String id_card_back;
    /**
     * id_card_back and id_card_positive are not set by the constructor, so they stay null until
     * assigned.
     */
    public String id_card_positive;
    public String status;
    public String drivers_license;
    public String drivers_status;
    public String last_login_ip;
    public String last_login_time;
    public String device;
    public String device_id;
    public String shipoperator_id;
    public String driver_status;
    public String service_departmen;
    public String add_time;
    public String update_time;

    /**
     * There is no no-argument constructor, so code using new must pass these four values; new
     * MydriverBean("51", name, phone, avatar) leaves role, score and the rest null.
     */
    public MydriverBean(String id, String user_name, String phone, String avatar) {
        this.id = id;
        this.user_name = user_name;
        this.phone = phone;
        this.avatar = avatar;
    }
}
