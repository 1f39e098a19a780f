package com.ixvolin.captain.bean;

import java.io.Serializable;

/**
 * des:码头 (wharf_list). Serializable, because it is passed on as the "MaTouBean" extra.
 */
public class MaTouBean implements Serializable {
	private String name;
	private String address;
	private String price_ton;
	private String info;
	private String uphone;
	private String pic;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice_ton() {
		return price_ton;
	}

	public String getInfo() {
		return info;
	}

	public String getUphone() {
		return uphone;
	}

	public String getPic() {
		return pic;
	}
}
