package com.ixvolin.captain.bean;

	/**
	 * Counts are kept as strings; only where is an int.
	 */
	public class ChooseCXBean {
	/**
	 * 发货地-收货地
	 */
	public String comeFrom;
	/*
	 *船-车数量
	 */
	public String count;
	// 船
	public String cxCount;
	// 车
	public String ccCount;
	// 货源 -1; 船 -0; 车-2;
	public int where;
}
