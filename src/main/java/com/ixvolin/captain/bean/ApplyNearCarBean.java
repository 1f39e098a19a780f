/*
 * Carries one int, check_status, which reads 0 when never set.
 */
package com.ixvolin.captain.bean;

public class ApplyNearCarBean {


    /**
     * check_status : 2
     */

    public int check_status;
}
