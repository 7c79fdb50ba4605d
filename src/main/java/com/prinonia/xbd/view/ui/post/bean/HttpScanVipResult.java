/*
 * Describes a member status reply: a VipInfo object, usage and free-use counters, a discount text
 * and a list of VipList levels. Every class here is a plain Serializable holder whose getters
 * return stored values unchanged. No field is derived or checked here. VipList also carries an
 * isChecked flag beside the level data.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class HttpScanVipResult implements Serializable {

    /**
     * Null when the reply omits it or no setter has run, so check it before reading level or
     * times.
     */
    private VipInfo my_vip;
    /**
     * The four int counters are independent: nothing here enforces a relation, so use_times is not
     * capped at total_times, for example.
     */
    private int total_times;
    private int today_free_times;
    private int use_times;
    private int total_free_times;
    /**
     * A String, so any numeric discount must be parsed by the caller.
     */
    private String vip_discount;
    private List<VipList> vip_list;

    public VipInfo getMy_vip() {
        return my_vip;
    }

    public int getTotal_times() {
        return total_times;
    }

    public int getToday_free_times() {
        return today_free_times;
    }

    public int getUse_times() {
        return use_times;
    }

    public int getTotal_free_times() {
        return total_free_times;
    }

    public String getVip_discount() {
        return vip_discount;
    }

    public List<VipList> getVip_list() {
        return vip_list;
    }

    public void setMy_vip(VipInfo my_vip) {
        this.my_vip = my_vip;
    }

    public void setTotal_times(int total_times) {
        this.total_times = total_times;
    }

    public void setToday_free_times(int today_free_times) {
        this.today_free_times = today_free_times;
    }

    public void setUse_times(int use_times) {
        this.use_times = use_times;
    }

    public void setTotal_free_times(int total_free_times) {
        this.total_free_times = total_free_times;
    }

    public void setVip_discount(String vip_discount) {
        this.vip_discount = vip_discount;
    }

    public void setVip_list(List<VipList> vip_list) {
        this.vip_list = vip_list;
    }

    public static class VipInfo implements Serializable {

        private int vip_id;
        private int vip_level; //VIP等级
        /**
         * is_forever and is_expired are ints rather than booleans, so callers compare them with
         * numbers, and nothing here keeps them in step with end_time.
         */
        private int is_forever;
        private long end_time; //vip结束时间
        private int is_expired;
        private long now_time; // 当前时间
        /**
         * Stored as given, not computed here from end_time minus now_time.
         */
        private long remaining_duration;//剩余时间

        public int getVip_id() {
            return vip_id;
        }

        public int getVip_level() {
            return vip_level;
        }

        public int getIs_forever() {
            return is_forever;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getIs_expired() {
            return is_expired;
        }

        public long getNow_time() {
            return now_time;
        }

        public long getRemaining_duration() {
            return remaining_duration;
        }

        public void setVip_id(int vip_id) {
            this.vip_id = vip_id;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }

        public void setIs_forever(int is_forever) {
            this.is_forever = is_forever;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setIs_expired(int is_expired) {
            this.is_expired = is_expired;
        }

        public void setNow_time(long now_time) {
            this.now_time = now_time;
        }

        public void setRemaining_duration(long remaining_duration) {
            this.remaining_duration = remaining_duration;
        }
    }

    /**
     * One level entry with identifiers, texts, current and original price, duration and status,
     * plus a selection flag.
     */
    public static class VipList implements Serializable {

        private int id;
        private int level;//	会员等级
        private String name;//	等级名称
        private String title;//	标题
        private String desc;//	描述
        /**
         * BigDecimal keeps exact decimal prices, so compare them with compareTo: 9.9 and 9.90 are
         * equal by compareTo but not by equals.
         */
        private BigDecimal price;//	价格
        private BigDecimal original_price;//	原价
        private long duration_time;//	时长
        private int status;
        /**
         * A primitive boolean that defaults to false. Its accessors are isChecked and setChecked,
         * and it is independent of status.
         */
        private boolean isChecked;

        public BigDecimal getOriginal_price() {
            return original_price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setOriginal_price(BigDecimal original_price) {
            this.original_price = original_price;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public long getDuration_time() {
            return duration_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public void setDuration_time(long duration_time) {
            this.duration_time = duration_time;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
