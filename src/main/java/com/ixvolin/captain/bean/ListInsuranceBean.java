/*
 * Wraps a list of ListInsurance records that starts empty; getData returns the live list and
 * setData replaces it without copying.
 */
package com.ixvolin.captain.bean;

import java.util.ArrayList;
import java.util.List;

public class ListInsuranceBean {


    List<ListInsurance> data = new ArrayList<>();

    public List<ListInsurance> getData() {
        return data;
    }

    public void setData(List<ListInsurance> data) {
        this.data = data;
    }


}
