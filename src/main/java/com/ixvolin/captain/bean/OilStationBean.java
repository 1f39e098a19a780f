package com.ixvolin.captain.bean;

/**
 * des:加油站 (gas_station_list). cost_price is the original price and price the discounted one, both 元/升.
 */
public class OilStationBean {
	private String name;
	private String address;
	private String cost_price;
	private String price;
	private String tel;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getCost_price() {
		return cost_price;
	}

	public String getPrice() {
		return price;
	}

	public String getTel() {
		return tel;
	}
}
