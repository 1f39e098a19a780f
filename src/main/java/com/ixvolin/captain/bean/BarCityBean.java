/*
 * Serializable record of a pinyin name, a display name and a phone, all public strings.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

//城市数据类
public class BarCityBean implements Serializable {
    public String city_pinyin;
    public String city_name;
    public String phone;
}
