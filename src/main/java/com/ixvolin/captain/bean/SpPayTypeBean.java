/*
 * Pairs an int type with a chosen card object, both public and mutable.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;

public class SpPayTypeBean implements Serializable {

    public int type;
    public BandBankCard choseCard;
}
