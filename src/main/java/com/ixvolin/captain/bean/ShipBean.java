/*
 * Minimal holder for a single name string, with no behaviour.
 */
package com.ixvolin.captain.bean;

public class ShipBean {
    public String name;
}
