/*
 * Serializable record of ids, money, status, times, ship_number, policy_no and ship details,
 * mostly strings.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

public class ChuanInsurance implements Serializable{
    /**
     * status : 0
     */

    public String id;
    public String nid;
    public String user_id;
    public String money;
    public String status;
    public String add_time;
    public String update_time;
    public String ship_number;
    public String policy_no;
    public String tonnage;
    public String ship_age_type;
    /**
     * crew_type and third_type are the only int fields, so when unset they read 0 rather than
     * null.
     */
    public int crew_type;
    public int third_type;
    public String collision;
    public String users_content;
}
