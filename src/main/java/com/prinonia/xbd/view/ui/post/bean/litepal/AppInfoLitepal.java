/*
 * Persists app configuration as one LitePal row. copyInfo pulls values from the three parts of a
 * configuration result into this object's fields, clears the table and saves this object as its
 * only row. The getters and setters are plain accessors, used both by copyInfo and by readers of
 * the saved row. Int columns read 0 when never set, and String columns read null. Each copyInfo
 * call replaces what was stored before rather than merging with it.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import com.prinonia.xbd.view.ui.post.bean.HttpConfigResult;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * Extending LitePalSupport supplies save() and maps the fields below to columns of this model's
 * table.
 */
public class AppInfoLitepal extends LitePalSupport {
    /**
     * Filled by copyInfo from the appInfo argument, as are the fields through sing_num, except
     * app_download_url and app_share_url, which come from downInfo.
     */
    private String activity_id;
    private String address_coordinate;
    private String address_point;
    private String app_download_url;
    private String app_share_url;
    private String app_slogan;
    private String company_address;

    /**
     * Int columns copied from appInfo; they read 0 until copyInfo or a setter assigns them.
     */
    private int ios_pay_show;
    private int novice_call;
    private int novice_sms;
    private int sing_num;

    /**
     * Copied from downInfo, together with app_download_url and app_share_url.
     */
    private String stage_download_url;

    /**
     * Both are copied from appInfo and kept as Strings exactly as received.
     */
    private String third_cost;
    private String third_money;

    /**
     * webUrl and every web_ field below come from appInfo.
     */
    private String webUrl;
    private String web_company;
    private String web_contact;
    private String web_email;
    private String web_icp;
    private String web_phone;
    private String web_qq;
    private String web_title;

    /**
     * These three come from the wechat argument rather than appInfo.
     */
    private String wechat;
    private String wechat_img;
    private String wx_first_money;


    /**
     * Copies every column from the three parts, then replaces the stored row with this object and
     * returns save()'s result. All three arguments must be non-null: each is dereferenced without
     * a check, so a null one throws NullPointerException before the table is touched.
     */
    public boolean copyInfo(HttpConfigResult.AppInfo appInfo, HttpConfigResult.Wechat wechat,
            HttpConfigResult.DownInfo downInfo) {
        setActivity_id(appInfo.getActivity_id());
        setAddress_coordinate(appInfo.getAddress_coordinate());
        setAddress_point(appInfo.getAddress_point());
        setApp_slogan(appInfo.getApp_slogan());
        setCompany_address(appInfo.getCompany_address());
        setIos_pay_show(appInfo.getIos_pay_show());
        setNovice_call(appInfo.getNovice_call());
        setNovice_sms(appInfo.getNovice_sms());
        setSing_num(appInfo.getSing_num());
        setWeb_company(appInfo.getWeb_company());
        setWeb_contact(appInfo.getWeb_contact());
        setWeb_email(appInfo.getWeb_email());
        setWeb_icp(appInfo.getWeb_icp());
        setWeb_phone(appInfo.getWeb_phone());
        setWeb_qq(appInfo.getWeb_qq());
        setWeb_title(appInfo.getWeb_title());
        setWechat_img(wechat.getWechat_img());
        setWechat(wechat.getWechat());
        setWx_first_money(wechat.getWx_first_money());
        // The three download links come from downInfo.
        setApp_download_url(downInfo.getApp_download_url());
        setApp_share_url(downInfo.getApp_share_url());
        setStage_download_url(downInfo.getStage_download_url());
        // These three are taken from appInfo, even though they are set after the wechat and
        // downInfo values.
        setWebUrl(appInfo.getWebUrl());
        setThird_money(appInfo.getThird_money());
        setThird_cost(appInfo.getThird_cost());

        // Deleting before saving keeps the table at one row after a successful call; deleting
        // after the save would also remove the row just written. If the save then fails, the table
        // is left empty and the method returns false.
        LitePal.deleteAll(getTableName());
        return save();
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getAddress_coordinate() {
        return address_coordinate;
    }

    public String getAddress_point() {
        return address_point;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public String getApp_share_url() {
        return app_share_url;
    }

    public String getApp_slogan() {
        return app_slogan;
    }

    public String getCompany_address() {
        return company_address;
    }

    public int getIos_pay_show() {
        return ios_pay_show;
    }

    public int getNovice_call() {
        return novice_call;
    }

    public int getNovice_sms() {
        return novice_sms;
    }

    public int getSing_num() {
        return sing_num;
    }

    public String getStage_download_url() {
        return stage_download_url;
    }

    public String getThird_cost() {
        return third_cost;
    }

    public String getThird_money() {
        return third_money;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getWeb_company() {
        return web_company;
    }

    public String getWeb_contact() {
        return web_contact;
    }

    public String getWeb_email() {
        return web_email;
    }

    public String getWeb_icp() {
        return web_icp;
    }

    public String getWeb_phone() {
        return web_phone;
    }

    public String getWeb_qq() {
        return web_qq;
    }

    public String getWeb_title() {
        return web_title;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWechat_img() {
        return wechat_img;
    }

    public String getWx_first_money() {
        return wx_first_money;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setAddress_coordinate(String address_coordinate) {
        this.address_coordinate = address_coordinate;
    }

    public void setAddress_point(String address_point) {
        this.address_point = address_point;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public void setApp_share_url(String app_share_url) {
        this.app_share_url = app_share_url;
    }

    public void setApp_slogan(String app_slogan) {
        this.app_slogan = app_slogan;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public void setIos_pay_show(int ios_pay_show) {
        this.ios_pay_show = ios_pay_show;
    }

    public void setNovice_call(int novice_call) {
        this.novice_call = novice_call;
    }

    public void setNovice_sms(int novice_sms) {
        this.novice_sms = novice_sms;
    }

    public void setSing_num(int sing_num) {
        this.sing_num = sing_num;
    }

    public void setStage_download_url(String stage_download_url) {
        this.stage_download_url = stage_download_url;
    }

    public void setThird_cost(String third_cost) {
        this.third_cost = third_cost;
    }

    public void setThird_money(String third_money) {
        this.third_money = third_money;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setWeb_company(String web_company) {
        this.web_company = web_company;
    }

    public void setWeb_contact(String web_contact) {
        this.web_contact = web_contact;
    }

    public void setWeb_email(String web_email) {
        this.web_email = web_email;
    }

    public void setWeb_icp(String web_icp) {
        this.web_icp = web_icp;
    }

    public void setWeb_phone(String web_phone) {
        this.web_phone = web_phone;
    }

    public void setWeb_qq(String web_qq) {
        this.web_qq = web_qq;
    }

    public void setWeb_title(String web_title) {
        this.web_title = web_title;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setWechat_img(String wechat_img) {
        this.wechat_img = wechat_img;
    }

    public void setWx_first_money(String wx_first_money) {
        this.wx_first_money = wx_first_money;
    }
}
