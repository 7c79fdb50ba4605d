/*
 * Models a batch-notification request: a wrapper holding one SendNotifyInfo, which carries the
 * send settings, SMS and voice template ids with their SendTemp snapshots, and a list of
 * SendNotify recipients. Changes to the recipient list and to the scheduled time post
 * SendNotifyEvent(4, 0) on the default EventBus, so subscribers hear of them without polling.
 * copySendNotifyList moves a whole info's state into an existing one, and copyTemplet fills one
 * template slot from a HttpTemplateResult.Templet. SendNotify.updateListMark numbers duplicate
 * mobiles across a recipient list and returns the entries matching a typed phone.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import android.text.TextUtils;

import com.prinonia.xbd.view.ui.notice.bean.event.SendNotifyEvent;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Wrapper whose only state is info; info stays null until setInfo is called.
 */
public class HttpSendNotifyResult {

    private SendNotifyInfo info;


    public SendNotifyInfo getInfo() {
        return info;
    }

    public void setInfo(SendNotifyInfo info) {
        this.info = info;
    }


    /**
     * Settings for one batch plus its recipient list; the list, add and remove methods and
     * setSend_timing are the members that post events.
     */
    public static class SendNotifyInfo {

        private int is_sms = 0;// 是否接收短信
        private int no_type;
        private String no_start;//起始单号
        private String no_storage;
        private List<SendNotify> list;//群发列表
        private String call_id;//语音模板标识
        private String sms_id;//短信模板标识

        private int send_num;
        /**
         * Kept in the range 1 to 3. Any other value is replaced by 1, whether it comes through
         * setSend_type or is found in the field when getSend_type reads it.
         */
        private int send_type;
        private boolean isSplitTemplate = false;
        private int send_state;
        private long send_time;
        private long send_timing;//定时发送时间
        private long update_time;
        private long tx_time;
        /**
         * A string flag, defaulting to the text "0", not a number.
         */
        private String wx_first = "0";

        /**
         * Snapshots built by copyTemplet from a template's content, title and num.
         * copySendNotifyList shares these objects between infos rather than copying them.
         */
        private SendTemp call_temp;
        private SendTemp sms_temp;

        /**
         * Overwrites all eighteen fields of this info from info, and does nothing when info is
         * null. Only the list gets special handling, so that code already holding this info's list
         * object keeps seeing current entries.
         */
        public void copySendNotifyList(SendNotifyInfo info) {
            if (info == null) return;
            setIs_sms(info.getIs_sms());
            setNo_type(info.getNo_type());
            setNo_start(info.getNo_start());
            setNo_storage(info.getNo_storage());
            // With no list of its own, this info adopts info's list object, and both then share
            // it. Otherwise the contents are replaced in place. A null source list leaves this one
            // unchanged. The identity check matters: clearing a list and then adding from that
            // same object would leave it empty.
            if (getList() == null) {
                setList(info.getList());
            } else if (info.getList() != null && info.getList() != getList()) {
                getList().clear();
                getList().addAll(info.getList());
            }
            // getSend_type has already normalised the value, and setSend_type checks it again, so
            // the copy always holds 1, 2 or 3.
            setSend_type(info.getSend_type());
            setCall_id(info.getCall_id());
            setCall_temp(info.getCall_temp());
            setSend_num(info.getSend_num());
            setSend_state(info.getSend_state());
            setSend_time(info.getSend_time());
            setSend_timing(info.getSend_timing());
            setSms_id(info.getSms_id());
            setSms_temp(info.getSms_temp());
            setUpdate_time(info.getUpdate_time());
            setTx_time(info.getTx_time());
            setSplitTemplate(info.isSplitTemplate());
            setWx_first(info.getWx_first());
        }

        /**
         * @param tempContent 模板
         * @param type        1 是短信模板 2 语音模板
         */
        public void copyTemplet(HttpTemplateResult.Templet tempContent, int type) {
            // A null template changes nothing. A type other than 1 or 2 also matches no case and
            // changes nothing. Only the chosen slot is touched: type 1 sets sms_id to the
            // template's tid and sms_temp to a new SendTemp(content, title, num), and leaves
            // call_id and call_temp as they were.
            if (tempContent == null) return;
            switch (type) {
                case 1:
                    setSms_id(tempContent.getTid());
                    setSms_temp(new SendTemp(tempContent.getContent(), tempContent.getTitle(), tempContent.getNum()));
                    break;
                case 2:
                    setCall_id(tempContent.getTid());
                    setCall_temp(new SendTemp(tempContent.getContent(), tempContent.getTitle(), tempContent.getNum()));
                    break;
            }
        }


        /**
         * Appends the entry, creating an ArrayList on first use; a null notify is appended as is.
         * It then passes SendNotifyEvent(4, 0) to EventBus.getDefault().post, as removal and setSend_timing also do.
         */
        public void addSendNotify(SendNotify notify) {
            if (getList() != null) {
                getList().add(notify);
            } else {
                ArrayList<SendNotify> list = new ArrayList<>();
                list.add(notify);
                setList(list);
            }
            EventBus.getDefault().post(new SendNotifyEvent(4, 0));
        }

        /**
         * Removes by index, because the argument is an int, and only when the list exists and
         * position is below its size. Otherwise nothing is removed and no event is posted. For a
         * list of 3, position 3 is ignored and position 2 removes the last entry.
         */
        public void removeSendNotify(int position) {
            if (this.list != null && this.list.size() > position) {
                this.list.remove(position);
                EventBus.getDefault().post(new SendNotifyEvent(4, 0));
            }
        }

        public String getCall_id() {
            return call_id;
        }

        public SendTemp getCall_temp() {
            return call_temp;
        }

        public int getIs_sms() {
            return is_sms;
        }

        public List<SendNotify> getList() {
            return list;
        }

        public String getNo_start() {
            return no_start;
        }

        public String getNo_storage() {
            return no_storage;
        }

        public int getNo_type() {
            return no_type;
        }

        public int getSend_num() {
            return send_num;
        }

        public int getSend_state() {
            return send_state;
        }

        public long getSend_time() {
            return send_time;
        }

        public long getSend_timing() {
            return send_timing;
        }

        /**
         * Normalises the stored field as a side effect. A field holding 0 is rewritten to 1, and 1
         * is returned.
         */
        public int getSend_type() {
            if (this.send_type < 1 || this.send_type > 3) {
                this.send_type = 1;
            }
            return this.send_type;
        }

        public String getSms_id() {
            return sms_id;
        }

        public SendTemp getSms_temp() {
            return sms_temp;
        }

        public long getTx_time() {
            return tx_time;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setCall_id(String call_id) {
            this.call_id = call_id;
        }

        public void setCall_temp(SendTemp call_temp) {
            this.call_temp = call_temp;
        }

        public void setIs_sms(int is_sms) {
            this.is_sms = is_sms;
        }

        public void setList(List<SendNotify> list) {
            this.list = list;
        }

        public void setNo_start(String no_start) {
            this.no_start = no_start;
        }

        public void setNo_storage(String no_storage) {
            this.no_storage = no_storage;
        }

        public void setNo_type(int no_type) {
            this.no_type = no_type;
        }

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        public void setSend_state(int send_state) {
            this.send_state = send_state;
        }

        public void setSend_time(long send_time) {
            this.send_time = send_time;
        }

        /**
         * Unlike the other setters, this one also passes SendNotifyEvent(4, 0) to EventBus.getDefault().post, so
         * every copySendNotifyList call does this once.
         */
        public void setSend_timing(long send_timing) {
            this.send_timing = send_timing;
            EventBus.getDefault().post(new SendNotifyEvent(4, 0));
        }

        /**
         * For example, 4 or 0 stores 1, and 2 stores 2.
         */
        public void setSend_type(int send_type) {
            if (send_type < 1 || send_type > 3) {
                this.send_type = 1;
            } else {
                this.send_type = send_type;
            }
        }

        public void setSms_id(String sms_id) {
            this.sms_id = sms_id;
        }

        public void setSms_temp(SendTemp sms_temp) {
            this.sms_temp = sms_temp;
        }

        public void setTx_time(long tx_time) {
            this.tx_time = tx_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public boolean isSplitTemplate() {
            return isSplitTemplate;
        }

        public void setSplitTemplate(boolean splitTemplate) {
            isSplitTemplate = splitTemplate;
        }

        public String getWx_first() {
            return wx_first;
        }

        public void setWx_first(String wx_first) {
            this.wx_first = wx_first;
        }
    }

    /**
     * Template snapshot. The no-argument constructor leaves num at 0 and content and title null.
     */
    public static class SendTemp {
        private int num;
        private String content;
        private String title;

        public SendTemp() {
        }

        public SendTemp(String content, String title, int num) {
            this.content = content;
            this.title = title;
            this.num = num;
        }

        public String getContent() {
            return content;
        }

        public int getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One recipient row. Identity rests on mobile alone, and repeat and merge carry the duplicate
     * group numbers written by updateListMark.
     */
    public static class SendNotify {
        private String mobile;
        private CustomerLiteapl role;
        private String strack;
        private String strano;
        private String ticket_no;
        private long create_time;
        private String storageNo;
        private String send_no;//单号
        private String listid;
        private String ytable;
        private String yid;
        /**
         * Both are 1-based duplicate group numbers, and 0 means the mobile is unique. A given
         * updateListMark run sets at most one of the two.
         */
        private int repeat;
        private int merge;
        private int send_type;



        /**
         * 处理重号
         *
         * @param source       待处理原数据
         * @param isMergeNums  是否是合并号码
         * @param currentPhone 当前输入号码
         * @return 包含currentPhone的结果集合
         */
        public static List<SendNotify> updateListMark(List<SendNotify> source, boolean isMergeNums, String currentPhone) {
            // A null or empty source returns null and marks nothing. Null mobiles are grouped like
            // any other value, since HashMap and ArrayList both accept null.
            if (source != null && source.size() != 0) {
                List<SendNotify> findList = null;
                List<String> singleRepeat = new ArrayList<String>();

                Map<String, Integer> details = new HashMap();
                // findList exists only when currentPhone is non-empty. That is what makes the
                // currentPhone.equals call below safe.
                if (!TextUtils.isEmpty(currentPhone)) {
                    findList = new ArrayList<SendNotify>();
                }

                int sourceSize = source.size();

                SendNotify varianceSource;
                for (int position = 0; position < sourceSize; ++position) {
                    varianceSource = source.get(position);
                    if (findList != null && currentPhone.equals(varianceSource.getMobile())) {
                        findList.add(varianceSource);
                    }

                    // A mobile enters singleRepeat on its second occurrence only, so group numbers
                    // follow the order in which mobiles first repeat. For mobiles A, B, A, C, B,
                    // singleRepeat is [A, B].
                    if (details.containsKey(varianceSource.getMobile())) {
                        if (!singleRepeat.contains(varianceSource.getMobile())) {
                            singleRepeat.add(varianceSource.getMobile());
                        }

                        details.put(varianceSource.getMobile(), details.get(varianceSource.getMobile()) + 1);
                    } else {
                        details.put(varianceSource.getMobile(), 1);
                    }
                }

                for (int position = 0; position < sourceSize; ++position) {
                    varianceSource = source.get(position);
                    // Both marks are cleared first, so marks from an earlier run with the other
                    // isMergeNums value don't linger. In the A, B, A, C, B example, the A rows get
                    // 1, the B rows get 2 and C gets 0, in merge or in repeat depending on
                    // isMergeNums.
                    varianceSource.setRepeat(0);
                    varianceSource.setMerge(0);
                    int index = singleRepeat.indexOf(varianceSource.getMobile());
                    if (index >= 0) {
                        if (isMergeNums) {
                            varianceSource.setMerge(index + 1);
                        } else {
                            varianceSource.setRepeat(index + 1);
                        }
                    }
                }

                // A phone found exactly once gives null, as does an empty currentPhone. A phone
                // found twice or more gives all its entries. A phone not found at all gives an
                // empty list, not null.
                if (findList != null && findList.size() == 1) {
                    findList = null;
                }

                return findList;
            } else {
                return null;
            }
        }


        /**
         * Rows with the same mobile are equal even if every other field differs, and two null
         * mobiles count as equal. This makes List.contains and remove(Object) match by mobile, and
         * hashCode follows the same field.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof SendNotify)) return false;
            SendNotify other = (SendNotify) obj;
            return TextUtils.equals(this.getMobile(), other.getMobile());
        }

        @Override
        public int hashCode() {
            return mobile == null ? 0 : mobile.hashCode();
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getListid() {
            return listid;
        }

        public int getMerge() {
            return merge;
        }

        public String getMobile() {
            return mobile;
        }

        public int getRepeat() {
            return repeat;
        }

        public CustomerLiteapl getRole() {
            return role;
        }

        /**
         * A send_no of exactly one space reads as an empty string. Any other value, null included,
         * is returned as stored.
         */
        public String getSend_no() {
            if (" ".equals(send_no)) return "";
            return send_no;
        }

        public int getSend_type() {
            return send_type;
        }

        public String getStorageNo() {
            return storageNo;
        }

        public String getStrack() {
            return strack;
        }

        public String getStrano() {
            return strano;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public String getYid() {
            return yid;
        }

        public String getYtable() {
            return ytable;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setListid(String listid) {
            this.listid = listid;
        }

        public void setMerge(int merge) {
            this.merge = merge;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public void setRole(CustomerLiteapl role) {
            this.role = role;
        }

        public void setSend_no(String send_no) {
            this.send_no = send_no;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public void setStorageNo(String storageNo) {
            this.storageNo = storageNo;
        }

        public void setStrack(String strack) {
            this.strack = strack;
        }

        public void setStrano(String strano) {
            this.strano = strano;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }

        public void setYtable(String ytable) {
            this.ytable = ytable;
        }
    }
}
