/*
 * Carries a start and an end map coordinate plus two strings; unlike most beans here, it is not
 * Serializable.
 */
package com.ixvolin.captain.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * des:用于反地址解析并传递结果信息的bean
 */
public class PostGeocodingBean {

    public LatLng beginlatLng;

    public LatLng endlatLng;

    public String space;

    public String comeFrom;
}
