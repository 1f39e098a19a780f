package com.ixvolin.captain.bean;

public class AmountDetialsBean {

    /**
     * id : 7
     * user_id : 50
     * type : 3
     * nid : 1611
     * amount : -42.00
     * balance : 98.00
     * income : 0.00
     * expend : 42.00
     * remark :
     * add_time : 1465880867
     * add_ip :
     */

    public String id;
    public String user_id;
    public String type;
    public String nid;
    /**
     * amount is signed: in the sample, -42.00 matches expend 42.00 and income 0.00.
     */
    public String amount;
    public String balance;
    public String income;
    public String expend;
    public String remark;
    public String add_time;
    public String add_ip;

}
