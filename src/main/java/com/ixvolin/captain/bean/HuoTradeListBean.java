/*
 * Holds one goods trade listing. It has no setters or constructor, so the shown code only reads
 * its fields through the getters.
 */
package com.ixvolin.captain.bean;

/**
 * des:货物交易列表Bean (goods_trade_list). create_time is in seconds; trade_status 1 means sold (已售出).
 */
public class HuoTradeListBean {
	private int id;
	private String goods_name;
	private String trade_num;
	private String address;
	private String price;
	private String remak;
	private String uphone;
	/**
	 * HuoChuShowAdapter reads this through getTrade_status to disable its confirm button on a sold
	 * listing.
	 */
	private int trade_status;
	private int create_time;

	public int getId() {
		return id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getTrade_num() {
		return trade_num;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}

	public String getRemak() {
		return remak;
	}

	public String getUphone() {
		return uphone;
	}

	public int getTrade_status() {
		return trade_status;
	}

	public int getCreate_time() {
		return create_time;
	}
}
