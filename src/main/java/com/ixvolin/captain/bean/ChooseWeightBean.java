/*
 * Holds a comefrome selector plus meter_start, meter_end and count, all strings.
 */
package com.ixvolin.captain.bean;

public class ChooseWeightBean {
	/**
	 * 0 数量
	 * 1 重量
	 * 2 吨位
	 */
	public String comefrome;
	
	public String meter_start;
	
	public String meter_end;
	
	public String count;
	
}
