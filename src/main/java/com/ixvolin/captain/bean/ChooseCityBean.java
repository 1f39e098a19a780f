package com.ixvolin.captain.bean;

	/**
	 * comefrome holds its codes as strings, so compare with "1", not 1.
	 */
	public class ChooseCityBean {

	/**
	 * 省
	 */
	public String provice;
	
	/**
	 * 省id
	 */
	public int proviceId;
	
	/**
	 *市
	 */
	public String city;
	
	/**
	 * 市的id
	 */
	public int cityId;
	/**
	 * 0 :选择出发地
	 * 1:选择收货地
	 */
	public int choose;
	/**
	 * 1  货源
	 * 2  船跟车
	 * 3 乱飞二维码
	 * 4 找朋友
	 * 5 添加船
	 * 6 添加车
	 */
	public String comefrome;
	
}
