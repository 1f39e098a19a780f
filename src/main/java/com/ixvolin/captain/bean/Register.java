/*
 * Holds a single string result, with no other state or behaviour.
 */
package com.ixvolin.captain.bean;

/**
 * @描述 用户注册返回的结果
 */
public class Register {
    public String register;
}
