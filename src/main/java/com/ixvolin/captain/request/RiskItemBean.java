/*
 * Plain holder of three public string fields, with no behavior.
 */
package com.ixvolin.captain.request;

public class RiskItemBean {
	public String frms_ware_category;
	public String user_info_dt_register;
	public String user_info_mercht_userno;
}
