package com.ixvolin.captain.bean;

/**
 * insure_id, nid and money are all strings; money is not parsed.
 */
public class InsuranceBean {
    /**
     * insure _id : 17
     * nid :
     * money : 100
     */


    public String insure_id;
    public String nid;
    public String money;


}
