/*
 * Serializable record of one user's account figures, with every field, including money totals and
 * times, kept as a public String exactly as received.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

public class AmountBean implements Serializable{

    /**
     * id : 16
     * user_id : 50
     * amount : 0.00
     * balance : 0.00
     * bond : 0.00
     * income_total : 0.00
     * expend_total : 0.00
     * cash_total : 0.00
     * freeze : 156.00
     * freeze_cash : 0.00
     * add_time : 0
     * update_time : 1466501695
     * freeze_insurance : 606.00
     * profit : 0.00
     * experience : 0
     */

    public String id;
    public String user_id;
    /**
     * Amounts stay as decimal text such as 0.00, so any sum or comparison needs parsing first, and
     * a missing value stays null rather than zero.
     */
    public String amount;
    public String balance;
    public String bond;
    public String income_total;
    public String expend_total;
    public String cash_total;
    public String freeze;
    public String freeze_cash;
    /**
     * The two time fields are text as well, holding integer digits, with 0 as the sample add_time.
     */
    public String add_time;
    public String update_time;
    public String freeze_insurance;
    public String profit;
    public String experience;


}
