package com.ixvolin.captain.bean;

import java.io.Serializable;

/**
 * Name, code and card type of a bank, kept as strings.
 */
public class BankInfoBean implements Serializable{
    /**
     * bank_name : 招商银行
     * bank_code : ABOC
     * card_type : 全部
     */
    public String bank_name;
    public String bank_code;
    public String card_type;

}
