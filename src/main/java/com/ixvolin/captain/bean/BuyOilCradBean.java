/*
 * Serializable record with user and contact fields, an nid, an amount, a pay_period, two times and
 * send and pay statuses, all public strings.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

public class BuyOilCradBean implements Serializable {

    /**
     * id : 1
     * user_id : 2
     * user_name :
     * user_phone :
     * contact_name :
     * contact_phone :
     * contact_address :
     * nid : 17
     * amount : 1.00
     * pay_period : 3
     * create_time : 1470128385
     * update_time : 1473236650
     * send_status : 1
     * pay_status : 1
     */

    public String id;
    public String user_id;
    public String user_name;
    public String user_phone;
    public String contact_name;
    public String contact_phone;
    public String contact_address;
    public String nid;
    /**
     * amount arrives as decimal text such as 1.00 and stays unparsed; any unset field is null.
     */
    public String amount;
    public String pay_period;
    public String create_time;
    public String update_time;
    public String send_status;
    public String pay_status;

}
