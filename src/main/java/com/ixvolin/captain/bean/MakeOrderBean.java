package com.ixvolin.captain.bean;

/**
 * Unlike OrderBean, this class is not Serializable. quote arrives as a decimal string such as
 * "1000.00".
 */
public class MakeOrderBean {


    /**
     * id : 1314247
     * order_id : cpgwu/20160901/53ba43dcb21e04d813836b545564198f.txt
     * order_number : 2251905EC6BB678AD74767635D612443
     * user_id : 243
     * logistics_id : 318
     * user_name : 交易员
     * logistics_name :
     * logistics_address :
     * logistics_status : 1
     * user_avatar : cross-armada/20160826/0dd3314f5b0f4d7a78bb5e75b1dafc38.png
     * user_score : 100
     * user_evaluate : 2
     * user_complete_order : 2
     * user_address :
     * user_status : 1
     * status : 1
     * quote : 1000.00
     * add_time : 1472719383
     * update_time : 1472719383
     */

    public String id;
    /**
     * order_id is a path-like string in the sample, not a number; order_number is a separate
     * identifier.
     */
    public String order_id;
    public String order_number;
    public String user_id;
    public String logistics_id;
    public String user_name;
    public String logistics_name;
    public String logistics_address;
    public String logistics_status;
    public String user_avatar;
    public String user_score;
    public String user_evaluate;
    public String user_complete_order;
    public String user_address;
    public String user_status;
    public String status;
    public String quote;
    public String add_time;
    public String update_time;

}
