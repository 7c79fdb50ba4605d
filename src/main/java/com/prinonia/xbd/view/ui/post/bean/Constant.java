/*
 * Holds the app's shared constants: relative server endpoint paths, string keys, user-facing
 * Chinese texts, request and mode codes, and length limits. Any class can read them as
 * Constant.NAME or by implementing the interface, because every interface field is implicitly
 * public, static and final. Every field except UPLOAD_LOG is a compile-time constant, which the
 * Java compiler copies into each class that uses it, so changing a value needs every user
 * recompiled. There are no methods, no mutable state and no call order to respect.
 */
package com.prinonia.xbd.view.ui.post.bean;

public interface Constant {
    /**
     * Negative, so it cannot coincide with the positive status-style codes here such as
     * OFF_LINE_LOGIN (403) and CLEAR_LOGIN_DATA (500).
     */
    int SERVER_ERROR_CODE = -1000;

    /**
     * Each of these keys holds its own field name as its value, so renaming the field alone leaves
     * the string, and anything matched against it, unchanged; only editing the literal alters the
     * key.
     */
    String kKeyIsScanPullNote = "kKeyIsScanPullNote";
    String kKeyIsScanPullUseOldversion = "kKeyIsScanPullUseOldversion";
    String kKeyManualMobileMatchLastFourOnly = "kKeyManualMobileMatchLastFourOnly";
    String kKeyNotInquireUseVoiceTips = "kKeyNotInquireUseVoiceTips";
    String kKeyNacToSendRecordAfterSend = "kKeyNacToSendRecordAfterSend";



    /**
     * Endpoint values are relative module/action paths with no host and no leading slash, so the
     * caller has to supply the base address.
     */
    String MESSAGE_SETTING = "message/setting";

    String MESSAGE_LIST = "message/list";
    String GET_MESSAGE_COUNT = "message/count";
    // 功能暂未开发
    public static final String MSG_FUNC_NONE = "功能暂未开发";
    public static final String MSG_FUNC_WAITING = "敬请期待";
    // “点击重新上传”
    String MSG_DIALOG_IMAGE_UPLOAD = "    对于因网络等原因上传失败的照片，可以点击重新上传。";
    String MSG_DIALOG_IMAGE_BALANCE = "    充值套餐有效期31天，套餐到期后自动归零，若继续使用需重新充值，请谨慎选择套餐充值。";

    String CONFIG = "open/config";

    String LAST_FOUR_AUTO_SEARCH = "LAST_FOUR_AUTO_SEARCH";
    //是否已显示引导页
    String HAS_SHOW_GUIDE_COVER = "SHOW_GUIDE_COVER";
    //长单搜索条件记忆
    String LONG_SEARCH_SELECTED_TIME_TYPE = "LONG_SEARCH_SELECTED_TIME_TYPE";

    String BDQ_LIST = "bdqlist/bdqList";
    String BDQ_TICKET_DETAIL = "bdqlist/ticketDetail";
    String GET_ALL_REASON = "record/getAllReason";
    String SHARE_LOGIN = "auth/subLogin";
    String SHARE_USER_ACCOUNT = "share_login_account";
    String SHARE_USER_NAME = "share_login_name";
    String SHARE_USER_PASSWORD = "share_login_password";
    String SCAN_LIST = "record/scanListTwo";
    String GET_ANUM = "template/getAnum";
    String GET_EXPRESS_NAME = "kuaidi/newExpressList";
    String GET_EXPRESS_ALL = "kuaidi/newAllList";
    String EXPRESS_QUERY = "kuaidi/query";
    String PUT_POST = "stage/index";
    String TEMP_LOCATION_TEMP = "template/locatTemp";
    String STATION_INFO = "station/info";
    String FORGET = "auth/forgot";
    String LOGIN_OUT = "auth/logout";
    int REQUEST_TIME_MAX = 5;
    String REGISTER = "auth/register";
    String DELETE_DRAFTBOX = "send/del";
    String REPLAY_CUSTOMER = "record/reply";
    String TEMP_LIST = "template/index";
    String STICK_TEMP = "template/templateStick";
    int REQUEST_SEND_TIME_MAX = 30;
    int REFRESH_DATA = 15;
    String DELETE_TEMP = "template/delete";
    /**
     * Placeholder pair: the braced Chinese label is the visible form and the marker wrapped in
     * @~^# and #~^@ is the internal form; TICKET_NO/TICKET_NO_REPLACE and SEND_NO/SEND_NO_REPLACE
     * share this shape, and SMS_TIP_TEXT tells users these inserts are replaced when sending.
     */
    String EXPRESS_REPLACE = "@~^#express#~^@";
    String EXPRESS = "{快递公司}";
    /**
     * No other request-style code in this file has the value 16; the Bluetooth and printer codes
     * further down use 2 to 6 and 0x0099.
     */
    int REQUEST_CODE_SELECT_TEMPLATE = 16;
    /**
     * -1 and 0 are distinct markers; 0 is also the default of an unassigned int field, so such a
     * field reads as ACTIVITY_DATA.
     */
    int ACTIVITY_FINISH = -1;
    int ACTIVITY_DATA = 0;
    /**
     * 403 and 500 use the same numbers as the HTTP status codes Forbidden and Internal Server
     * Error.
     */
    int OFF_LINE_LOGIN = 403;
    int CLEAR_LOGIN_DATA = 500;
    String CHANGE_PULL = "stage/changePull";
    String REMOVE_PULL = "stage/removePull";
    String MOVE_PULL = "stage/yinfo";
    String Express_List = "express/index";
    String STATION_SAVE = "station/save";
    String CHANGE_TEMP = "template/change";
    String DEFAULT_TEMP = "template/getDeft";
    String TEMP_STATUS = "template/status";
    String USER_PRINTER_INFO = "user/printTemp";
    String VALIDATE_MOBILE_REGISTER = "auth/isoccupymobile";
    String SEND_CODE = "linyu/register";
    String FORGET_SEND_CODE = "linyu/forgot";
    String SEND_CODE_SMS_LOGIN = "linyu/codeLogin";
    String USER_CREATE_CODE = "user/createCode";
    String BIND_INVITE_CODE = "user/invite";
    String INTENT_PARCEL_KEY_THIRD = "com.prinonia.xbd.thirds";
    String RECORD_LIST = "record/send";
    String SEND_MESSAGE = "stage/sendMessage";
    String SCAN_PULL = "stage/scanSendMessage";
    String SEND_INDEX = "send/sendIndex";
    String TEMP_DETAIL = "template/templateInfo";
    String TEMP_DETAIL_TWO = "template/templateInfoChange";
    String TEMP_SUBMIT_TEXT = "你的模板已进入人工审核状态，人工审核时间为早8:00-晚22:00，申请新的模板会有5分钟左右的等待申请时间，按申请时间陆续审核，请耐心等待。如有疑问，请加Q群123456789";
    String CHECK_KUAISHOU_PACKAGE = "open/isKuaishouPackage";
    String CHECK_PRIVATE_CLICK = "open/clickGetPrivate";
    String CHECK_PRIVATE_SCAN = "open/scanGetPrivate";
    String CHECK_CAINIAO_PACKAGE = "open/isCainiao";
    String CHECK_DOUYIN_PACKAGE = "open/isByteDancePackage";
    String CHECK_JD_PACKAGE = "open/isJd";
    String CHECK_PLATFORM_PACKAGE = "open/isBelongPlatform";
    String CHECK_PDD_PACKAGE = "open/isPdd";
    String REPEAT_SEND = "send/allInfo";
    String NEW_PEOLE_GIFT = "receive/package";
    String USER_INFO = "user/info";
    String USER_ALTER_USERINFO = "user/change";
    String USER_ALTER_PWD = "user/password";
    String CUSTOMER_ROLE = "customer/customer";
    String CUSTOMER_GROUP_LIST = "customer/fbyIndex";
    String CUSTOMER_GROUP_ADD = "customer/addGroup";
    String CUSTOMER_DELETE_INGROUP = "customer/delgroup";
    String CUSTOMER_GROUP_MODIFY = "customer/changeGroup";
    String CUSTOMER_REGROUP = "customer/updategroup";
    String CUSTOMER_DELETE = "customer/dellCustomer";
    String CUSTOMER_ADD = "customer/fbyAddCustomer";
    String CUSTOMER_MODIFY = "customer/fbyChange";
    String SEND_MOBILE_CUSTOMER_LIST = "customer/fbyCusList";
    String CUSTOMER_DETAIL_LIST = "customer/fbyCustomerList";
    String CUSTOMER_DETAIL = "customer/customerInfo";
    String CUSTOMER_UPLOAD_CONTACTS = "customer/batchimport";
    String MODIFY_TEMP = "template/tempChange";
    String CUSTOME_SERVICE_LIST = "open/customService";
    String ADD_TEMP = "template/addTemplate";
    String UPDATE_SIGN = "signtag/updateSigntag";
    String DEL_SIGN = "signtag/dellSigntag";
    String ADD_SIGN = "signtag/addSigntag";
    String SIGN_LIST = "signtag/tagList";
    String SIGN_SYSTEM_LIST = "signtag/sysTagList";
    String MESSAGE_READNOTICE = "message/readnotice";
    String TICKET_NO_REPLACE = "@~^#waybill#~^@";
    String TICKET_NO = "{运单号}";
    String MESSAGE_TXLIST = "message/txList";
    String DRAFTBOX_LIST = "send/list";
    String RECORD_CONDETAILS = "record/conDetails";
    String ORDER_BUYVIP = "order/buyVip";
    String ORDER_UPGRADEVIP = "order/upgradeVip";
    String ORDER_MONEYLIST = "order/moneyList";
    String ORDER_BUYMONEY = "order/buyMoney";
    String ORDER_EXCHANGESMS = "order/exchangeSms";
    String SCORE_SIGN = "score/sign";
    String SCORE_CHKSIGN = "score/chkSign";
    String SCORE_MONSIGN = "score/monSign";
    String SCORE_ROTATION = "score/rotation";
    String USER_UPLOAD = "upload/yavatar";
    String SCORE_PANIC = "score/panic2";
    String SCORE_RECORD = "score/exchange";
    String SIGN_EXCHANGE = "score/signExchange";
    String SHOP_CENTER = "score/shop";
    String SIGN_DEFAULT_TEMP = "template/deftTemplate";
    String ORDER_LIST = "order/list";
    String ORDER_BUY_SMS = "order/buySms";
    @Deprecated
    String SET_NEW_OLD_MOBILE = "user/setNewOld";
    String SET_PRIVACY_MOBILE_TIP = "user/setMobileTip";
    String SET_CLOSEPUSH = "user/setClosePush";
    @Deprecated
    String SET_VOICE = "user/setVoice";
    @Deprecated
    String SET_SCAN_ERROR = "user/setCuohao";
    String SET_SYSTEM_SETTING = "user/setSystem";
    String SET_LOCATION_TEMPLATE = "user/setLocatTemp";
    String SET_UMENG_TOKEN = "user/setToken";
    String MERGE_PULL = "user/setPull";
    /**
     * A plain key name, separate from the endpoint SET_CLOSEPUSH above, which holds a
     * module/action path.
     */
    String USER_SET_CLOSE_PUSH = "USER_SET_CLOSE_PUSH";
    String GET_WECHAT = "user/getWx";
    String SEND_INFO = "send/info";
    String APPLY_POSTER = "user/getBill";
    String SIGN_CUSTUMER_STATUS = "signtag/getSignature";
    String SIGN_CUSTUMER_ORDER = "order/buySign";
    String RECORD_MERGE_DETAILS = "record/mergeDetails";
    String ORDER_BUTNUM = "order/buyNum";
    String SIGN_CUSTUMER_PAYLIST = "signtag/payRule";
    String RECORD_DELBYID = "record/delRecord";
    String RECORD_PHONE = "record/getPhone";
    String RECORD_CONDETAILS_DETAIL = "record/conDetailsInfo";
    String REPLAY_LIST = "record/replyTwoList";
    String TAKE_MANAGE = "record/pull";
    String TAKE_CHANGE_PULL = "record/changePullThree";
    String TAKE_CHANGE_PULL4 = "record/changePullFour";
    String SUB_LIST = "record/getAllAccount";
    String CONFIG_VERSION = "open/version";
    String SUBACCOUNT_LIST = "subAccount/list";
    String SUBACCOUNT_ADD = "subAccount/add";
    String SUBACCOUNT_CHANGE_PASS = "subAccount/changePass";
    String SUBACCOUNT_CHANGE_SHARING = "subAccount/changeSharing";
    String SUBACCOUNT_DEL_SUB = "subAccount/deleteSub";
    String UPLOAD_MIANDAN = "upload/miandan";
    /**
     * These hold key strings such as login_password, not credentials; the SHARE_USER_* keys above
     * use a share_login_ prefix, so the two sets never share a key.
     */
    String USER_PASSWORD = "login_password";
    String USER_NAME = "login_username";
    String USER_ACCOUNT_LIST = "user_account_list";
    String USER_ACCOUNT_CURRENT = "user_account_current";
    String USER_MOBILE = "user_mobile";
    /**
     * Only minimum lengths are defined; neither has a maximum here.
     */
    int PASSWORD_MIN_LENGTH = 6;
    int VERIFY_CODE_MIN_LENGTH = 4;

    String SECRET_KEY = "YOUR_SECRET_KEY";

    String CREATE_PAY = "pay/create";
    // 微信支付成功返回码
    int WX_PAY_SUCCESS = 100;

    String SEND_SENDLISTCACHE = "send/sendlistCache";
    String SEND_UPDATESENDLISTCACHE = "send/updatesendlistCache";
    String SEND_ADDSENDLISTCACHE = "send/addsendlistCache";
    String SEND_DELSENDLISTCACHE = "send/delsendlistCache";
    String SEND_AGAIN = "send/again"; // 再次群呼
    String SEND_MERGENUM = "send/mergeNum";
    String MERGE_AGAIN = "send/mergeAgain"; // 多条合并再次群呼
    String SEND_CACHE_NUM = "send/getCacheNum"; // 获取缓存数量
    String STAGE_JUDGESHEET = "send/judgeSheet"; // 判断是否有群呼单
    /**
     * The bounds 7 and 24 enclose TICKET_NO_LEN 16 below; a 20-character ticket number, for
     * example, lies between both bounds.
     */
    int TICKET_NO_MAX_LEN = 24;
    int SEND_MAX_NUM = 2000;
    /**
     * SEND_NO_MAX_LEN and SEND_NO_LEN are both 9, so a goods number of the standard length is also
     * at the maximum; change them together to keep that equality.
     */
    int SEND_NO_MAX_LEN = 9;
    int TICKET_NO_MIN_LEN = 7;
    int SEND_NO_LEN = 9;
    int TICKET_NO_LEN = 16;
    int EXPRESS_LEN = 4;
    String SEND_NO = "{货号}";
    String SEND_NO_REPLACE = "@~^#number#~^@";
    /**
     * Min/max pairs: 1 to 12 for the solid number and 3 to 8 for the signature; each minimum stays
     * below its maximum.
     */
    int SOLID_NUM_MIN_LEN = 1;
    int SOLID_NUM_MAX_LEN = 12;
    int SIGN_MIN_LEN = 3;
    int SIGN_MAX_LEN = 8;
    String STAGE_VERSION = "open/stageversion";
    String STAGE_CONFIG = "open/stageConfig";
    int TIMING_LOWER_LIMIT = 1;
    int TIMING_SEND_STATE = 3;
    int NO_SEND_NO = 0;
    String VIP_UPGRADE_PRICE = "vip/getUpgradePrice";

    /**
     * This is not a constant expression, so unlike the other fields it is not copied into callers.
     * It reads the upload.log.url system property once, when the interface is first initialized,
     * and later changes to the property are not seen. When the property is absent, the built-in
     * default is used.
     */
    String UPLOAD_LOG = System.getProperty("upload.log.url", "https://localhost/kdy_upload_log"); // 上传日志路径

    String NO_NOTICE = "stage/setNosend";

    String SEND_SHELF_LIST = "send/getShelfList";
    String LONG_TAKE_MANAGE = "record/getLongList";
    String SEND_MOBILE_ALL_LIST = "send/allMobileList";
    String MESSAGE_SYSLIST = "message/syslist";
    /**
     * These numbers differ from the PUT_POST_* modes further down: here increase is 2 and decrease
     * is 3, there increase is 1 and decrease is 2, so a value from one set does not carry the same
     * meaning in the other.
     */
    int INCREASE_MODE = 2;
    int DECREASE_MODE = 3;
    int FINAL_MODE = 1;
    int MOBILE_FOUR_MODE = 4;
    /**
     * Same path string as MESSAGE_TXLIST, but the fields are separate, so editing one leaves the
     * other on the old path.
     */
    String DRAFTBOX_REMING = "message/txList";

    String WORK_INDEX = "work/index";
    String ILLEGALITY_INFO = "relevant/illegalityInfo";
    String GET_QUESTIONS = "relevant/ylist";
    String PostInfo = "stage/count";
    /**
     * These encoded strings are given no meaning in this file and must be kept character for
     * character.
     */
    String Default_Illegality = "MDAwMDAwMDAwMLOHc54";
    String Default_Privacy = "MDAwMDAwMDAwMLOdc54";
    String Default_web_introduce = "MDAwMDAwMDAwMLR3c54";
    String Default_Express = "MDAwMDAwMDAwMLOtc54";

    /**
     * The EID_ values share the prefix and length of the Default_ values above and are equally
     * opaque here.
     */
    String EID_ANN = "MDAwMDAwMDAwMISLe58";
    String EID_DBWL = "MDAwMDAwMDAwMIaIb58";
    String EID_EMS = "MDAwMDAwMDAwMIShe58";
    String EID_FW = "MDAwMDAwMDAwMISxc58";
    String EID_JD = "MDAwMDAwMDAwMISLc58";
    String EID_JT = "MDAwMDAwMDAwMIShd58";
    String EID_SF = "MDAwMDAwMDAwMIWIb58";
    String EID_SN = "MDAwMDAwMDAwMISLd58";
    String EID_ST = "MDAwMDAwMDAwMISeb58";
    String EID_TMCS = "MDAwMDAwMDAwMIShc58";
    String EID_XBD = "MDAwMDAwMDAwMISLmZ8";
    String EID_YD = "MDAwMDAwMDAwMIV4b58";
    String EID_YT = "MDAwMDAwMDAwMISub58";
    String EID_YZKD = "MDAwMDAwMDAwMIZ4b58";
    String EID_ZT = "MDAwMDAwMDAwMISIb58";
    String EID_ZYKD = "MDAwMDAwMDAwMIShf58";

    String Stock_Manage = "stage/getAll";
    String STOCK_DETAIL = "stage/getSendInfo";
    String Edit_Pull = "stage/editPull";
    String Edit_Info = "stage/editInfo";
    String PULL_REMAIN_PACKAGE_TIP = "该手机号还有其他未取件，请做处理";

    String LOGIN = "auth/login";
    String SMS_CODE_LOGIN = "auth/codeLogin";

    String QUICK_ENTRANCE = "quick_entrance";

    int BLUETOOTH_REQUEST_CODE = 2;


    /**
     * 0x0099 is hexadecimal, i.e. 153 decimal, not 99; it stays clear of the small codes 2 to 6
     * nearby.
     */
    int SETTING_PRINT = 0x0099;

    int CONN_PRINTER = 3;

    int PRINTER_COMMAND_ERROR = 4;

    int CONN_STATE_DISCONN = 5;

    int REQUEST_ENABLE_BT = 6;

    /**
     * SMS_CALL's value 3 equals SMS + CALL (1 + 2) and also SMS | CALL.
     */
    int SMS = 1;
    int CALL = 2;
    int SMS_CALL = 3;



    String MSG_DIALOG_AUTH = "    本人自愿实名认证，并保证实名认证后不会将账号出租、出借、转让他人使用，若出现发送虚假、违规、诈骗等违法信息，本人自愿承担法律责任。 ";


    String AUTO_CAMERA = "auto_camera";

    String GET_SEND_MOBILE_LIST = "send/mobileList";
    String USER_CURRENT_UID = "user_current_uid";


    String PREFENCES_CUSTOMER = "customer_manage";

    String LOGIN_TYPE = "login_type";

    String CALL_SETTINGS = "call_settings";

    /**
     * These thresholds match CALL_TIP_TEXT: up to 55 characters counts as one call and up to 110
     * as two, so an 80-character text counts as two; 110 is also the stated input cap.
     */
    int CALL_FIRST_LENGTH = 55;

    int CALL_SECOND_LENGTH = 110;

    /**
     * 70 matches SMS_TIP_TEXT's one-message limit and 134 is the second threshold, so a
     * 100-character text, which lies between them, counts as two messages under the tip's rule.
     */
    int SMS_FIRST_LENGTH = 70;

    int SMS_SECOND_LENGTH = 134;

    /**
     * The text holds both <br> tags and \n, so it breaks lines where HTML is rendered and where
     * plain text is shown.
     */
    String CALL_TIP_TEXT = "1.群呼是文字转语音群呼模式，最多支持输入110字。 <br>\n2.语音计费标准：①内容+货号+运单号≤55字，按照一条费用计费。②内容+货号+运单号≤110字，按照两条费用计费。<br>";

    String SMS_TIP_TEXT = "1.模版内容必须包含取件时间、地点和联系方式。<br><br>\n2.模板内容计费标准：超出70字按2条计费，包含签名、货号、运单号。<br><br>\n3.插入货号或者插入运单号，发送时会替换生成对应的取货码或单号。<br>";

    String SET_SEND_DEFAULT_INFO = "template/setDeftInfoTwo";
    String GET_SEND_DEFAULT_INFO = "template/getDeftInfoTwo";

    String SP_KEY_PREVIEW_PHOTO_CONFIRM = "SP_KEY_PREVIEW_PHOTO_CONFIRM";
    String SP_KEY_PREVIEW_PHOTO_DELAY = "SP_KEY_PREVIEW_PHOTO_DELAY";
    String SP_KEY_AUTO_PHOTO_CLOSE = "SP_KEY_AUTO_PHOTO_CLOSE";
    String SP_KEY_AT_UPLOAD_SHOW_DIALOG = "SP_KEY_AT_UPLOAD_SHOW_DIALOG";
    String SP_KEY_PRINT_SELECT_NAME = "print_select_name";




    String SP_KEY_NOT_REMINDER_PRIVACY_DESC_DIALOG = "NOT_REMINDER_PRIVACY_DESC_DIALOG";
    String CACHE_OSSSETTING = "upload/smiandan_cache";

    //第一次进入扫码自动保存快递设置的key
    String AUTO_INTO_SCAN_SAVE = "AUTO_INTO_SCAN_SAVE";

    //是否已显示通知提示
    String SP_KEY_HASSHOW_NOTIFY_TIP = "SP_KEY_HASSHOW_NOTIFY_TIP";

    String SCAN_TICKET_PULL = "record/changePullNumThree";
    String STAGE_OSSSetting="upload/ymiandan";
    String SCAN_UPLOAD_CONFIG = "upload/ssmiandan";

    /**
     * These names begin with a slash, so appending one to a directory path that has no trailing
     * separator gives a full file path; the three names differ, so files written under them in the
     * same directory do not overwrite each other.
     */
    String SCAN_CACHE_FILE_NAME = "/scan_ticket.jpg";
    String SCAN_CACHE_FILE_NAME_2 = "/scan_ticket_2.jpg";
    String SCAN_PREVIEW_FILE_NAME = "/scan_ticket_preview.jpg";

    /**
     * The five modes are consecutive from 1 to 5, so any other value matches none of them.
     */
    int PUT_POST_INCREASE_MODE = 1;
    int PUT_POST_DECREASE_MODE = 2;
    int PUT_POST_MOBILE_MODE = 3;
    int PUT_POST_TICKET_NO_MODE = 4;
    int PUT_POST_NO_NUMBER_MODE = 5;

    String GET_VERIFY_INFO = "userAuth/all";
    String SET_VERIFY_INFO = "userAuth/set";

    String GET_VERIFY_SDK_INFO = "userAuth/newVolcAuthConfig";
    String GET_NEW_AUTH_PAGE = "userAuth/newAuthPage";
    String GET_VERIFY_H5_INFO = "userAuth/getH5AuthUrl";//获取认证H5界面

    String VERIFY_UPLOAD_TOKEN = "userAuth/uploadVolcAuthToken";

    String USER_SIGN_TIME = "user_sign_time";

    String SCAN_CALL_VIP="vip/info";
    String SCAN_SAVE_PIC_STAT = "vip/picStat";
    String SCAN_SAVE_PIC_INFO = "vip/picInfo";


    //支付宝认证结果轮询间隔与超时
    long ALIPAY_AUTH_QUERY_INTERVAL_MS = 2 * 1000;
    /**
     * 30000 / 2000 = 15 polling intervals fit inside the timeout; both products are computed as
     * int before widening to long, which is exact at this size.
     */
    long ALIPAY_AUTH_QUERY_TIMEOUT_MS = 30 * 1000;
    //查询支付宝认证结果
    String QUERY_ALIPAY_AUTH = "userAuth/queryAlipayAuth";
    //创建支付宝认证
    String CREATE_ALIPAY_AUTH = "userAuth/createAlipayAuth";

    String SCAN_CALL_CONSUMEL_FREE_TIMES = "vip/consumeVipFreeTimes";

    String CALL_VIP_INFO_DATA = "CALL_VIP_INFO_DATA";//群呼会员信息缓存
    String CALL_VIP_INFO_TIME= "CALL_VIP_INFO_TIME"; //群呼会员信息更新时间

    //用户注销相关
    String ACCOUNT_CLOSE = "user/delAccount";
    String ACCOUNT_CLOSE_VERIFYPWD = "user/verifyPassword";


    /**
     * Another relative path in the record module, like SCAN_LIST and SCAN_TICKET_PULL above.
     */
    String SCAN_UPDATE = "record/scanUpdate";


}
