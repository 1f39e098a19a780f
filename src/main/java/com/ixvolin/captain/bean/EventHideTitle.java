/*
 * Carries one boolean, isHide, which is false until set.
 */
package com.ixvolin.captain.bean;

public class EventHideTitle {
    /**
     * 通过eventbus设置标题栏显示与否
     */
    public boolean isHide;
}
