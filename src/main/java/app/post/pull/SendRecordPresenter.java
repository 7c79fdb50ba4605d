/*
 * Drives a paged list of sent-message records. It keeps the filter state in SearchParams, turns it
 * into POST parameters, and merges each server page into one shared HttpSendRecordResult whose
 * list the MultiTypeAdapter shows directly. init must run first: it restores or creates the saved
 * setting, builds the shared result, the account list and the params, then calls initRecyclerView
 * and bindListeners, which both use them. Spinners, search text, tabs and pull gestures change
 * params and call loadRecords. Page 1 empties the shared state first; later pages go straight to
 * copySendRecord. Row and header actions read that same list by position, and the rid values of
 * checked rows gather in selectedIds for batch resending.
 */
package app.post.pull;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ListSendRecordAdapter;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSendRecordResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.ChatActivity;
import com.prinonia.xbd.view.ui.post.ui.RepeatSendActivity;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.recyclerview.PowerfulStickyDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.util.DateFormatter;
import app.util.ScreenUtils;
import app.dialog.ConfirmPhoneDialog;
import app.net.callback.HttpSubscriber;
import app.view.RelativeListView;
import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.client.core.ui.widget.sticky.listener.DecorationClickListener;
import app.client.core.ui.widget.sticky.listener.DecorationTextProvider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 拉取， 发送记录页，presenter层，用于处理所有业务逻辑
 */
public class SendRecordPresenter extends BasePresenter<RelativeListView, LifecycleView> {

    /**
     * Last page number whose reply held at least one row; onLoadMore asks for page + 1 unless the
     * filters are dirty.
     */
    private int page = 1;
    /**
     * Sent as "num". A reply with fewer rows than this marks the end of the data, so 7 rows
     * against 10 sets no-more-data.
     */
    private int pageSize = 10;

    /**
     * LitePal row that remembers the search-type spinner index between launches; init loads it,
     * and the spinner 0 listener writes it.
     */
    private SettingLitepal setting;
    /**
     * Tab chosen in onTabSelected; its tag string is the status that the header resend action and
     * resendFailed read, so a tab must have been selected before those run.
     */
    private LinearLayout selectedTab;
    /**
     * One result object shared by the adapter (its list is the adapter's item list), the sticky
     * header callbacks and updateCounts; a page 1 reload clears its list in place when one exists.
     */
    private HttpSendRecordResult sendRecordResult;
    /**
     * Has one registered binder, a ListSendRecordAdapter, which is why index 0 of its type pool is
     * cast to that type throughout.
     */
    private MultiTypeAdapter adapter;
    /**
     * Built in initRecyclerView; cleared whenever page 1 is reloaded or resetList runs.
     */
    private PowerfulStickyDecoration stickyDecoration;//悬停头部view
    /**
     * rid values of checked rows, without duplicates; created on first use, and non-empty means
     * the batch layout is shown.
     */
    private List<String> selectedIds = null;
    /**
     * Items of spinner 3. The entry with zid "-1" stands for all accounts and is kept at index 0.
     */
    private ArrayList<AccountList> accountList;

    //这些参数都是与UI响应的。修改某个，并刷新列表。通知后台获取数据。
    private SearchParams params;

    //封装列表的筛选条件。
    public class SearchParams {
        /**
         * 状态 默认0，3为发送失败，4为已回复
         * send_state
         */
        private int sendState = 0;

        /**
         * 接收手机号
         * mobile
         */
        private String mobile = "";

        /**
         * 单号
         * ticket_no
         */
        private String ticketNo = "";

        /**
         * 群发号
         * send_no
         */
        private String sendNo = "";

        /**
         * 搜索关键字
         * search_key
         */
        private String searchKey = "";

        /**
         * 手机号后四位
         * mobile_four
         */
        private String mobileFour = "";

        /**
         * 单号后四位
         * ticket_four
         */
        private String ticketFour = "";

        /**
         * 账号 zid，为 -1 时不作为筛选条件
         */
        private String zid = "-1";


        /**
         * date_type，默认1
         */
        private int dateType = 1;

        /**
         * 类型 send_type，0 表示全部
         */
        private int sendType = 0;

        /**
         * 是否需要重新加载第一页
         */
        private boolean dirty = true;

        /**
         * Each text setter keeps exactly one search field and blanks the other five, because
         * loadRecords sends only one of them. Text setters always mark dirty, even when the value
         * is unchanged.
         */
        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
            this.ticketNo = "";
            this.mobile = "";
            this.sendNo = "";
            this.mobileFour = "";
            this.ticketFour = "";
            this.dirty = true;
        }

        /**
         * The default branch of applySearchKey also lands here, so unknown search types filter by
         * send number.
         */
        public void setSendNo(String sendNo) {
            this.sendNo = sendNo;
            this.ticketNo = null;
            this.mobile = null;
            this.searchKey = null;
            this.mobileFour = null;
            this.ticketFour = null;
            this.dirty = true;
        }

        /**
         * Marks dirty only on a real change; the spinner 2 position is used as the type, and
         * loadRecords leaves out send_type when it is 0.
         */
        public void setSendType(int sendType) {
            if (this.sendType != sendType) {
                this.sendType = sendType;
                this.dirty = true;
            }
        }

        /**
         * Called with the numeric tab tag. The value 0 is not sent to the server, so it asks for
         * all states.
         */
        public void setSendState(int sendState) {
            if (this.sendState != sendState) {
                this.sendState = sendState;
                this.dirty = true;
            }
        }

        /**
         * Clears the other five text filters so only the ticket suffix is sent.
         */
        public void setTicketFour(String ticketFour) {
            this.ticketFour = ticketFour;
            this.mobileFour = null;
            this.searchKey = null;
            this.ticketNo = null;
            this.mobile = null;
            this.sendNo = null;
            this.dirty = true;
        }

        /**
         * Clears the other five text filters so only the full ticket number is sent.
         */
        public void setTicketNo(String ticketNo) {
            this.ticketNo = ticketNo;
            this.sendNo = null;
            this.mobile = null;
            this.searchKey = null;
            this.mobileFour = null;
            this.ticketFour = null;
            this.dirty = true;
        }

        /**
         * Compares against the current zid, so the stored value must not be null; "-1" means no
         * account filter.
         */
        public void setZid(String zid) {
            if (!this.zid.equals(zid)) {
                this.zid = zid;
                this.dirty = true;
            }
            this.zid = zid;
        }

        public int getDateTypeValue() {
            return dateType;
        }

        public String getMobileValue() {
            return mobile;
        }

        public String getMobileFourValue() {
            return mobileFour;
        }

        public String getSearchKeyValue() {
            return searchKey;
        }

        public String getSendNoValue() {
            return sendNo;
        }

        public int getSendTypeValue() {
            return sendType;
        }

        public int getSendStateValue() {
            return sendState;
        }

        public String getTicketFourValue() {
            return ticketFour;
        }

        public String getTicketNoValue() {
            return ticketNo;
        }

        public String getZid2() {
            return zid;
        }

        /**
         * True when filters changed since the last reply; onLoadMore then restarts from page 1
         * instead of appending a page built on the old filters.
         */
        public boolean isDirtyValue() {
            return this.dirty;
        }

        /**
         * Cleared in showResult as soon as any reply arrives, successful or not.
         */
        public void setDirtyValue(boolean dirty) {
            this.dirty = dirty;
        }

        /**
         * Receives the spinner 1 position plus one, so the first item, position 0, gives date_type
         * 1 to match the default.
         */
        public void setDateType(int dateType) {
            if (this.dateType != dateType) {
                this.dateType = dateType;
                this.dirty = true;
            }
        }

        /**
         * Clears the other five text filters so only the full mobile number is sent.
         */
        public void setMobile(String mobile) {
            this.mobile = mobile;
            this.sendNo = null;
            this.ticketNo = null;
            this.searchKey = null;
            this.mobileFour = null;
            this.ticketFour = null;
            this.dirty = true;
        }

        /**
         * Clears the other five text filters so only the mobile suffix is sent.
         */
        public void setMobileFour(String mobileFour) {
            this.mobileFour = mobileFour;
            this.searchKey = null;
            this.ticketNo = null;
            this.mobile = null;
            this.sendNo = null;
            this.ticketFour = null;
            this.dirty = true;
        }
    }

    /**
     * Rebuilds the account spinner from the server's subList, selects the current zid and keeps
     * the "all" entry present.
     */
    private void refreshAccounts() {

        if (accountList == null)
            accountList = new ArrayList<>();

        // The list is replaced from the server only while no account is chosen, so picking an
        // account keeps the list the user picked from.
        if (params.getZid2().equals("-1")) {
            if (sendRecordResult != null && sendRecordResult.getSubList() != null) {
                accountList.clear();
                accountList.addAll(sendRecordResult.getSubList());
            }
        }

        /**
         *  首先判断accountList中是否含有-1的项目。如果没有则添加。
         */

        boolean zidM1 = false;
        // Checks whether the first entry already carries zid "-1".
        for (int i = 0, size = accountList.size(); i < size; i++) {
            if (StringUtils.isEqual(accountList.get(0).getZid(), "-1")) {
                zidM1 = true;
                break;
            }
        }
        // Prepends the "all" placeholder so that index 0 always clears the account filter.
        if (!zidM1) {
            AccountList accountList1 = new AccountList("", "", "-1");
            accountList.add(0, accountList1);
        }

        // Finds the spinner index of the current zid; it stays -1 when that zid is not in the
        // list.
        int position = -1;
        for (int i = 0, size = accountList.size(); i < size; i++) {
            if (StringUtils.isEqual(params.getZid2(), accountList.get(i).getZid())) {
                position = i;
                break;
            }
        }
        getView().getSpinner(3).setItems(accountList);
        getView().getSpinner(3).setSelectIndex(position);
    }

    /**
     * Reached only after CALL_PHONE is granted in onItemAction case 2. It checks the position
     * against the list, checks the number with PhoneUtils.isMobile, and asks for confirmation
     * before an ACTION_CALL intent.
     */
    private void dialContact(int position) {
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() <= position)
            return;
        final String phone = sendRecordResult.getList().get(position).getMobile();
        // Numbers that are not mobile numbers get a toast and no dialog.
        if (!PhoneUtils.isMobile(phone)) {
            //防止后台数字串不是手机号时。
            getView().showToast("请选择联系方式是手机号码进行联系");
            return;
        }
        final ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhone("" + phone);
        dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // ACTION_CALL dials straight away, which is why the permission grant and the
                // confirm dialog come first.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                getView().getActivity().startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Cancels in-flight list and resend requests by the same tags their builders set.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("record/send");
        HttpRequest.cancelByTag("send/again");
    }

    //==================================刷新相关start
    private void updateRefreshState(final int pageNumber, int dataSize) {
        // State None means no pull gesture is running, so only the loading dialog needs closing;
        // during a gesture finishLoad must end it.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissLoading();
            // Error paths pass -1, which is below pageSize, so they also set no-more-data.
            if (dataSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            finishLoad(pageNumber, dataSize);
        }
    }

    /**
     * Ends the right gesture for the page: page 1 finishes the refresh and scrolls to the top,
     * other pages finish load-more. Both update no-more-data the same way.
     */
    private void finishLoad(int pageNumber, int dataSize) {
        if (pageNumber == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (dataSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (dataSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    //==================================刷新相关end


    //===================================init链的方法开始
    private void bindListeners() {
        // Spinner 2 is the send type; its position is stored and page 1 is reloaded with the
        // loading dialog.
        getView().getSpinner(2).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                params.setSendType(position);
                loadRecords(1, true);
            }
        });
        // Spinner 1 is the date range, mapped as position plus one.
        getView().getSpinner(1).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                params.setDateType(position + 1);
                loadRecords(1, true);
            }
        });
        // Spinner 0 picks which field the search text fills. The choice is saved, the text is
        // cleared and the hint changes, but no request is made here.
        getView().getSpinner(0).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

                // Makes sure a saved row exists, so getBaseId gives a real id for updateAsync.
                if (setting == null || !setting.isSaved()) {
                    if (setting == null)
                        setting = new SettingLitepal();
                    setting.save();
                }
                setting.setSendRecordIndex(position);

                // LitePal does not write fields holding their default value on update, so index 0
                // has to be written through setToDefault.
                if (setting.getSendRecordIndex() == 0) {
                    setting.setToDefault("sendRecordIndex");
                }

                // Fire-and-forget write; the affected-row count is ignored.
                setting.updateAsync(setting.getBaseId()).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {

                    }
                });

                // Clears the old text only when there is some, since a term typed for another
                // field type would not fit the new one.
                if (!StringUtils.isEmpty(getView().getEditText().getText().toString())) {
                    getView().getEditText().setText("");
                }
                updateHint(position);
            }
        });

        // Spinner 3 is the account. Out-of-range positions or an empty list fall back to "-1",
        // meaning all accounts.
        getView().getSpinner(3).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (accountList == null || accountList.size() == 0) {
                    params.setZid("-1");
                } else {
                    if (accountList.size() > position) {
                        AccountList c = accountList.get(position);
                        params.setZid(c.getZid());
                    } else {
                        params.setZid("-1");
                    }
                }

                loadRecords(1, true);
            }
        });

        // Label for each account row: its nickname, or the spinner's default text for positions
        // beyond the list.
        getView().getSpinner(3).setOnItemValueListener(new NiceSpinner.OnItemValueListener() {
            @Override
            public String getItem(int position) {
                if (accountList != null && accountList.size() > position) {
                    return accountList.get(position).getNickname();
                } else {
                    return getView().getSpinner(3).getDefaultText();
                }

            }
        });

        // Seeds the "all" entry so the spinner has an item before the first reply; needs init to
        // have created accountList.
        accountList.add(new AccountList("", "", "-1"));
        getView().getSpinner(3).setItems(accountList);

        //下拉刷新，上拉加载更多
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Next page after the last one that returned data, for example page 3 leads to a
                // request for 4; dirty filters force page 1.
                int pageNumber = page + 1;
                if (params.dirty) {
                    pageNumber = 1;
                }
                loadRecords(pageNumber, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down always reloads the first page.
                loadRecords(1, true);
            }
        });

        // Delay before the complete listener fires after typing stops.
        getView().getEditText().setDelayTime(500);
        getView().getEditText().setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String text) {

                // The spinner 0 index selects the field, as in applySearchKey: 0 send number, 1
                // keyword, 2 mobile suffix, 3 mobile, 4 ticket suffix, 5 ticket number.
                int type = getView().getSpinner(0).getSelectIndex();

                // 后四位输入长度须为4，手机号须合法。如果是空的，则进行调用，视为清空并且搜索了。
                if (type == 2 || type == 4) {
                    // A suffix search runs only for empty text, which clears the filter, or
                    // exactly four characters; "12" is ignored.
                    if (StringUtils.isEmpty(text) || text.length() == 4) {
                        //搜索关键字通知
                        applySearchKey(text, type);
                        // false means no loading dialog while the user is typing.
                        loadRecords(1, false);
                    }
                } else if (type == 3) {
                    //手机号输入完检测。
                    if (StringUtils.isEmpty(text) || PhoneUtils.isMobile(text)) {
                        //搜索关键字通知
                        applySearchKey(text, type);
                        loadRecords(1, false);
                    }
                } else {
                    // Other types search on any text, including partial input.
                    applySearchKey(text, type);
                    loadRecords(1, false);
                }
            }
        });

    }


    /**
     * Needs sendRecordResult and params from init. It sets up a vertical list, the adapter, a
     * divider, and sticky headers grouped by send_id.
     */
    private void initRecyclerView() {
        RecyclerView recyclerview = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        //设置竖直上下滑动
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        //新建数据适配器
        adapter = new MultiTypeAdapter();

        // The binder starts with the current send state; showResult updates it later through
        // setViewMode.
        ListSendRecordAdapter listSendRecordAdapter = new ListSendRecordAdapter(params.getSendStateValue());
        adapter.register(HttpSendRecordResult.SendDetail.class, listSendRecordAdapter);
        // The adapter holds the shared list itself, so loads change it and then only notify.
        adapter.setItems(sendRecordResult.getList());
        recyclerview.setAdapter(adapter);

        recyclerview.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));

        // Consecutive rows with the same send_id share one sticky header that shows the group's
        // creation time.
        stickyDecoration = PowerfulStickyDecoration.Builder
                .init(new DecorationTextProvider() {
                    @Override
                    public String getGroupKey(int position) {
                        // A null key for positions outside the list.
                        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() <= position)
                            return null;
                        return sendRecordResult.getList().get(position).getSend_id();
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() <= position)
                            return null;
                        // Each header is freshly inflated; create_time is passed to
                        // formatMinuteFromSeconds as seconds.
                        View customerView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.adapter_list_send_record_title, null, false);
                        TextView sendTime = customerView.findViewById(R.id.adapter_list_send_record_title_tv_sendTime);
                        sendTime.setText(DateFormatter.formatMinuteFromSeconds(sendRecordResult.getList().get(position).getCreate_time()));
                        return customerView;
                    }
                })
                .setBackgroundColor(Color.WHITE)
                .setHeight(ScreenUtils.dpToPx(getView().getActivity(), 45.0F))
                .setClickListener(new DecorationClickListener() {
                    @Override
                    public void onHeaderClick(int position, int id) {
                        // Hide/show toggle: it flips the group's showing flag, rebuilds the header
                        // and redraws only that group's rows.
                        if (id == R.id.adapter_list_send_record_title_tv_hideOrShow) {
                            if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() <= position)
                                return;

                            /**
                             * 1. 首先获取当前位置对应的send_id.
                             * 2. 切换该组首项的showing，并找到同一send_id的最后一项。
                             * 3. 找到当前的列表，更新header界面。
                             */
                            String send_id = sendRecordResult.getList().get(position).getSend_id();
                            // The showing flag is kept on the first row of the group, not on the
                            // row that was tapped.
                            int pos = stickyDecoration.findGroupStart(position);
                            boolean showing = !sendRecordResult.getList().get(pos).isShowing();
                            sendRecordResult.getList().get(pos).setShowing(showing);

                            // Scans forward from the group start to the last consecutive row with
                            // the same send_id; if rows 4 to 7 match, pos is 4 and pos2 is 7.
                            int pos2 = pos;
                            for (int i = pos; i < sendRecordResult.getList().size(); i++) {
                                if (StringUtils.isEqual(sendRecordResult.getList().get(i).getSend_id(), send_id)) {
                                    pos2 = i;
                                } else {
                                    break;
                                }
                            }

                            // The new header view is handed to updateHeader to replace the shown
                            // one.
                            View customerView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.adapter_list_send_record_title, null, false);
                            TextView sendTime = customerView.findViewById(R.id.adapter_list_send_record_title_tv_sendTime);
                            sendTime.setText(DateFormatter.formatMinuteFromSeconds(sendRecordResult.getList().get(position).getCreate_time()));

                            TextView hideOrShow = customerView.findViewById(R.id.adapter_list_send_record_title_tv_hideOrShow);
                            if (showing) {
                                hideOrShow.setText("");
                            } else {
                                hideOrShow.setText("");
                            }

                            stickyDecoration.updateHeader(getView().getRecyclerView(), customerView, position);
                            // The binder toggles the send_id; the range notify then rebinds pos2 -
                            // pos + 1 rows, four in the example above.
                            if (adapter != null) {
                                ((ListSendRecordAdapter)adapter.getTypePool().getItemViewBinder(0)).toggleChecked(send_id);
                                adapter.notifyItemRangeChanged(pos, pos2 - pos + 1);
                            }

                        } else if (id == R.id.adapter_list_send_record_title_tv_repeatSend) {
                            // Resend for one group: it opens RepeatSendActivity with the group's
                            // send_id and the current tab status.
                            if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() <= position)
                                return;

                            String send_id = sendRecordResult.getList().get(position).getSend_id();
                            String status = selectedTab.getTag().toString();

                            Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
                            intent.putExtra("sendId", send_id);
                            intent.putExtra("status", status);
                            // Request code 17 is also used by repeatSendChecked.
                            getView().getActivity().startActivityForResult(intent, 17);
                        }

                    }
                })
                .build();

        getView().getRecyclerView().addItemDecoration(stickyDecoration);

        ((SimpleItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
    }
    //===================================init链的方法结束

    //============================== 所有网络请求start
    private void resendSelected(String sendAll) {
        // Drops any earlier resend still pending, so only one is in flight.
        HttpRequest.cancelByTag("send/again");
        getView().showLoading("", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // Skips UI work once the activity is gone or finishing.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissLoading();
            }

            @Override
            public void showError(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissLoading();
                if (StringUtils.isEmpty(message)) {
                    getView().showToast("");
                } else {
                    getView().showToast(message);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().dismissLoading();
                if (result == null || !result.isSuccessfully()) {
                    getView().showToast((result == null || StringUtils.isEmpty(result.getMessage())) ? "" : result.getMessage());
                    return;
                }

                getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                // autoRefresh starts a pull refresh, which reaches onRefresh and reloads page 1
                // with the new states.
                getView().getRefreshLayout().autoRefresh();
            }

            @Override
            public String parseData(String data) {
                // The body is passed through as a raw string.
                return data;
            }


        };
        // This local map hides the params field; send_all carries the JSON list built by
        // resendFailed.
        Map<String, Object> params = new HashMap<>();
        params.put("send_all", sendAll);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("send/again")
                .addParams(params)
                .setPost()
                .setPath("send/again")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(subscriber);
    }

    /**
     * @param refresh 为 true 且列表未处于刷新状态时显示加载框。
     */
    public void loadRecords(final int pageNumber, final boolean refresh) {
        // Cancels the previous list request so a reply for old filters or an old page cannot
        // overwrite the new one.
        HttpRequest.cancelByTag("record/send");
        // The dialog shows only outside a pull gesture, because the gesture shows its own
        // indicator.
        if (refresh && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, true);
        }
        HttpSubscriber<HttpSendRecordResult> subscriber = new HttpSubscriber<HttpSendRecordResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // Size -1 counts as a short page, so no-more-data is set, and page 1 also empties
                // the list.
                updateRefreshState(pageNumber, -1);
                if (pageNumber == 1) {
                    resetList();
                }
            }

            @Override
            public void showError(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                //确保全体集合都清空 这是在是获取数据了。
                getView().showToast(message);
                // Error path: it shows the message, ends the loading state and clears the list for
                // page 1.
                updateRefreshState(pageNumber, -1);
                if (pageNumber == 1) {
                    resetList();
                }

            }

            @Override
            public void showResult(HttpResult<HttpSendRecordResult> result) {
                //获取到了数据结果  这是在获取数据了。
                SendRecordPresenter.this.params.setDirtyValue(false);
                if (result == null || !result.isSuccessfully()) {
                    updateRefreshState(pageNumber, -1);
                    // A failed first page also clears the binder's toggled group and empties the
                    // list and counts.
                    if (pageNumber == 1) {
                        ((ListSendRecordAdapter)adapter.getTypePool().getItemViewBinder(0)).toggleChecked(null);
                        resetList();
                    }
                    return;
                }

                if (result.getData() == null) {
                    updateRefreshState(pageNumber, -1);
                    if (pageNumber == 1) {
                        ((ListSendRecordAdapter)adapter.getTypePool().getItemViewBinder(0)).toggleChecked(null);
                        resetList();
                    }
                    return;
                }

                // A successful first page resets the binder, the headers, the list and the subList
                // before the new data is copied in.
                if (pageNumber == 1) {
                    ((ListSendRecordAdapter)adapter.getTypePool().getItemViewBinder(0)).toggleChecked(null);

                    if(stickyDecoration != null) {
                        stickyDecoration.clear();
                    }

                    if (sendRecordResult.getList() != null) {
                        sendRecordResult.getList().clear();
                    } else  {
                        sendRecordResult.setList(new ArrayList<HttpSendRecordResult.SendDetail>());
                    }

                    if (sendRecordResult.getSubList() != null) {
                        sendRecordResult.getSubList().clear();
                    } else  {
                        sendRecordResult.setSubList(new ArrayList<AccountList>());
                    }

                    // The counts are refreshed only for page 1.
                    sendRecordResult.copySendRecord(result.getData());
                    updateCounts();

                } else {
                    // Later pages go straight to copySendRecord without clearing.
                    sendRecordResult.copySendRecord(result.getData());
                }

                // Switches the binder's view mode to the current send state, with checks on the
                // type pool and the binder type.
                if (adapter != null && adapter.getTypePool() != null && adapter.getTypePool().size() > 0) {
                    if (adapter.getTypePool().getItemViewBinder(0) != null && adapter.getTypePool().getItemViewBinder(0) instanceof ListSendRecordAdapter)
                        ((ListSendRecordAdapter) adapter.getTypePool().getItemViewBinder(0)).setViewMode(SendRecordPresenter.this.params.getSendStateValue());
                }
                adapter.notifyDataSetChanged();
                // The no-more-data decision uses this reply's row count, 0 when its list is null.
                updateRefreshState(pageNumber, result.getData().getList() == null ? 0 : result.getData().getList().size());

                //用到了getData, 获取完状态更新上了才更新Page。
                if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                    // An empty page keeps the old number, so the next load-more asks for the same
                    // page again.
                    page = pageNumber;
                }

                // Account choices are rebuilt after every successful reply that leaves a subList.
                if (sendRecordResult.getSubList() != null)
                    refreshAccounts();
            }

            @Override
            public HttpSendRecordResult parseData(String result) {
                // Parses with the lenient Gson; an empty body gives null.
                if (!StringUtils.isEmpty(result)) {
                    return CommonUtils.getLenientGson().fromJson(result, new TypeToken<HttpSendRecordResult>() {
                    }.getType());
                }
                return null;
            }
        };
        // This local map hides the params field, which is why the filters below are read through
        // this.params.
        Map<String, Object> params = new HashMap<>();

        params.put("page", pageNumber);
        params.put("num", pageSize);
        // A send state of 0 is left out, so all states are returned.
        if (this.params.getSendStateValue() != 0)
            params.put("send_state", this.params.sendState);
        // date_type is always sent.
        params.put("date_type", this.params.dateType);
        if (this.params.getSendTypeValue() != 0)
            params.put("send_type", this.params.sendType);
        // The account filter is added only when it is set and is not "-1".
        if (!StringUtils.isEmpty(this.params.getZid2()) && !StringUtils.isEqual("-1", this.params.getZid2()))
            params.put("", this.params.getZid2());
        // Only the first non-empty text filter is sent, in the order mobile, ticket number, send
        // number, keyword, mobile suffix, ticket suffix.
        if (!StringUtils.isEmpty(this.params.mobile))
            params.put("mobile", this.params.mobile);
        else if (!StringUtils.isEmpty(this.params.ticketNo))
            params.put("ticket_no", this.params.ticketNo);
        else if (!StringUtils.isEmpty(this.params.sendNo))
            params.put("send_no", this.params.sendNo);
        else if (!StringUtils.isEmpty(this.params.searchKey))
            params.put("search_key", this.params.searchKey);
        else if (!StringUtils.isEmpty(this.params.mobileFour))
            params.put("mobile_four", this.params.mobileFour);
        else if (!StringUtils.isEmpty(this.params.ticketFour))
            params.put("ticket_four", this.params.ticketFour);

        // A POST tagged "record/send" and tied to the presenter's lifecycle; cancelRequests and
        // the start of this method cancel by that tag.
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("record/send")
                .addParams(params)
                .setPost()
                .setPath("record/send")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(subscriber);
    }
    //============================== 所有网络请求end

    //============================== 所有接口实现start


    //清空界面数据
    public void resetList() {
        // Empties the headers and the list and sets every count to -1, which updateCounts shows as
        // "*".
        if (stickyDecoration != null) {
            stickyDecoration.clear();
        }
        // Counts are reset only when a list exists; updateCounts runs either way.
        if (sendRecordResult != null && sendRecordResult.getList() != null) {
            sendRecordResult.setReply_num(-1);
            sendRecordResult.setTotal(-1);
            sendRecordResult.setFail_num(-1);
            sendRecordResult.setReceived_num(-1);
            sendRecordResult.setReceive_num(-1);
            sendRecordResult.setSend_num(-1);
            sendRecordResult.getList().clear();
            adapter.notifyDataSetChanged();
        }

        updateCounts();
    }

    /**
     * Only one tab is selected at a time; the old one is deselected first.
     */
    public void onTabSelected(View tab) {
        if(selectedTab != null) selectedTab.setSelected(false);
        selectedTab = (LinearLayout) tab;
        String statusStr = selectedTab.getTag().toString();
        int status = 0;
        // A tag that is not numeric leaves the status at 0, meaning all.
        if(PhoneUtils.isNumeric(statusStr)) {
            status = Integer.valueOf(statusStr);
        }
        params.setSendState(status);
        selectedTab.setSelected(true);
        if (status != 0 || status != 3) {
            getView().getLayout().setVisibility(View.GONE);
        }

        // Every tab change reloads page 1 with the loading dialog.
        loadRecords(1,true);

    }

    /**
     * Row actions by id: 1 opens the chat, 2 dials, 19 copies the ticket number, 3 toggles the
     * check mark. Other ids do nothing.
     */
    public void onItemAction(int id, final int position) {
        HttpSendRecordResult.SendDetail sendDetail;
        switch (id) {
            case 1:
                if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() < position)
                    return;
                sendDetail = sendRecordResult.getList().get(position);
                // Records in state 3 cannot open a chat.
                if (sendDetail.getSend_state() != 3) {
                    // For send type 2, the chat opens only when sms_send is 1.
                    if (sendDetail.getSend_type() == 2) {
                        if (sendDetail.getSms_send() == 1) {
                            Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
                            intent.putExtra("mobile", sendRecordResult.getList().get(position).getMobile());
                            intent.putExtra("", sendRecordResult.getList().get(position).getRid());
                            intent.putExtra("create_time", "" + sendRecordResult.getList().get(position).getCreate_time());
                            getView().getActivity().startActivity(intent);
                        } else {
                            getView().showToast("群呼不能跳转到回复界面");
                        }
                    } else {
                        // In the replied tab (state 4), opening a row clears its see_reply flag on
                        // the client and redraws it.
                        if (params.getSendStateValue() == 4 && sendRecordResult.getList().get(position).getSee_reply() == 1) {
                            sendRecordResult.getList().get(position).setSee_reply(0);
                            adapter.notifyItemChanged(position);
                        }
                        Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
                        intent.putExtra("mobile", sendRecordResult.getList().get(position).getMobile());
                        intent.putExtra("", sendRecordResult.getList().get(position).getRid());
                        intent.putExtra("create_time", "" + sendRecordResult.getList().get(position).getCreate_time());
                        getView().getActivity().startActivity(intent);
                    }
                } else {
                    getView().showToast("发送已失败，不能跳转回复界面");
                }
                break;
            case 2:
                // dialContact runs only from the grant callback.
                CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback2() {

                    @Override
                    public void onGranted() {
                        dialContact(position);
                    }
                });
                break;
            case 19:
                if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() < position)
                    return;
                if (StringUtils.isEmpty(sendRecordResult.getList().get(position).getTicket_no())) return;
                // Rows with an empty ticket number return before this point, so only real numbers
                // reach the clipboard.
                ClipboardManager cm = (ClipboardManager) getView().getActivity().getSystemService(getView().getActivity().CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("", sendRecordResult.getList().get(position).getTicket_no()));
                getView().showToast("复制单号成功");
                break;
            case 3:
                if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() < position)
                    return;

                // Flips the row's check mark and keeps selectedIds in step; the contains check
                // stops one rid from being added twice.
                boolean checked = !sendRecordResult.getList().get(position).isChecked();
                sendRecordResult.getList().get(position).setChecked(checked);
                adapter.notifyItemChanged(position);
                if (checked) {
                    if(selectedIds == null) selectedIds = new ArrayList<>();
                    if (!selectedIds.contains(sendRecordResult.getList().get(position).getRid()))
                        selectedIds.add(sendRecordResult.getList().get(position).getRid());
                } else {
                    if(selectedIds != null && selectedIds.contains(sendRecordResult.getList().get(position).getRid()))
                        selectedIds.remove(sendRecordResult.getList().get(position).getRid());
                }

                // The batch layout hides when no ids are left and appears once one is selected.
                if (getView().getLayout().getVisibility() == View.VISIBLE) {
                    if (selectedIds == null || selectedIds.size() == 0) {
                        getView().getLayout().setVisibility(View.GONE);
                    }
                } else if (getView().getLayout().getVisibility() == View.GONE) {
                    if (selectedIds != null && selectedIds.size() > 0) {
                        getView().getLayout().setVisibility(View.VISIBLE);
                    }
                }

                break;
        }
    }

    /**
     * 取消所有选中项，并隐藏批量操作栏
     */
    public boolean clearSelection() {
        // Returns false when the list is empty, so the caller can tell nothing was changed.
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() == 0)
            return false;

        //此时取消了全选
        for (int i = 0; i < sendRecordResult.getList().size(); i++) {
            sendRecordResult.getList().get(i).setChecked(false);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // The batch layout is hidden even when it was already hidden.
        getView().getLayout().setVisibility(View.GONE);
        return true;
    }

    /**
     * Checks every row and adds each rid once; returns false for an empty list.
     */
    public boolean selectAll() {
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() == 0)
            return false;

        //此时为全选
        if (selectedIds == null) selectedIds = new ArrayList<>();
        for (int i = 0; i < sendRecordResult.getList().size(); i++) {
            sendRecordResult.getList().get(i).setChecked(true);
            if (!selectedIds.contains(sendRecordResult.getList().get(i).getRid()))
                selectedIds.add(sendRecordResult.getList().get(i).getRid());
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Needs a non-empty selectedIds, but the rows sent are chosen by their checked flags in the
     * current list.
     */
    public void repeatSendChecked() {
        if (selectedIds == null || selectedIds.size() == 0) {
            getView().showToast("请先选择需要发送的信息");
            return;
        }
        List<HttpSendRecordResult.SendDetail> tempList = new ArrayList<>();
        int size = sendRecordResult.getList().size();
        for (int i = 0; i < size; i++) {
            if (sendRecordResult.getList().get(i).isChecked())
                tempList.add(sendRecordResult.getList().get(i));
        }
        if (tempList.size() == 0) {
            getView().showToast("请先选择需要发送的信息");
            return;
        }
        // Serializes the checked rows, skipping fields that FieldFilter excludes; fields without a
        // name are skipped too.
        String json = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if(f == null || f.getName() == null) return true;
                return FieldFilter.isExcluded(f.getName(), false, new String[]{"ytable", "", "no_type"});
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create().toJson(tempList);
        Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
        // The JSON is passed through the FieldFilter instance, not as an intent extra.
        FieldFilter.getInstance().setJson(json);
        getView().getActivity().startActivityForResult(intent, 17);
    }

    /**
     * 筛选当前页中选中的信息进行补发，只在标签为0或3时生效。
     */
    public void resendFailed() {
        // Resends the checked rows of the current list, for tab status "0" or "3" only.
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() == 0)
            return;

        String status = selectedTab.getTag().toString();

        if (!(status.equals("0") || status.equals("3")))
            return;

        List<HttpSendRecordResult.SendDetail> reList = new ArrayList<>();
        // Takes checked rows in list order, at most Constant.SEND_MAX_NUM of them.
        for (int i = 0; i < sendRecordResult.getList().size() && reList.size() < Constant.SEND_MAX_NUM; i++) {
            if (sendRecordResult.getList().get(i).isChecked())
                reList.add(sendRecordResult.getList().get(i));
        }
        if (reList.size() == 0) {
            getView().showToast("请先选择发送失败的信息");
            return;
        }
        // Serialized with the lenient Gson and sent as send_all.
        String sendAll = CommonUtils.getLenientGson().toJson(reList);
        resendSelected(sendAll);
    }

    /**
     * Like the edit-complete path, but without the length or number checks, and with no loading
     * dialog.
     */
    public void search(String searchKey, int type) {
        applySearchKey(searchKey, type);
        loadRecords(1, false);
    }

    /**
     * Maps the search type to exactly one text filter; unknown types are treated like 0.
     */
    public void applySearchKey(String searchKey, int type) {
        switch (type) {
            case 0:
                params.setSendNo(searchKey);
                break;
            case 1:
                params.setSearchKey(searchKey);
                break;
            case 2:
                params.setMobileFour(searchKey);
                break;
            case 3:
                params.setMobile(searchKey);
                break;
            case 4:
                params.setTicketFour(searchKey);
                break;
            case 5:
                params.setTicketNo(searchKey);
                break;
            default:
                params.setSendNo(searchKey);
                break;
        }
    }

    /**
     * Hint for each search type, matching the applySearchKey mapping.
     */
    public void updateHint(int type) {
        switch (type) {
            case 0:
                getView().getEditText().setHint("");
                break;
            case 1:
                SpannableString searchHint1 = new SpannableString("请输入任意三位手机号或单号");
                // The hint is drawn at 11 or 12 dip: 11 when the screen width is below 1080,
                // otherwise 12.
                int tsz1 = ScreenUtils.getScreenWidth(getView().getActivity()) < 1080 ? 11 : 12;
                AbsoluteSizeSpan spanSize1 = new AbsoluteSizeSpan(tsz1, true);
                searchHint1.setSpan(spanSize1, 0, searchHint1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getEditText().setHint(searchHint1);
                break;
            case 2:
                getView().getEditText().setHint("请输入手机后四位");
                break;
            case 3:
                getView().getEditText().setHint("请输入手机号");
                break;
            case 4:
                getView().getEditText().setHint("请输入单号后四位");
                break;
            case 5:
                getView().getEditText().setHint("");
                break;
            default:
                getView().getEditText().setHint("");
        }
    }

    /**
     * Fills five count views, 0 to 4: sent, receive, received, failed, replied; -1 shows "*".
     * Skipped when the activity is gone.
     */
    public void updateCounts() {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
            return;
        if (sendRecordResult != null) {
            if (sendRecordResult.getSend_num() == -1) {
                getView().getTextView(0).setText("*");
            } else {
                getView().getTextView(0).setText("" + sendRecordResult.getSend_num());
            }

            if (sendRecordResult.getReceive_num() == -1) {
                getView().getTextView(1).setText("*");
            } else {
                getView().getTextView(1).setText("" + sendRecordResult.getReceive_num());
            }

            if (sendRecordResult.getReceived_num() == -1) {
                getView().getTextView(2).setText("*");
            } else {
                getView().getTextView(2).setText("" + sendRecordResult.getReceived_num());
            }

            if (sendRecordResult.getFail_num() == -1) {
                getView().getTextView(3).setText("*");
            } else {
                getView().getTextView(3).setText("" + sendRecordResult.getFail_num());
            }

            if (sendRecordResult.getReply_num() == -1) {
                getView().getTextView(4).setText("*");
            } else {
                getView().getTextView(4).setText("" + sendRecordResult.getReply_num());
            }
        }

    }

    //============================= 所有方法实现end

    /**
     * 初始化数据。
     */
    public void init() {
        // Loads the first stored setting row, or creates and saves one, so later updates have a
        // base id.
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null || !setting.isSaved()) {
            if (setting == null)
                setting = new SettingLitepal();
            setting.save();
        }
        // Restores the saved search type in spinner 0.
        getView().getSpinner(0).setSelectIndex(setting.getSendRecordIndex());

        // These objects must exist before initRecyclerView and bindListeners, which use them
        // directly.
        sendRecordResult = new HttpSendRecordResult();
        accountList = new ArrayList<>();
        sendRecordResult.setList(new ArrayList<HttpSendRecordResult.SendDetail>());
        params = new SearchParams();
        // The date filter starts from spinner 1's current position plus one, the same mapping its
        // listener uses.
        params.setDateType(getView().getSpinner(1).getSelectIndex() + 1);

        // The recycler view is set up before the listeners, so spinner and refresh callbacks find
        // the adapter ready.
        initRecyclerView();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        // Drops the filters, the shared list, the selection and the setting; params and
        // sendRecordResult become null, so later callbacks must not use them.
        super.onDestroy();
        if (params != null) {
            params.setMobileFour(null);
            params.setMobile(null);
            params.setTicketNo(null);
            params.setSendNo(null);
            params.setSearchKey(null);
            params = null;
        }
        if (sendRecordResult != null) {
            if (sendRecordResult.getList() != null) {
                sendRecordResult.getList().clear();
                sendRecordResult.setList(null);
            }

            if (sendRecordResult.getList() != null) {
                sendRecordResult.getList().clear();
                sendRecordResult.setList(null);
            }
            sendRecordResult = null;
        }
        if (adapter != null) {
            // The adapter gets an empty list so it no longer holds the cleared record list.
            adapter.setItems(java.util.Collections.emptyList());
        }
        stickyDecoration = null;
        if (selectedIds != null) {
            selectedIds.clear();
            selectedIds = null;
        }

        setting = null;

    }

    /**
     * Only stores the view and the lifecycle view; init must be called before any other method.
     */
    public SendRecordPresenter(RelativeListView v, LifecycleView m) {
        super(v, m);
    }
}
