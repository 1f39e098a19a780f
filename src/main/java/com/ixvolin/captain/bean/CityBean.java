/*
 * Holds one city's id, city_id, city_name and father_id as strings, set together through the only
 * constructor.
 */
package com.ixvolin.captain.bean;

public class CityBean {
	public String id;
	public String city_id;
	public String city_name;
	public String father_id;

    public CityBean(String id, String city_id, String city_name, String father_id) {
        this.id = id;
        this.city_id = city_id;
        this.city_name = city_name;
        this.father_id = father_id;
    }
}
