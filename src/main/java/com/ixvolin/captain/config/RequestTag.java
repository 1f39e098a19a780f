/*
 * Defines one string tag for each kind of server request. The tags cover accounts, orders and
 * quotes, vessels, cars and drivers, insurance, fuel cards, wallet and payments. No two fields
 * share a value, so a tag identifies exactly one request type. The fields are static final String
 * constants, which Java copies into any class that reads them, so changing a value needs those
 * classes recompiled. Several values equal the path segment of the matching RequestUrl address and
 * others do not, so appending a tag to RequestUrl.IP does not in general give its address.
 */
package com.ixvolin.captain.config;

public class RequestTag {

	public static final String GET_VERSION = "get_version";
	/**
	 * Here the tag is login but RequestUrl.LOGIN ends in user_login, one case where tag and path
	 * segment differ.
	 */
	public static final String LOGIN = "login";
	public static final String REGISTER = "register";
	public static final String FORGET_PASSWORD = "forget_password";
	public static final String RESET_PASSWORD = "reset_password";
	public static final String OUT_LOGIN = "out_login";
	public static final String IS_REGIST = "is_regist";
	public static final String SEND_PHONE_CODE = "send_phone_code";

	public static final String SPECIAL_LINE_NEWS = "special_line_news";
	public static final String WITHDRAW = "withdraw";
	public static final String AMOUNT_LIST = "amount_list";
	// 绑定银行卡
	public static final String BAND_BANK = "band_bankcard";
	// 解绑定银行卡
	public static final String UNBAND_BANK = "unband_bank";
	/**
	 * Uppercase unlike its neighbours; String equals is case-sensitive, so goods_trade_state would
	 * not match it.
	 */
	public static final String GOODS_TRADE_STATE = "GOODS_TRADE_STATE";

	public static final String GET_BANKLIST = "get_user_banklist";
	// 删除
	public static final String DELET_SHIP = "delete_ship";
	public static final String CAR_COMPANY_AUTH = "car_company_auth";
	// 修改 car_company_edit
	public static final String CAR_COMPANY_EDIT = "car_company_edit";

	/**
	 * order_list, order_list1, order_list2 and order_list3 are four separate tags that compare
	 * unequal with one another.
	 */
	public static final String ORDER_LIST = "order_list";
	/**
	 * Same text as the last path segment of RequestUrl.ORDER_QUOTE_LIST.
	 */
	public static final String ORDER_QUOTE_LIST = "order_quote_list";
	public static final String ORDER_MAKEMONEY = "order_makemoney";
	// 送货
	public static final String SEND_GOODS = "send_goods";

	// 确认订单
	public static final String ORDER_CONCLUSION = "order_conclusion";
	// 订单状态
	public static final String ORDER_CHANGE_STATUS = "order_change_status";

	// 我的车集
	public static final String CAR_EMPTY_LIST = "car_empty_list";
	// 取消报价
	public static final String QUOTE_CANCEL = "quote_cancel";
	// 发车监控
	public static final String CAR_MONITORING = "car_monitoring";
	// 添加
	public static final String ADD_CHUAN = "add_chuan";
	// 修改
	public static final String REVAMPM_SHIP = "revampm_ship";
	// 取消
	public static final String CANNLE_SHIP = "cannle_ship";
	// 船上报备List
	public static final String SHIP_EMPTYLIST = "ship_emptylist";
	// 报备
	public static final String REPORT_CAR = "report_car";

	// 详情
	public static final String EMPTY_CARDETIALS = "empty_cardetials";
	// 添加专线
	public static final String REPORT_SPECIALLINE = "report_specialline";
	/**
	 * RequestUrl.ASSIGN_CAR_DRIVER points at vehicle_assign, so this tag does not match its path.
	 */
	public static final String ASSIGN_CAR_DRIVER = "assign_car_driver";
	// 添加
	public static final String ADD_MY_CAPTAIN = "add_my_captain";
	// 司机列表
	public static final String MY_CAPTAIN = "my_captain";
	// 删除司机
	public static final String DELET_MYCAPTAIN = "del_mycaptain";
	// 删除司机(车)
	public static final String DELET_MYCAR = "delete_mycar";
	public static final String ORDER_LIST_1 = "order_list1";
	public static final String ORDER_LIST_2 = "order_list2";
	public static final String ORDER_LIST_3 = "order_list3";
	/**
	 * The value drops the _T of the name and is just auth_name, while COMPANY_INFO_T keeps it as
	 * company_info_t.
	 */
	public static final String AUTH_NAME_T = "auth_name";
	// 特殊线路 待报
	public static final String ORDER_LIST_SPECIAL_WHAIT = "order_list_special_whait";
	// 特殊线路 已报
	public static final String ORDER_LIST_SPECIAL_YIBAO = "order_list_special_yibao";
	public static final String UPDATE_WORK_STATUS = "update_work_status";
	public static final String MY_WALLET = "my_wallet";
	// 红线
	public static final String DIODE_LINE = "diode_line";
	// 当前位置
	public static final String REPORT_LOCATION = "report_location";
	// 添加红线
	public static final String ADD_DIODE_LINE = "add_diode_line";
	// 获取联联支付信息
	public static final String GET_LIANMSG = "get_lianmsg";

	public static final String DETAIL_ORDER = "detail_order";
	// 报价详情
	public static final String DETAIL_ORDER_EDIT_COST = "edit_cost";
	public static final String MY_ORDER_LIST = "my_order_list";

	public static final String USER_INFO_UP_FILE = "user_up_file";

	// 上浮油卡
	public static final String APPLY_PLUS_OIL = "apply_plus_oil";
	// 新增我的司机
	public static final String ADD_MY_DRIVER = "add_my_driver";
	// 删除我的司机
	public static final String DELETE_MY_DRIVER = "delete_my_drver";

	// 我的司机list
	public static final String MY_DRIVER_LIST = "my_driver_list";
	// 修改个人信息
	public static final String UP_AVATAR = "up_avatar";
	/**
	 * Value equals the path segment of RequestUrl.GET_PAY_WEIXIN, as GET_ALIPAY_POST_DATA does for
	 * its own address.
	 */
	public static final String GET_PAY_WEIXIN = "get_weixinpay_post_data";
	/**
	 * esy_pay shares no text with the get_yeepay_post_data path of RequestUrl.POST_EASYPAY.
	 */
	public static final String ESYPAY = "esy_pay";
	/**
	 * buy_oilcard is a prefix of buy_oilcard_list, so only exact equality keeps the two apart.
	 */
	public static final String BUY_OILCARD = "buy_oilcard";
	public static final String GET_ALIPAY_POST_DATA = "get_alipay_post_data";
	// 余额支付
	public static final String BALANCE_PAY = "balance_pay";

	public static final String DELIVER_MATCHING = "deliver_matching";
	/**
	 * car_emptylist differs from CAR_EMPTY_LIST's car_empty_list by one underscore; both are
	 * separate tags.
	 */
	public static final String CAR_EMPTYLIST = "car_emptylist";
	public static final String SHOW_SHIP = "show_ship";
	public static final String ADD_SHOW_SHIP = "add_show_ship";
	public static final String DELETE_LOOKSHIP = "delete_lookship";

	// 新增船新吧
	public static final String UP_SHIPMSG = "up_shipmsg";
	public static final String GETSHIPLIST = "get_shiplist";
	public static final String GET_QUOTE_USER_INFO = "get_quote_user_info";
	// 取消报价
	public static final String CANCEL_QUOTE = "cancel_quote";
	// 取消专线订单
	public static final String CANCEL_ORDER = "cancel_order";
	// 保险列表
	public static final String LIST_INSURANCE = "list_insurance";
	// 保险详情
	public static final String DETAIL_INSURANCE = "detail_insurance";
	// 取消保单
	public static final String INSURE_CANCEL = "insure_cancel";
	//	新增船舶保险的接口
	public static final String SHIP_INS_CREATE = "ship_ins_create";
	public static final String ABOUT_US = "about_us";

	//===============新的订单设计===================
	//	新的订单接口
	public static final String SHIP_TRADE_LIST = "ship_trade_list";
	//	新的订单详情
	public static final String APPLY_SHIP_TRADE = "apply_ship_trade";
	/**
	 * The value order_list_assign differs from the vehicle_assign_list path of
	 * RequestUrl.ORDER_ASSIGN_CAR_DRIVER_LIST.
	 */
	public static final String ORDER_ASSIGN_CAR_DRIVER_LIST = "order_list_assign";
	// 获取绑定车司机的列表
	public static final String BAND_DRIVER_LIST = "get_car_bind_driver_list";
	// 去绑定车司机级
	public static final String ADD_CAR_BIND_DRIVER = "add_car_bind_driver";
	// 去绑定车司机级
	public static final String EDIT_CAR_BIND_DRIVER = "edit_car_bind_driver";
	/**
	 * get_bank_info is a separate tag from GET_BANKLIST's get_user_banklist.
	 */
	public static final String GET_BANK_INFO = "get_bank_info";
	// 规费的列表
	public static final String REFERENCE_PRICE_LIST = "REFERENCE_PRICE_LIST";
	//加油卡购买卡片的列表
	public static final String BUG_OILCARD_LIST = "buy_oilcard_list";
	//加油卡订单的取消
	public static final String CANCE_OILORDER = "cance_oilorder";
	public static final String DELET_DRIVERCAR = "delet_drivercar";
	public static final String JIAYOUZHAN = "jiayouzhan";
	public static final String YINCANGCAR = "yincangcar";
	public static final String NOAPPROVE_SOURCE_LIST = "noapprove_source_list";
	public static final String NOAPPROVE_SOURCE_DETIALS = "noapprove_source_detials";
	public static final String APPOINTCAR = "appoint_car";
	/**
	 * view_near_car is contained in apply_view_near_car and get_apply_view_near_car, so matching
	 * by contains or endsWith would confuse the three; compare with equals.
	 */
	public static final String VIEW_NEAR_CAR = "view_near_car";
	public static final String APPLY_NEAR_CAR = "apply_view_near_car";
	public static final String GET_APPLY_VIEW_NEAR_CAR = "get_apply_view_near_car";
	// 专线change订单状态
	public static final String CHANGE_SPECIALLINE_ORDERSTATE = "change_specialline_orderstate";

	public static final String ADD_INSURANCE = "add_insurance";
	public static final String COMPANY_INFO_T = "company_info_t";
	/**
	 * Tag text delete_empty_car differs from the del_empty_car path of RequestUrl.DELETE_CAR.
	 */
	public static final String DELETE_EMPTYCAR = "delete_empty_car";
	/**
	 * Value is macar_list, spelled unlike the name, so code should reference the constant instead
	 * of retyping the text.
	 */
	public static final String MYCAR_LIST = "macar_list";
	/**
	 * report is a prefix of report_car, report_location and report_specialline, another reason
	 * tags must be compared whole.
	 */
	public static final String REPORTSHIP = "report";
	/**
	 * Holds split_single_list, the same segment RequestUrl.GET_SPLIT_LIST uses, though the
	 * constant names differ.
	 */
	public static final String SOURCE_LIST = "split_single_list";
	public static final String SPECIAL_LINE_ORDER_DETAIL = "special_line_order_detail";
	public static final String T_GET_USER_INFO = "t_get_user_info";
}
