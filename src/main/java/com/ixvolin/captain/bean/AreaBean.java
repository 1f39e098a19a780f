/*
 * Holds one area's id, area_id, area_name and father_id as strings, all set together through the
 * only constructor.
 */
package com.ixvolin.captain.bean;

public class AreaBean {
	public String id;
	public String area_id;
	public String area_name;
	public String father_id;

    public AreaBean(String id, String area_id, String area_name, String father_id) {
        this.id = id;
        this.area_id = area_id;
        this.area_name = area_name;
        this.father_id = father_id;
    }
}
