/*
 * Mirrors one configuration response. HttpConfigResult wraps a single ConfigResult, which holds
 * one object per section (app info, banners, the RelevantLitepal section, group-send settings,
 * download info, WeChat details) and a list of pay options. Each nested static class is a flat
 * value holder whose fields are read and written only through getters and setters, with no
 * validation and no defaults beyond Java's own. Callers walk down from getConfig() to the section
 * they need. A section, list or string that was never set comes back null, and an int comes back
 * 0, so reads need a null guard at each level.
 */
package com.prinonia.xbd.view.ui.post.bean;

import com.prinonia.xbd.view.ui.post.bean.litepal.RelevantLitepal;

import java.util.List;

public class HttpConfigResult {

    /**
     * Sole entry point to the whole tree. It stays null until setConfig is called, and until then
     * a chained call such as getConfig().getAppInfo() throws NullPointerException.
     */
    private ConfigResult config;

    public ConfigResult getConfig() {
        return config;
    }

    public void setConfig(ConfigResult config) {
        this.config = config;
    }

    /**
     * Each section field is an independent object. Setting one leaves the others untouched, and
     * they stay null until set.
     */
    public static class ConfigResult {
        private AppInfo appInfo;
        private BannerConfig banner;
        /**
         * This section reuses the RelevantLitepal type from the litepal package instead of a
         * nested class, so its shape is defined there.
         */
        private RelevantLitepal relevant;
        private TempGroupSend groupSend;

        private DownInfo downInfo;

        private Wechat wechat;

        /**
         * Pay options in the order given. The list may be null if never set, and each PayListBean
         * holds its prices as strings.
         */
        private List<PayListBean> payList;

        public AppInfo getAppInfo() {
            return appInfo;
        }

        public void setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        public BannerConfig getBanner() {
            return banner;
        }

        public void setBanner(BannerConfig banner) {
            this.banner = banner;
        }

        public RelevantLitepal getRelevant() {
            return relevant;
        }

        public void setRelevant(RelevantLitepal relevant) {
            this.relevant = relevant;
        }

        public TempGroupSend getGroupSend() {
            return groupSend;
        }

        public void setGroupSend(TempGroupSend groupSend) {
            this.groupSend = groupSend;
        }

        public DownInfo getDownInfo() {
            return downInfo;
        }

        public void setDownInfo(DownInfo downInfo) {
            this.downInfo = downInfo;
        }

        public Wechat getWechat() {
            return wechat;
        }

        public void setWechat(Wechat wechat) {
            this.wechat = wechat;
        }

        public List<PayListBean> getPayList() {
            return payList;
        }

        public void setPayList(List<PayListBean> payList) {
            this.payList = payList;
        }

    }

    /**
     * Download and version details for the two platforms. Version values are kept as text, so
     * comparing versions means parsing them first.
     */
    public static class DownInfo {
        private String ios_version;
        /**
         * An int rather than a boolean. It reads 0 when never set, so an explicit 0 cannot be told
         * apart from an absent value.
         */
        private int ios_is_update;
        private String android_version;
        private String app_download_url;
        private String stage_download_url;
        private String app_share_url;

        public String getIos_version() {
            return ios_version;
        }

        public void setIos_version(String ios_version) {
            this.ios_version = ios_version;
        }

        public int getIos_is_update() {
            return ios_is_update;
        }

        public void setIos_is_update(int ios_is_update) {
            this.ios_is_update = ios_is_update;
        }

        public String getAndroid_version() {
            return android_version;
        }

        public void setAndroid_version(String android_version) {
            this.android_version = android_version;
        }

        public String getApp_download_url() {
            return app_download_url;
        }

        public void setApp_download_url(String app_download_url) {
            this.app_download_url = app_download_url;
        }

        public String getStage_download_url() {
            return stage_download_url;
        }

        public void setStage_download_url(String stage_download_url) {
            this.stage_download_url = stage_download_url;
        }

        public String getApp_share_url() {
            return app_share_url;
        }

        public void setApp_share_url(String app_share_url) {
            this.app_share_url = app_share_url;
        }
    }

    /**
     * WeChat contact details. The money field is a string, not a number, so any arithmetic on it
     * needs parsing first.
     */
    public static class Wechat {
        private String wechat;
        private String wx_first_money;
        private String wechat_img;

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getWx_first_money() {
            return wx_first_money;
        }

        public void setWx_first_money(String wx_first_money) {
            this.wx_first_money = wx_first_money;
        }

        public String getWechat_img() {
            return wechat_img;
        }

        public void setWechat_img(String wechat_img) {
            this.wechat_img = wechat_img;
        }
    }

    /**
     * One purchasable option. Every price-like field (money, discount, price, iap_money) is a
     * String, so the values can be shown as given but must be parsed before they are compared or
     * added.
     */
    public static class PayListBean {
        private String rid;
        private String name;
        //原价
        private String money;
        //活动价
        private String discount;
        /**
         * price sits beside money and discount as a third string, and none of the three is derived
         * from another here.
         */
        private String price;
        private String type;
        /**
         * The accessors are named getIconType and setIconType, but the field is icon_type, so a
         * mapper that works on fields uses the icon_type key.
         */
        private int icon_type;
        private String product_id;
        //status=="1"表示最新活动价，原价通过斜杠划掉
        private String status;
        private String iap_money;
        /**
         * Same split as icon_type: the accessors say PackageName, while a field-based mapper sees
         * package_name.
         */
        private String package_name;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getIconType() {
            return icon_type;
        }

        public void setIconType(int icon_type) {
            this.icon_type = icon_type;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIap_money() {
            return iap_money;
        }

        public void setIap_money(String iap_money) {
            this.iap_money = iap_money;
        }

        public String getPackageName() {
            return package_name;
        }

        public void setPackageName(String package_name) {
            this.package_name = package_name;
        }
    }

    /**
     * Numeric limits and prompt texts for group sending: several length values, a timing window
     * and keyword strings. All ints read 0 until set, and no setter rejects negative or
     * out-of-range values.
     */
    public static class TempGroupSend {
        private int number_length;
        private int call_length;
        private int call_second_length;
        private int sms_first_length;
        private int sms_second_length;
        private String temp_add_tip;
        private String temp_third_tip;
        /**
         * The lower and upper bounds of the timing window are set independently, and nothing here
         * checks that lower is at most upper.
         */
        private int timing_lower_limit;
        private int timing_upper_limit;
        private String sms_temp_tip;
        private String waybill_keyword;
        private String number_keyword;
        private String call_temp_tip;
        /**
         * Independent of number_length; neither length is derived from the other.
         */
        private int tracking_number_length;

        public int getNumber_length() {
            return number_length;
        }

        public void setNumber_length(int number_length) {
            this.number_length = number_length;
        }

        public int getCall_length() {
            return call_length;
        }

        public void setCall_length(int call_length) {
            this.call_length = call_length;
        }

        public int getCall_second_length() {
            return call_second_length;
        }

        public void setCall_second_length(int call_second_length) {
            this.call_second_length = call_second_length;
        }

        public int getSms_first_length() {
            return sms_first_length;
        }

        public void setSms_first_length(int sms_first_length) {
            this.sms_first_length = sms_first_length;
        }

        public int getSms_second_length() {
            return sms_second_length;
        }

        public void setSms_second_length(int sms_second_length) {
            this.sms_second_length = sms_second_length;
        }

        public String getTemp_add_tip() {
            return temp_add_tip;
        }

        public void setTemp_add_tip(String temp_add_tip) {
            this.temp_add_tip = temp_add_tip;
        }

        public String getTemp_third_tip() {
            return temp_third_tip;
        }

        public void setTemp_third_tip(String temp_third_tip) {
            this.temp_third_tip = temp_third_tip;
        }

        public int getTiming_lower_limit() {
            return timing_lower_limit;
        }

        public void setTiming_lower_limit(int timing_lower_limit) {
            this.timing_lower_limit = timing_lower_limit;
        }

        public int getTiming_upper_limit() {
            return timing_upper_limit;
        }

        public void setTiming_upper_limit(int timing_upper_limit) {
            this.timing_upper_limit = timing_upper_limit;
        }

        public String getSms_temp_tip() {
            return sms_temp_tip;
        }

        public void setSms_temp_tip(String sms_temp_tip) {
            this.sms_temp_tip = sms_temp_tip;
        }

        public String getWaybill_keyword() {
            return waybill_keyword;
        }

        public void setWaybill_keyword(String waybill_keyword) {
            this.waybill_keyword = waybill_keyword;
        }

        public String getNumber_keyword() {
            return number_keyword;
        }

        public void setNumber_keyword(String number_keyword) {
            this.number_keyword = number_keyword;
        }

        public String getCall_temp_tip() {
            return call_temp_tip;
        }

        public void setCall_temp_tip(String call_temp_tip) {
            this.call_temp_tip = call_temp_tip;
        }

        public int getTracking_number_length() {
            return tracking_number_length;
        }

        public void setTracking_number_length(int tracking_number_length) {
            this.tracking_number_length = tracking_number_length;
        }
    }


    /**
     * General app and contact settings mixed with a few int switches and counts. Strings,
     * including location and money values, are stored as raw text.
     */
    public static class AppInfo {
        private String web_title;
        private String web_company;
        private String web_icp;
        private String web_phone;
        /**
         * Location data arrives as strings (address_point, address_coordinate), so using them as
         * numbers needs parsing first.
         */
        private String address_point;
        private String company_address;
        private String address_coordinate;
        private String web_contact;
        private String web_qq;
        private String web_email;
        private String app_slogan;
        private int novice_sms;
        private int novice_call;
        /**
         * Unlike its snake_case neighbours, this field is camelCase, so a field-name mapping
         * expects the key webUrl.
         */
        private String webUrl;
        private String third_money;
        private String third_cost;
        private int sing_num;
        private String activity_id;
        /**
         * An int flag that reads 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int ios_pay_show;

        public int getIos_pay_show() {
            return ios_pay_show;
        }

        public void setIos_pay_show(int ios_pay_show) {
            this.ios_pay_show = ios_pay_show;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getWeb_title() {
            return web_title;
        }

        public void setWeb_title(String web_title) {
            this.web_title = web_title;
        }

        public String getWeb_company() {
            return web_company;
        }

        public void setWeb_company(String web_company) {
            this.web_company = web_company;
        }

        public String getWeb_icp() {
            return web_icp;
        }

        public void setWeb_icp(String web_icp) {
            this.web_icp = web_icp;
        }

        public String getWeb_phone() {
            return web_phone;
        }

        public void setWeb_phone(String web_phone) {
            this.web_phone = web_phone;
        }

        public String getAddress_point() {
            return address_point;
        }

        public void setAddress_point(String address_point) {
            this.address_point = address_point;
        }

        public String getCompany_address() {
            return company_address;
        }

        public void setCompany_address(String company_address) {
            this.company_address = company_address;
        }

        public String getAddress_coordinate() {
            return address_coordinate;
        }

        public void setAddress_coordinate(String address_coordinate) {
            this.address_coordinate = address_coordinate;
        }

        public String getWeb_contact() {
            return web_contact;
        }

        public void setWeb_contact(String web_contact) {
            this.web_contact = web_contact;
        }

        public String getWeb_qq() {
            return web_qq;
        }

        public void setWeb_qq(String web_qq) {
            this.web_qq = web_qq;
        }

        public String getWeb_email() {
            return web_email;
        }

        public void setWeb_email(String web_email) {
            this.web_email = web_email;
        }

        public String getApp_slogan() {
            return app_slogan;
        }

        public void setApp_slogan(String app_slogan) {
            this.app_slogan = app_slogan;
        }

        public int getNovice_sms() {
            return novice_sms;
        }

        public void setNovice_sms(int novice_sms) {
            this.novice_sms = novice_sms;
        }

        public int getNovice_call() {
            return novice_call;
        }

        public void setNovice_call(int novice_call) {
            this.novice_call = novice_call;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getThird_money() {
            return third_money;
        }

        public void setThird_money(String third_money) {
            this.third_money = third_money;
        }

        public String getThird_cost() {
            return third_cost;
        }

        public void setThird_cost(String third_cost) {
            this.third_cost = third_cost;
        }

        public int getSing_num() {
            return sing_num;
        }

        public void setSing_num(int sing_num) {
            this.sing_num = sing_num;
        }
    }

    /**
     * Four independent banner lists, one per slot. Any of them may be null if never set, and an
     * empty list is kept exactly as given.
     */
    public static class BannerConfig {
        private List<BannerInfo> index;
        private List<BannerInfo> find;
        private List<BannerInfo> shop;
        private List<BannerInfo> activity;

        public List<BannerInfo> getIndex() {
            return index;
        }

        public void setIndex(List<BannerInfo> index) {
            this.index = index;
        }

        public List<BannerInfo> getFind() {
            return find;
        }

        public void setFind(List<BannerInfo> find) {
            this.find = find;
        }

        public List<BannerInfo> getShop() {
            return shop;
        }

        public void setShop(List<BannerInfo> shop) {
            this.shop = shop;
        }

        public List<BannerInfo> getActivity() {
            return activity;
        }

        public void setActivity(List<BannerInfo> activity) {
            this.activity = activity;
        }
    }

    /**
     * A single banner entry. is_show is a String flag, so a visibility check compares text rather
     * than a boolean.
     */
    public static class BannerInfo {
        private String img;
        private String url;
        private String title;
        private String description;
        private String is_show;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }
}
