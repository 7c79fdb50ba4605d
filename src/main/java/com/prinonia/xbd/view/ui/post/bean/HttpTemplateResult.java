/*
 * Holds a template-list response that Gson fills into three lists of nested bean types, each read
 * and replaced only through plain getters and setters. Gson matches fields to JSON keys by field
 * name unless @SerializedName says otherwise, so the template list is filled from either a
 * "template" or a "list" key. ListThirdBean can be passed between Android components as a
 * Parcelable, with its write order and read order kept in step. Templet offers static copyTemplet
 * overloads that build a new Templet from another Templet or from entries of other response types,
 * so code holding those entries can reuse Templet-based handling.
 */
package com.prinonia.xbd.view.ui.post.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;

import java.util.List;

public class HttpTemplateResult {

    /**
     * Bound to the list_third key only because it has no annotation and Gson uses the field name,
     * so renaming this field changes which JSON key fills it.
     */
    private List<ListThirdBean> list_third;

    /**
     * Bound to the subList key and holds AccountList elements.
     */
    private List<AccountList> subList;

    /**
     * The alternate name lets one class read responses that send this list under either key; if
     * both keys appear, Gson keeps the value it reads last.
     */
    @SerializedName(value = "template", alternate = {"list"})
    private List<Templet> template;

    public List<ListThirdBean> getList_third() {
        return list_third;
    }

    public void setList_third(List<ListThirdBean> list_third) {
        this.list_third = list_third;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    /**
     * Returns null when neither key was present in the response; the returned list is the same
     * object held here, so edits to it change this result too.
     */
    public List<Templet> getTemplate() {
        return template;
    }

    public void setTemplate(List<Templet> template) {
        this.template = template;
    }

    /**
     * One entry from list_third, with most flags and times kept as strings rather than numbers
     * (unlike Templet), so callers compare text values; it implements Parcelable so it can be put
     * into an Intent or Bundle.
     */
    public static class ListThirdBean implements android.os.Parcelable {

        private String title;
        private String type;
        private String content;
        private String signtag;
        private String is_sys;
        private String is_examine;
        private String is_deft;
        private String last_time;
        private String create_time;
        private String reorder;
        private String reason;
        private String zid;
        private int num;
        private String tid;
        private boolean has_address;
        private boolean has_phone;
        private boolean is_show;
        private boolean has_time;
        /**
         * Gson fills this from address_max_length; when that key is absent it stays 0.
         */
        @SerializedName("address_max_length")
        private int addressMaxLength;

        /**
         * Writes nineteen values in a fixed order that the Parcel constructor reads back in
         * exactly the same order; adding, removing or reordering a value here without the same
         * change there shifts every later value and corrupts the rebuilt object.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeString(this.content);
            dest.writeString(this.signtag);
            dest.writeString(this.is_sys);
            dest.writeString(this.is_examine);
            dest.writeString(this.is_deft);
            dest.writeString(this.last_time);
            dest.writeString(this.create_time);
            dest.writeString(this.reorder);
            dest.writeString(this.reason);
            dest.writeString(this.zid);
            dest.writeInt(this.num);
            dest.writeString(this.tid);
            // The four booleans go into the Parcel as ints, 1 for true and 0 for false, matching
            // the == 1 test on read.
            dest.writeInt(this.has_address ? 1 : 0);
            dest.writeInt(this.has_phone ? 1 : 0);
            dest.writeInt(this.is_show ? 1 : 0);
            dest.writeInt(this.has_time ? 1 : 0);
            dest.writeInt(this.addressMaxLength);
        }


        /**
         * No-arg constructor, used by Gson and by callers building an entry by hand.
         */
        public ListThirdBean() {
        }

        /**
         * Rebuilds an entry from a Parcel produced by writeToParcel; each read must mirror the
         * write at the same position, field for field.
         */
        public ListThirdBean(Parcel in) {
            this.title = in.readString();
            this.type = in.readString();
            this.content = in.readString();
            this.signtag = in.readString();
            this.is_sys = in.readString();
            this.is_examine = in.readString();
            this.is_deft = in.readString();
            this.last_time = in.readString();
            this.create_time = in.readString();
            this.reorder = in.readString();
            this.reason = in.readString();
            this.zid = in.readString();
            this.num = in.readInt();
            this.tid = in.readString();
            // Any int other than 1 reads back as false, so the 1/0 encoding on the write side is
            // required.
            this.has_address = in.readInt() == 1;
            this.has_phone = in.readInt() == 1;
            this.is_show = in.readInt() == 1;
            this.has_time = in.readInt() == 1;
            this.addressMaxLength = in.readInt();
        }

        /**
         * Android locates this static CREATOR field by name to unparcel entries; createFromParcel
         * delegates to the Parcel constructor and newArray only allocates an empty array of the
         * given size.
         */
        public static final Creator<ListThirdBean> CREATOR = new Creator<ListThirdBean>() {
            @Override
            public ListThirdBean createFromParcel(Parcel source) {
                return new ListThirdBean(source);
            }

            @Override
            public ListThirdBean[] newArray(int size) {
                return new ListThirdBean[size];
            }
        };

        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public int getAddressMaxLength() {
            return addressMaxLength;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getIs_deft() {
            return is_deft;
        }

        public String getIs_examine() {
            return is_examine;
        }

        public String getIs_sys() {
            return is_sys;
        }

        public String getLast_time() {
            return last_time;
        }

        public int getNum() {
            return num;
        }

        public String getReason() {
            return reason;
        }

        public String getReorder() {
            return reorder;
        }

        public String getSigntag() {
            return signtag;
        }

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getZid() {
            return zid;
        }

        public boolean isHas_address() {
            return has_address;
        }

        public boolean isHas_phone() {
            return has_phone;
        }

        public boolean isHas_time() {
            return has_time;
        }

        public boolean isIs_show() {
            return is_show;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setHas_address(boolean has_address) {
            this.has_address = has_address;
        }

        public void setHas_phone(boolean has_phone) {
            this.has_phone = has_phone;
        }

        public void setHas_time(boolean has_time) {
            this.has_time = has_time;
        }

        public void setIs_deft(String is_deft) {
            this.is_deft = is_deft;
        }

        public void setIs_examine(String is_examine) {
            this.is_examine = is_examine;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        public void setIs_sys(String is_sys) {
            this.is_sys = is_sys;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setReorder(String reorder) {
            this.reorder = reorder;
        }

        public void setSigntag(String signtag) {
            this.signtag = signtag;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setZid(String zid) {
            this.zid = zid;
        }
    }

    /**
     * Plain holder of three string values with getters and setters; a name-based binder such as
     * Gson would fill them from the nickname, username and zid keys.
     */
    public static class SubListBean {

        private String nickname;
        private String username;
        private String zid;

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public String getZid() {
            return zid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setZid(String zid) {
            this.zid = zid;
        }
    }

    /**
     * Entry from the template/list key; unlike ListThirdBean, most flags and counters are ints and
     * create_time is a long, so a non-numeric JSON value for one of these fields makes Gson fail
     * the parse.
     */
    public static class Templet {

        private String content;
        private long create_time;
        private int is_deft;
        private int is_examine;
        private int is_sys;
        private String last_time;
        private int len;
        private int num;
        private String reason;
        private int reorder;
        private String sid;
        private String signtag;
        private String third_tid;
        private String tid;
        private String title;
        private int type;

        /**
         * 深拷贝Templet模板
         *
         * @param templet 目标拷贝模板
         * @return 新的Templet模板
         */
        public static Templet copyTemplet(Templet templet) {
            // A null source yields null rather than an empty Templet, so callers must check the
            // result.
            if (templet == null) return null;
            // Copies all sixteen fields one by one; the String fields share the same immutable
            // objects, so the new Templet can be changed through its setters without affecting the
            // source, and a field later added to Templet must also be copied here or copies will
            // hold its default.
            Templet templet1 = new Templet();
            templet1.setType(templet.getType());
            templet1.setTid(templet.getTid());
            templet1.setIs_deft(templet.getIs_deft());
            templet1.setTitle(templet.getTitle());
            templet1.setContent(templet.getContent());
            templet1.setSigntag(templet.getSigntag());
            templet1.setSid(templet.getSid());
            templet1.setCreate_time(templet.getCreate_time());
            templet1.setIs_examine(templet.getIs_examine());
            templet1.setIs_sys(templet.getIs_sys());
            templet1.setLast_time(templet.getLast_time());
            templet1.setLen(templet.getLen());
            templet1.setNum(templet.getNum());
            templet1.setReason(templet.getReason());
            templet1.setReorder(templet.getReorder());
            templet1.setThird_tid(templet.getThird_tid());
            return templet1;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getIs_deft() {
            return is_deft;
        }

        public int getIs_examine() {
            return is_examine;
        }

        public int getIs_sys() {
            return is_sys;
        }

        public String getLast_time() {
            return last_time;
        }

        public int getLen() {
            return len;
        }

        public int getNum() {
            return num;
        }

        public String getReason() {
            return reason;
        }

        public int getReorder() {
            return reorder;
        }

        public String getSid() {
            return sid;
        }

        public String getSigntag() {
            return signtag;
        }

        public String getThird_tid() {
            return third_tid;
        }

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setIs_deft(int is_deft) {
            this.is_deft = is_deft;
        }

        public void setIs_examine(int is_examine) {
            this.is_examine = is_examine;
        }

        public void setIs_sys(int is_sys) {
            this.is_sys = is_sys;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public void setLen(int len) {
            this.len = len;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setReorder(int reorder) {
            this.reorder = reorder;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSigntag(String signtag) {
            this.signtag = signtag;
        }

        public void setThird_tid(String third_tid) {
            this.third_tid = third_tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Takes tid, content, num, sid, signtag and title from the TempletDetail and the type from
         * the caller; every other field stays at its default (0 or null), so reading getLen() or
         * getCreate_time() on the result gives 0.
         */
        public static Templet copyTemplet(HttpTemplateDetailResult.TempletDetail templetDetail, int type) {
            if (templetDetail == null) return null;
            Templet templet = new Templet();
            templet.setTid(templetDetail.getTid());
            templet.setContent(templetDetail.getContent());
            templet.setNum(templetDetail.getNum());
            templet.setSid(templetDetail.getSid());
            templet.setSigntag(templetDetail.getSigntag());
            templet.setTitle(templetDetail.getTitle());
            templet.setType(type);
            return templet;
        }

        /**
         * Builds a Templet from an HttpRepeatSendResult.SmsTempBean; the tid comes from the caller
         * rather than from tempBean, and only content, num and title are copied, leaving sid,
         * signtag and the rest null or 0.
         */
        public static Templet copyTemplet(String tid, HttpRepeatSendResult.SmsTempBean tempBean, int type) {
            if (tempBean == null) return null;
            Templet templet = new Templet();
            templet.setTid(tid);
            templet.setContent(tempBean.getContent());
            templet.setNum(tempBean.getNum());
            templet.setTitle(tempBean.getTitle());
            templet.setType(type);
            return templet;
        }

        /**
         * Same mapping as the SmsTempBean overload but for CallTempBean: tid and type come from
         * the caller, content, num and title from bean; for example a bean with num 3 gives a
         * Templet whose getNum() is 3 and getLen() is 0.
         */
        public static Templet copyTemplet(String  tid, HttpRepeatSendResult.CallTempBean bean, int type) {
            if (bean == null) return null;
            Templet templet = new Templet();
            templet.setTid(tid);
            templet.setContent(bean.getContent());
            templet.setNum(bean.getNum());
            templet.setTitle(bean.getTitle());
            templet.setType(type);
            return templet;
        }

        /**
         * Same mapping for HttpSendNotifyResult.SendTemp; a null sendTemp returns null, while the
         * caller-supplied tid is stored as given even when it is null.
         */
        public static Templet copyTemplet(String tid, HttpSendNotifyResult.SendTemp sendTemp, int type) {
            if (sendTemp == null) {
                return null;
            }
            Templet templet = new Templet();
            templet.setTid(tid);
            templet.setContent(sendTemp.getContent());
            templet.setNum(sendTemp.getNum());
            templet.setTitle(sendTemp.getTitle());
            templet.setType(type);
            return templet;
        }
    }
}
