/*
 * Private-field record with a plain getter and setter for each of its ten fields; every accessor
 * only reads or writes its field, with no checks or conversion.
 */
package com.ixvolin.captain.bean;

public class ButieBean {

	private String amount;
	/**
	 * The times, id, uid and oil_status are int, so an unset one reads 0, while amount, oil_name,
	 * rise and ship_number stay null.
	 */
	private int create_time;
	private int id;
	private String oil_name;
	private int oil_status;
	private int oil_time;
	private String rise;
	private String ship_number;
	private int uid;
	/**
	 * As an int, update_time tops out at 2147483647, and larger input cannot be held.
	 */
	private int update_time;

	public String getAmount() {
		return amount;
	}
	/**
	 * amount is kept as text; nothing here parses or validates it.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public int getCreate_time() {
		return create_time;
	}
	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOil_name() {
		return oil_name;
	}
	public void setOil_name(String oil_name) {
		this.oil_name = oil_name;
	}
	public int getOil_status() {
		return oil_status;
	}
	public void setOil_status(int oil_status) {
		this.oil_status = oil_status;
	}
	public int getOil_time() {
		return oil_time;
	}
	public void setOil_time(int oil_time) {
		this.oil_time = oil_time;
	}
	public String getRise() {
		return rise;
	}
	public void setRise(String rise) {
		this.rise = rise;
	}
	public String getShip_number() {
		return ship_number;
	}
	public void setShip_number(String ship_number) {
		this.ship_number = ship_number;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(int update_time) {
		this.update_time = update_time;
	}
}
