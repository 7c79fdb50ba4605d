/*
 * Holds the filters for a list query and sets isChange when a filter changes, so callers can
 * decide whether to query again and later clear the flag with setChange(false). The six text keys
 * exclude each other: full mobile, ticket number, send number, free search key and the two
 * last-four fields. Each of their setters stores its own value and sets the other five to null.
 * The two reason filters also exclude each other, because each setter resets the other to 0. The
 * numeric setters, setZid and setTime flag a change only when something differs, but setIs_third
 * and the text-key setters flag one on every call.
 */
package com.prinonia.xbd.model;

/**
 * 记录列表的查询条件, 条件改变时isChange置为true
 */
public class LongSearch {
    private int receive_state = 1;             //取件状态(0：待取，1：已取，2：退件，3：滞留，4：已返回，5：违禁物)
    private int is_third = 2;                  //终端类型 （默认为2：移动第三方）
    private int date_type = 5;                //日期类型(1：日历，2：昨天，3：今天，4：本周，5：近一月，6：所有 ，7：自定义日期 )
    private int send_type = 0;                //快递公司ID(0：全部)
    private int not_reason = 0;               //退件原因(0：全部，1：地址不详，2：拒收费用，3：收件人没登记，4：客户没打包装，5：客户不愿分享，6：客户没空取，7：证件不对/没带身份证/社保卡，8：违禁/管制物品，9：其他)
    private int reject_reason = 0;            //拒收原因(0：全部，1：未收费用，2：不愿分享，3：没空取件，4：电话号码错误，5：已有百花蜜，6：缺少证件，7：未代收费，8：未打包，9：其他)
    private String mobile = "";               //手机号(长度4-11位的数字，支持四位手机号)
    private String ticket_no = "";            //单号(长度8-32的字母或数字)
    private String send_no = "";              //寄送单号(长度6-32的字母或数字)
    private String search_key = "";           //手机号(支持四位手机号、单号32位以下的字母和数字)
    private String mobile_four = "";          //手机号后四位
    private String ticket_four = "";          //单号后四位
    private String zid = "0";

    private String startTime = "";           //开始时间
    private String endTime = "";             //结束时间
    /**
     * Starts true, so a caller sees a pending change before any setter has run.
     */
    private boolean isChange = true;         //是否改变了搜索条件

    public String getTicket_no() {
        return ticket_no;
    }

    public String getSend_no() {
        return send_no;
    }

    public void setSearch_key(String search_key) {
        // Every call flags a change, even when the key is the same. The other five keys become
        // null rather than "", so their getters can return null after any key setter runs.
        this.search_key = search_key;
        this.ticket_no = null;
        this.mobile = null;
        this.send_no = null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.isChange = true;
    }

    public String getSearch_key() {
        return search_key;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isChange() {
        return isChange;
    }

    public int getDate_type() {
        return date_type;
    }

    public int getIs_third() {
        return is_third;
    }

    public String getMobile() {
        return mobile;
    }

    public int getNot_reason() {
        return not_reason;
    }

    public int getReceive_state() {
        return receive_state;
    }

    public int getReject_reason() {
        return reject_reason;
    }

    public int getSend_type() {
        return send_type;
    }


    public void setChange(boolean change) {
        isChange = change;
    }

    public void setDate_type(int date_type) {
        // Only a different value flags a change, so selecting the current type again (for example
        // 5 to 5) leaves isChange as it was.
        if (this.date_type != date_type) {
            this.date_type = date_type;
            isChange = true;
        }
    }


    public void setIs_third(int is_third) {
        // Unlike the other numeric setters, this one flags a change even when the value is the
        // same.
        this.is_third = is_third;
        isChange = true;
    }

    /**
     * 按完整手机号查询, 清空其他查询关键字
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        this.send_no = null;
        this.ticket_no = null;
        this.search_key = null;
        this.mobile_four = null;
        this.ticket_four = null;
        isChange = true;
    }

    public String getMobile_four() {
        return mobile_four;
    }

    //输入四位手机号
    public void setMobile_four(String mobile_four) {
        this.mobile_four = mobile_four;
        this.search_key = null;
        this.ticket_no = null;
        this.mobile = null;
        this.send_no = null;
        this.ticket_four = null;
        isChange = true;
    }

    public void setNot_reason(int not_reason) {
        if (this.not_reason != not_reason) {
            this.not_reason = not_reason;
            // Choosing a not_reason resets reject_reason to 0, so at most one of the two reason
            // filters is non-zero at any time.
            this.reject_reason = 0;
            isChange = true;
        }
    }

    public void setReceive_state(int receive_state) {
        if (this.receive_state != receive_state) {
            this.receive_state = receive_state;
            isChange = true;
        }
    }

    public void setReject_reason(int reject_reason) {
        if (this.reject_reason != reject_reason) {
            this.reject_reason = reject_reason;
            // This mirrors setNot_reason. For example, with not_reason at 3, setReject_reason(2)
            // leaves reject_reason at 2 and not_reason at 0.
            this.not_reason = 0;
            isChange = true;
        }
    }

    public void setSend_type(int send_type) {
        if (this.send_type != send_type) {
            this.send_type = send_type;
            isChange = true;
        }
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
        this.send_no = null;
        this.mobile = null;
        this.search_key = null;
        this.mobile_four = null;
        this.ticket_four = null;
        isChange = true;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
        this.ticket_no = null;
        this.mobile = null;
        this.search_key = null;
        this.mobile_four = null;
        this.ticket_four = null;
        isChange = true;
    }

    public String getTicket_four() {
        return ticket_four;
    }

    public void setTicket_four(String ticket_four) {
        this.ticket_four = ticket_four;
        this.mobile_four = null;
        this.search_key = null;
        this.ticket_no = null;
        this.mobile = null;
        this.send_no = null;
        isChange = true;
    }

    public String getZid() {
        return zid;
    }

    public void setZid(String zid) {
        // Only a zid that is not equal to the current one flags a change.
        if(!this.zid.equals(zid)) {
            this.zid = zid;
            isChange = true;
        }
        // This runs in both cases. When the strings were equal, it only swaps in the argument's
        // String object.
        this.zid = zid;
    }

    // 自定义时间段, 日期类型置为7
    public void setTime(String startTime, String endTime) {
        // A change to either bound switches date_type to 7. Repeating the same bounds does
        // nothing only while the type is already 7.
        if(this.date_type != 7 || !this.startTime.equals(startTime) || !this.endTime.equals(endTime)) {
            this.startTime = startTime;
            this.endTime = endTime;
            // Custom bounds always mean date_type 7, whatever type was chosen before. A later
            // setDate_type switches away from 7 but keeps startTime and endTime as they are.
            this.date_type = 7;
            isChange = true;
        }
    }
}
