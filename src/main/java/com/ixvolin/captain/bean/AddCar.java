/*
 * Holds a single car_id string; the field is public and starts null.
 */
package com.ixvolin.captain.bean;

public class AddCar {

    public String car_id ;
}
