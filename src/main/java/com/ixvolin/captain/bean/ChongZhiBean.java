package com.ixvolin.captain.bean;

public class ChongZhiBean {

    /**
     * id : 12
     * user_id : 2
     * type : 3
     * nid : 25
     * amount : -1500.00
     * balance : 878484.00
     * income : 900.00
     * expend : 2400.00
     * remark : 余额支付买油卡
     * add_time : 1468631064
     * add_ip :
     * payment : umf_wechat
     */

    public String id;
    public String user_id;
    public String type;
    public String nid;
    /**
     * amount is signed: the sample's -1500.00 is income 900.00 minus expend 2400.00.
     */
    public String amount;
    public String balance;
    public String income;
    public String expend;
    public String remark;
    public String add_time;
    public String add_ip;
    public String payment;
}
