/*
 * Plain holder of seven public string fields with no behaviour; each value keeps whatever text it
 * is given.
 */
package com.ixvolin.captain.bean;

/**
 * des:推送的bean
 */
public class PushOrderBean {

    public String transport_mode;
    public String order_status;
    public String order_number;
    public String customer_id;
    public String type_mode;
    public String push_type;
    public String cer_id;
}
