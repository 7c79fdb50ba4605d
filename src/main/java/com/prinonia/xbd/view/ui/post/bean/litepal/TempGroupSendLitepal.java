/*
 * Stores the values of an HttpConfigResult.TempGroupSend as a single LitePal row. copyTempGroup
 * copies each of its fourteen values into this object through the setters, then replaces whatever
 * rows the table held with this one. The rest of the class is plain getters and setters over those
 * fields.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import com.prinonia.xbd.view.ui.post.bean.HttpConfigResult;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class TempGroupSendLitepal extends LitePalSupport {
    /**
     * Lengths and limits are stored exactly as the response gives them, and nothing here checks
     * their range.
     */
    private int call_length;//发送电话的长度
    private int call_second_length;//第2通电话通知长度
    private String call_temp_tip;
    private String number_keyword;
    private int number_length;//手机位数
    private int sms_first_length;//第1条短信通知长度
    private int sms_second_length;//第2条通知长度
    private String sms_temp_tip;
    private String temp_add_tip;
    private String temp_third_tip;
    private int timing_lower_limit;
    private int timing_upper_limit;
    private int tracking_number_length;
    private String waybill_keyword;

    /**
     * Copies all fourteen fields before touching the database, so a null responseData throws at
     * the first getter and leaves the stored row intact. The delete must come before save, because
     * saving first and then deleting every row of the table would remove the row just written.
     * Returns the result of save(); when it is false the table stays empty, because the earlier
     * delete is not rolled back.
     */
    public boolean copyTempGroup(HttpConfigResult.TempGroupSend responseData) {
        setCall_length(responseData.getCall_length());
        setCall_second_length(responseData.getCall_second_length());
        setCall_temp_tip(responseData.getCall_temp_tip());
        setNumber_keyword(responseData.getNumber_keyword());
        setNumber_length(responseData.getNumber_length());
        setSms_first_length(responseData.getSms_first_length());
        setSms_second_length(responseData.getSms_second_length());
        setSms_temp_tip(responseData.getSms_temp_tip());
        setTemp_add_tip(responseData.getTemp_add_tip());
        setTiming_lower_limit(responseData.getTiming_lower_limit());
        setTiming_upper_limit(responseData.getTiming_upper_limit());
        setTracking_number_length(responseData.getTracking_number_length());
        setWaybill_keyword(responseData.getWaybill_keyword());
        setTemp_third_tip(responseData.getTemp_third_tip());
        // getTableName gives the table LitePal maps this class to, so deleteAll clears every
        // earlier copy, whatever its id.
        LitePal.deleteAll(getTableName());
        return save(); //先清空，再添加一个新的
    }

    public int getCall_length() {
        return call_length;
    }

    public int getCall_second_length() {
        return call_second_length;
    }

    public String getCall_temp_tip() {
        return call_temp_tip;
    }

    public String getNumber_keyword() {
        return number_keyword;
    }

    public int getNumber_length() {
        return number_length;
    }

    public int getSms_first_length() {
        return sms_first_length;
    }

    public int getSms_second_length() {
        return sms_second_length;
    }

    public String getSms_temp_tip() {
        return sms_temp_tip;
    }

    public String getTemp_add_tip() {
        return temp_add_tip;
    }

    public int getTiming_lower_limit() {
        return timing_lower_limit;
    }

    public int getTiming_upper_limit() {
        return timing_upper_limit;
    }

    public int getTracking_number_length() {
        return tracking_number_length;
    }

    public String getWaybill_keyword() {
        return waybill_keyword;
    }

    public void setCall_length(int call_length) {
        this.call_length = call_length;
    }

    public void setCall_second_length(int call_second_length) {
        this.call_second_length = call_second_length;
    }

    public void setCall_temp_tip(String call_temp_tip) {
        this.call_temp_tip = call_temp_tip;
    }

    public void setNumber_keyword(String number_keyword) {
        this.number_keyword = number_keyword;
    }

    public void setNumber_length(int number_length) {
        this.number_length = number_length;
    }

    public void setSms_first_length(int sms_first_length) {
        this.sms_first_length = sms_first_length;
    }

    public void setSms_second_length(int sms_second_length) {
        this.sms_second_length = sms_second_length;
    }

    public void setSms_temp_tip(String sms_temp_tip) {
        this.sms_temp_tip = sms_temp_tip;
    }

    public void setTemp_add_tip(String temp_add_tip) {
        this.temp_add_tip = temp_add_tip;
    }

    public void setTiming_lower_limit(int timing_lower_limit) {
        this.timing_lower_limit = timing_lower_limit;
    }

    public void setTiming_upper_limit(int timing_upper_limit) {
        this.timing_upper_limit = timing_upper_limit;
    }

    public void setTracking_number_length(int tracking_number_length) {
        this.tracking_number_length = tracking_number_length;
    }

    public void setWaybill_keyword(String waybill_keyword) {
        this.waybill_keyword = waybill_keyword;
    }

    /**
     * Although these accessors sit apart from the others, temp_third_tip is copied and saved by
     * copyTempGroup like every other field.
     */
    public String getTemp_third_tip() {
        return temp_third_tip;
    }

    public void setTemp_third_tip(String temp_third_tip) {
        this.temp_third_tip = temp_third_tip;
    }

}
