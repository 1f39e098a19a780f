/*
 * Flat, serializable profile record that mixes personal fields with logistics company fields such
 * as name, avatar, address and licence. Every value is a string, including status and role, so any
 * comparison with them is a text comparison.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

/**
 * @描述 个人信息的数据封装类
 */
public class UserInfoBean implements  Serializable {
    public String user_name;
    public String avatar;
    public String phone;
    public String status;
    public String role;
    public String drivers_status;
    public String logistics_tablets;
    public String logistics_id;
    public String logistics_name;
    public String logistics_avatar;
    public String logistics_business_license;
    public String logistics_address;
    public String drivers_license;
    public String logistics_status;
    public String id_card;
}
