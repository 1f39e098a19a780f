/*
 * Holds app-wide constants: role names, server result codes, a payment result value and the fixed
 * directory returned by getApkRootPath. The result codes are Strings, so they must be compared
 * with equals rather than ==.
 */
package com.ixvolin.captain.config;

public class Config {
	public static final String NONETWORK_WARRING = "请检查您的网络状态";
	public static final String CATAIN = "captain";
	public static final String SHIPOPERATOR = "shipoperator";
	public static final String ADDCAR = "addcar";
	public static final String APPID = "YOUR_WECHAT_APP_ID";

	public static final int BASE_ID = 0;
	public static String BALANCE = "balance";

	// 接口返回码定义
	public static final String NONET = "-111";
	/**
	 * RET_CODE_SUCCESS ("0000") and SUCCESS ("0") are different strings, so a check against one
	 * never matches the other.
	 */
	public static final String RET_CODE_SUCCESS = "0000";
	public static final String ERRORY = "-1";
	public static final String SUCCESS = "0";
	public static final String NOUSER = "22";
	public static final int JUMP = 10010;
	public static final String NOTAUTHNAME = "1042";// 没认证
	public static final String NOTAUTHGONGSI = "2005";// 没认证
	public static final String RET_CODE_PROCESS = "2008";// 正在退款处理
	public static final Object JIEKOUERRROR = "1250";// 接口丢失
	public static final String LOGOUT = "2001";// 退出登录
	public static final String NOTACCREDIT = "401";// 退出登录

	public static final int RQF_PAY = 1;
	public static final String RESULT_PAY_PROCESSING = "PROCESSING";
	// 提现成功
	public static final String WITHDRAW_SUCCESS = "withdraw_success";// 提现成功

	public static String getApkRootPath() {
		return "/sdcard/updatedemo/";
	}

}
