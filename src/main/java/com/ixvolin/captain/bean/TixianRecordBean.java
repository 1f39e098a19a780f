/*
 * Record of one withdrawal, with account, bank, branch, location, amount and fee; all are stored
 * as strings, so money and fee need parsing before arithmetic.
 */
package com.ixvolin.captain.bean;

/**
 * @描述 提现记录对应的bean
 */

public class TixianRecordBean {
    public String id;
    public String nid;
    public String user_id;
    public String account;
    public String money;
    public String bank;
    public String fee;
    public String status;
    public String add_time;
    public String add_ip;
    public String credited;
    public String branch;
    public String province;
    public String city;
}
