package com.ixvolin.captain.bean;

/**
 * des:参考价格 row (reference_price_list): 规格, 产地, 价格 元/吨.
 */
public class SpecBean {
	private String spec;
	private String place;
	private String price;

	public String getSpec() {
		return spec;
	}

	public String getPlace() {
		return place;
	}

	public String getPrice() {
		return price;
	}
}
