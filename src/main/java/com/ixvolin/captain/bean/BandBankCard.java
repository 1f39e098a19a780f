package com.ixvolin.captain.bean;

import java.io.Serializable;

public class BandBankCard implements Serializable{

    /**
     * id : 6
     * user_id : 83
     * name : -
     * card_no : -
     * bank_number :
     * bank_code : BCCB
     * card_type : 借记卡
     * bank_name : 北京银行
     * pic_url : icon/bcc.png
     * id_no : -
     * sign_type : -
     * style : -
     * sign : -
     * isdeleted : 1
     * is_delete : true
     */

    public String id;
    public String user_id;
    public String name;
    public String card_no;
    public String bank_number;
    public String bank_code;
    public String card_type;
    public String bank_name;
    public String pic_url;
    public String id_no;
    public String sign_type;
    public String style;
    public String sign;
    /**
     * isdeleted is a string and is_delete a boolean. The sample carries both, as "1" and true, so
     * each must be read with its own type.
     */
    public String isdeleted;
    public boolean is_delete;

}
