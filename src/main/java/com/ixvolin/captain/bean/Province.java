/*
 * Three-string record filled through its constructor, though its public fields can still be
 * reassigned later.
 */
package com.ixvolin.captain.bean;

public class Province {
    public String id;
    public String province_id;
    public String province_name;

    public Province(String id, String province_id, String province_name) {
        this.id = id;
        this.province_id = province_id;
        this.province_name = province_name;
    }


}
