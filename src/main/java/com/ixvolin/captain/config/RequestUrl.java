/*
 * Collects the server addresses the app calls. Most are built by appending an endpoint name to the
 * base IP, and a few are pages on other hosts plus one local asset page. IP ends in a slash, so
 * each endpoint is appended without one; LOGIN, for example, becomes IP followed by user_login.
 * Final fields built this way are compile-time constants that Java copies into reading classes, so
 * changing IP needs those classes recompiled. Fields declared without final are read at run time
 * and can be reassigned by any code, which changes the address for every later reader.
 */
package com.ixvolin.captain.config;

public class RequestUrl {

    /**
     * Always true; none of the addresses below is chosen by it, so changing it alone changes no
     * address in this class.
     */
    public static final boolean isOnLine = true;
    // 正式服务器地址
    public static final String IP = "https://api.freight.example/api/";
    /**
     * Neither IP_AVATAR nor pay_server is used to build any address in this class.
     */
    public static final String IP_AVATAR = "https://cdnapi.freight.example/";
    public static final String pay_server = "https://pay.freight.example/";

    public static final String GET_VERSION = IP + "get_version";
    public static final String LOGIN = IP + "user_login";
    public static final String REGISTER = IP + "user_register";
    public static final String OUT_LOGIN = IP + "user_logout";
    public static final String IS_REGIST = IP + "check_user_phone";
    /**
     * Full page address on a separate host, not built from IP, so it stays fixed when IP changes;
     * CAR_LOANS and INSURANCE_RULES are likewise absolute.
     */
    public static final String INSURANCE_NOTICE = "http://freight.example/protocol/insure_clause.html";
    public static final String CAR_LOANS = "http://www.partner.example/protocol/car_loans.html";
    //当前位置接口
    public static final String REPORT_ADDRESS = IP + "report_location";
    public static final String DETAIL_ORDER_URL = IP + "supplier_order_details";
    public static final String WHARF_LIST = IP + "wharf_list";

    /**
     * Not final, so this and the other non-final addresses are assigned when the class initializes
     * and can be replaced at run time.
     */
    public static String DELIVER_MATCHING = IP + "deliver_matching";
    public static String ORDER_QUOTE_LIST = IP + "order_quote_list";

    public static String GET_QUOTE_USER_INFO = IP + "get_quote_user_info";
    public static String ORDER_CONCLUSION = IP + "order_conclusion";
    public static String ORDER_CHANGE_STATUS = IP + "order_change_status";
    public static String CAR_EMPTY_LIST = IP + "car_empty_list";
    public static String QUOTE_CANCEL = IP + "quote_cancel";
    public static final String CANCEL_QUOTE_SPECIALINE = IP + "specialline_cancel_quote";
    public static final String DETAIL_SPECIALLINE_URL = IP + "specialline_add_quote";
    /**
     * Path change_specialline_order_state differs by one underscore from
     * RequestTag.CHANGE_SPECIALLINE_ORDERSTATE's change_specialline_orderstate.
     */
    public static String CHANGE_SPECIALLINE_ORDER_STATE = IP + "change_specialline_order_state";
    public static String GET_ALIPAY_POST_DATA = IP + "get_alipay_post_data";
    public static String INSURE_CANCEL = IP + "insure_cancel";
    public static String GET_PAY_WEIXIN = IP + "get_weixinpay_post_data";
    public static final String SHIP_EDIT = IP + "ship_edit";
    public static final String FORGET_PASSWORD = IP + "user_reset_password";
    public static final String GET_SPLIT_LIST = IP + "split_single_list";
    public static final String DIODE_LINE_URL = IP + "ship_line_list";
    /**
     * Only server_list, with no IP prefix unlike its neighbours, so readers get the bare name.
     */
    public static String SERVER_LIST = "server_list";
    public static final String TIXIAN = IP + "apply_cash";
    /**
     * Appends an empty string, so the value equals IP itself.
     */
    public static final String SPECIAL_LINE_NEWS = IP + "";
    public static final String TIXIAN_LIST = IP + "cash_list";
    // 绑定银行卡
    public static final String BAND_BANKCARD = IP + "user_bind_bank";
    public static final String GET_PHONE_CODE = IP + "user_send_verify";
    public static final String UNBAND_BAK = IP + "user_relieve_bind_bank";
    public static final String getBankList = IP + "user_bank_list";
    public static final String AUTH_NAME = IP + "user_validate";

    public static final String GET_AMOUNT_LIST = IP + "amount_log_list";
    public static final String COMPANY_INFO = IP + "user_add_logistics";
    public static final String EDIT_COMPANY_INFO = IP + "user_edit_logistics";
    public static final String LIST_SHIP_INS_LIST = IP + "ship_ins_list";

    public static final String EDIT_CAR = IP + "car_edit";
    public static final String RECEIVER_ORDER_URL = IP + "receiver_order_list";
    /**
     * Path del_empty_car, while MYCAR_DELETE uses car_del and DELETE_SHIP uses ship_del; the
     * similar names reach different endpoints.
     */
    public static final String DELETE_CAR = IP + "del_empty_car";
    // 增加货车的此时变量
    public static final String ADD_CAR = IP + "car_add";
    public static final String GET_NOAPPROVE_LIST = IP + "unauthorized_goods_list";

    public static final String CAR_MONITORING = IP + "detection_car";
    /**
     * Same address as VEHICLE_ASSIGN below; both end in vehicle_assign.
     */
    public static final String ASSIGN_CAR_DRIVER = IP + "vehicle_assign";
    //空车上传
    public static final String UPBAOEMPTY_SHIP = IP + "ship_empty_create";
    public static final String CANCE_OILORDER = IP + "oilcard_cancel";
    /**
     * Same address as ORRER_MONEY; both end in add_quote, so a change to that path has to be made
     * in both fields.
     */
    public static final String DETAIL_ORDER_EDIT_COST_URL = IP + "add_quote";

    public static final String BUG_OILCARD_LIST = IP + "oilcard_list";
    public static final String UP_AVATAR_URL = IP + "user_upavatar";
    public static final String USER_INFO_UP_FILE_URL = IP + "user_upfile";
    public static final String OILCARD_CREATE = IP + "oilcard_create";
    // 报备车
    public static final String REPORT_CAR = IP + "car_empty_report";
    /**
     * Path matches RequestTag.APPLY_PLUS_OIL's apply_plus_oil exactly.
     */
    public static final String APPLY_PLUS_OIL = IP + "apply_plus_oil";

    public static final String ORRER_MONEY = IP + "add_quote";
    public static final String MY_CAPTAIN_URL = IP + "boatman_list";
    public static final String YINCANGCAR = IP + "hide_empty_car";
    public static final String ADD_MY_DRIVER = IP + "user_member_add";
    // 我的司机
    public static final String MY_DRIVER_LIST = IP + "user_member_list";
    public static final String MYCAR_DELETE = IP + "car_del";
    public static final String DELETE_MY_DRIVER = IP + "user_member_del";
    public static final String ADD_MY_CAPTAIN_URL = IP + "boatman_add";

    public static final String DELET_SHIPURL = IP + "boatman_del";
    public static final String MYCAR_LIST = IP + "car_list";
    public static final String ADD_DIODE_LINE_URL = IP + "ship_line_add";
    public static final String ADD_INSURANCE_URL = IP + "insure_create";
    public static final String UPDATE_CAR_EMPTY_REPORT = IP + "update_car_empty_report";
    public static final String VEHICLE_ASSIGN = IP + "vehicle_assign";
    public static final String GET_MYWALLET = IP + "user_amount";
    public static final String GES_STATION_LIST = IP + "gas_station_list";
    public static final String GET_USER_INFO = IP + "user";
    public static final String UPDATE_WORK_STATUS = IP + "update_work_status";
    public static final String GET_MYORDER = IP + "supplier_order_list";
    public static final String SEND_GOODS = IP + "car_deliver";
    public static final String SEND_ORDER_LIST_URL = IP + "buyer_order_list";
    /**
     * Same address as GET_MYORDER, both ending in supplier_order_list.
     */
    public static final String ORDER_LIST_URL = IP + "supplier_order_list";

    public static final String MATCH_ORDER_URL = IP + "supplier_match_order_list";
    public static final String ASSIGN_ORDER_URL = IP + "supplier_assign_order_list";
    public static final String ADD_SHIPMSG = IP + "ship_create";
    public static final String GET_CHIPLIST = IP + "vehicle_ship_list";
    public static final String ADD_SHOW_SHIP = IP + "add_show_ship";
    public static final String EMPTYCAR_DETIALS = IP + "get_empty_car";

    public static final String GET_EMPTYCAR_LIST = IP + "get_empty_car_list";
    public static final String SHOW_SHIP = IP + "show_ship_map";
    public static final String APPLY_SHIP_TRADE = IP + "apply_ship_trade";
    // 专线订单详情
    public static final String SPECIAL_LINE_ORDER_DETAIL = IP + "get_specialline_order";
    // 船保险
    public static final String DETAIL_INSURANCE_URL = IP + "insure_get";
    public static final String INSURANCE_RULES = "http://freight.example/protocol/insure_type.html";

    // 保险仍给列表
    public static final String LIST_INSURANCE_URL = IP + "insure_list";
    // 获取联联支付信息
    public static final String GET_LIANLIANMSG = IP + "get_llpay_post_data";
    public static final String GETBANK_INFO = IP + "get_bank_info";
    public static final String ADD_CAR_BIND_DRIVER = IP + "add_car_bind_driver";
    public static final String ORDER_ASSIGN_CAR_DRIVER_LIST = IP + "vehicle_assign_list";
    public static final String ORDER_LIST_SPECIAL_LINE = IP + "supplier_specialline_order_list";
    // 获取绑定车司机的列表
    public static final String BAND_DRIVER_LIST = IP + "get_car_bind_driver_list";
    // 去绑定车司机级
    public static final String EDIT_CAR_BIND_DRIVER = IP + "edit_car_bind_driver";
    /**
     * Lowercase path, while RequestTag.REFERENCE_PRICE_LIST holds the same words in uppercase.
     */
    public static final String REFERENCE_PRICE_LIST = IP + "reference_price_list";

    //===============新的订单设计===================
    public static final String SHIP_TRADE_LIST = IP + "ship_trade_list";

    // 我的报价
    public static final String GOODS_TRADE_LIST = IP + "goods_trade_list";
    // 我的报价
    public static final String GOODS_TRADE_STATE = IP + "update_goods_trade_state";
    // 加油卡的一卡通
    public static final String PLUS_OIL_LIST = IP + "plus_oil_list";

    public static final String APPLY_GOODS_TRADE_LIST = IP + "apply_goods_trade";

    public static final String DELET_DRIVERCAR = IP + "del_car_bind_driver";

    /**
     * Points into the app's bundled Android assets rather than a server, so the page loads without
     * the network.
     */
    public static final String YOUKA_NOTICE = "file:///android_asset/oil_card.html";

    /**
     * Written out in full rather than built from IP, so this and the next three addresses do not
     * follow a change to IP.
     */
    public static final String ship_pic_upload = "https://api.freight.example/api/ship_pic_upload";
    public static final String GET_GOODS_INFO = "https://api.freight.example/api/get_goods_info";
    /**
     * Non-final as well as written in full, so it can be reassigned at run time and is not tied to
     * IP.
     */
    public static String APPLY_VIEW_NEAR_CAR = "https://api.freight.example/api/apply_view_near_car";
    public static String GET_APPLY_VIEW_NEAR_CAR = "https://api.freight.example/api/get_apply_view_near_car";
    public static final String SHIP_INS_CREATE = IP + "ship_ins_create";

    /**
     * Path order_cancel, while RequestTag.CANCEL_ORDER holds cancel_order: same constant name,
     * words reversed.
     */
    public static final String CANCEL_ORDER = IP + "order_cancel";
    /**
     * Path ship_empty_cancel, unlike RequestTag.CANNLE_SHIP's cannle_ship, though the constant
     * names are identical.
     */
    public static final String CANNLE_SHIP = IP + "ship_empty_cancel";
    public static final String DELETE_SHIP = IP + "ship_del";
    public static final String DEL_SHOW_SHIP = IP + "del_show_ship";
    public static final String INSURANCE_ORDERLIST_URL = IP + "insure_order_list";
    public static final String POST_BALANCE_PAY = IP + "balance_payment";
    public static final String POST_EASYPAY = IP + "get_yeepay_post_data";
    /**
     * Path equals RequestTag.VIEW_NEAR_CAR's text, while the apply and get variants above are
     * absolute addresses.
     */
    public static final String VIEW_NEAR_CAR = IP + "view_near_car";
}
