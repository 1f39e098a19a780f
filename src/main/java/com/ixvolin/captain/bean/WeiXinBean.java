/*
 * Holds the string parameters of one payment request (app and partner ids, prepay id, package,
 * nonce, timestamp and signature) plus a notify address and a second timestamp.
 */
package com.ixvolin.captain.bean;

public class WeiXinBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packagestr;
    public String noncestr;
    public String timestamp;
    public String sign;

    public String notify_url;
    public String androidtimestamp;
}
