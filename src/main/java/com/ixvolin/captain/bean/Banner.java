/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.ixvolin.captain.bean;

public class Banner {
}
