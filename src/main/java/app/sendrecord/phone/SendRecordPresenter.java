/*
 * Drives a paged, filterable list of send records for one screen. init must run first: it restores
 * the saved search-mode index from a LitePal row, builds the filter grid entries, creates the
 * empty result holder and search state, then wires the RecyclerView and listeners. The search box,
 * pull-to-refresh, load-more and status tabs all end in loadSendRecords. Its subscriber clears or
 * extends the shared sendRecordResult list that the MultiTypeAdapter renders, then updates the
 * refresh footer and the count tabs. Row clicks, checkAll, uncheckAll and repeatSend all read or
 * flip the checked flags on that same list.
 */
package app.sendrecord.phone;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.GridBean;
import com.prinonia.xbd.view.adapters.BatchMobileListAdapter;
import com.prinonia.xbd.view.adapters.FilterSendRecordAdapter;
import com.prinonia.xbd.view.ui.notice.bean.BatchMobileSearch;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSendRecordResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.ChatActivity;
import com.prinonia.xbd.view.ui.post.ui.RepeatSendActivity;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.dialog.ConfirmPhoneDialog;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.search.SearchPageView;
import app.util.ScreenUtils;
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
 * The first type argument supplies every widget this presenter touches through getView(). The
 * second supplies the lifecycle that binds each HTTP request in loadSendRecords.
 */
public class SendRecordPresenter extends BasePresenter<SearchPageView, LifecycleView> {

    /**
     * Last page that returned at least one row; load-more asks for this value plus one. An empty
     * page leaves it unchanged, so the next load-more asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Sent as "num" with each request. Any response with fewer rows than this marks the list as
     * having no more data.
     */
    private int pageSize = 10;
    /**
     * The one result holder for the screen. Its list is handed to the adapter in initRecyclerView
     * and then emptied and refilled in place, followed by notify calls. Its counters feed
     * refreshCounts.
     */
    private HttpSendRecordResult sendRecordResult;

    private MultiTypeAdapter adapter;

    /**
     * Holds the selected status tab, at most one search value (setSearchValue empties the others
     * first), and a change flag that makes load-more restart from page 1.
     */
    private BatchMobileSearch searchState;
    /**
     * Persisted row that stores which search mode (phone, ticket or send number) the user picked
     * last.
     */
    private SettingLitepal settingStore;
    /**
     * One entry per search-mode title. The checked entry is the active mode. If no entry is
     * checked, getCheckedFilterIndex falls back to 0.
     */
    private List<GridBean> gridBeans;
    /**
     * Built once on the first showFilterPopup call and reused after that; the adapter below is
     * created with it.
     */
    private PopupWindow filterPopup;
    private FilterSendRecordAdapter filterAdapter;
    /**
     * Status tab currently highlighted, so the next tab click can clear its selected state.
     */
    private LinearLayout selectedTab;

    public SendRecordPresenter(SearchPageView view, LifecycleView baseView) {
        super(view, baseView);
    }

    /**
     * Returns with no toast when the holder or list is missing or the row's ticket number is
     * empty. Otherwise it puts the ticket number on the system clipboard as plain text with an
     * empty label.
     */
    private void copyTicketNo(int position) {
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() < position
                || StringUtils.isEmpty(sendRecordResult.getList().get(position).getTicket_no())) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        //创建一个新的文本clip对象
        ClipData clip = ClipData.newPlainText("", sendRecordResult.getList().get(position).getTicket_no());
        //把clip对象放在剪贴板中
        clipboard.setPrimaryClip(clip);
        getView().showToast("复制单号成功");
    }

    /**
     * An idle refresh layout (state None) means the load was started from code, not by a pull
     * gesture. In that case only the loading dialog is hidden, and the refresh animation is not
     * finished. Errors pass length -1, which is below pageSize, so they also switch the footer to
     * no-more-data.
     */
    private void applyLoadState(int pageIndex, int length) {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            // Example: with pageSize 10, a page of 7 rows sets no-more-data, while a page of
            // exactly 10 keeps load-more enabled.
            if (length < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            applyRefreshState(pageIndex, length);
        }
    }

    /**
     * Finishes whichever gesture started the load. Page 1 ends the pull-to-refresh and scrolls
     * back to the top, because the list was just rebuilt. Any later page ends the load-more
     * animation instead. Both branches apply the same below-pageSize rule for no-more-data.
     */
    private void applyRefreshState(int pageIndex, int length) {
        if (pageIndex == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (length < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (length < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * Wires search input, clear-icon visibility and refresh/load-more gestures. Each path reaches
     * loadSendRecords, which reads searchState, so this must run after init has created it.
     */
    private void bindListeners() {
        // The input raises onComplete after this delay in milliseconds, rather than on each
        // keystroke.
        getView().getInputView().setDelayTime(500);
        getView().getInputView().setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String keyword) {
                // In phone mode (index 0), a non-empty keyword that is not a valid mobile number
                // is dropped with no request. An empty keyword still passes, which clears the
                // search and reloads page 1.
                int checkedIndex = getCheckedFilterIndex();
                if (checkedIndex == 0) {
                    if (!StringUtils.isEmpty(keyword) && !PhoneUtils.isMobile(keyword)) {
                        return;
                    }
                }
                setSearchValue(keyword, checkedIndex);
                loadSendRecords(1, false);
            }
        });

        getView().getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed length is used, so text made only of spaces keeps the clear icon hidden.
                if (s.toString().trim().length() > 0) {
                    getView().getCloseIcon().setVisibility(View.VISIBLE);
                } else {
                    getView().getCloseIcon().setVisibility(View.GONE);
                }
            }
        });
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Normally asks for the page after the last non-empty one. If the search state is
                // flagged as changed and no response has reset the flag yet, it starts over at
                // page 1 so old and new results do not mix.
                int page = pageIndex + 1;
                if (searchState.isChange()) {
                    page = 1;
                }
                loadSendRecords(page, true);
            }

            // 下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passes showProgress true, but loadSendRecords only shows the dialog when the
                // layout is idle. During a pull gesture the refresh header is the only indicator.
                loadSendRecords(1, true);
            }
        });
    }


    /**
     * Needs searchState and sendRecordResult to exist already. The status seeds the row binder's
     * mode, and the holder's list becomes the adapter's items. BatchMobileListAdapter is the only
     * registered binder, which is why loadSendRecords can fetch it as binder 0.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        BatchMobileListAdapter mobileAdapter = new BatchMobileListAdapter(searchState.getStatus());
        adapter.register(HttpSendRecordResult.SendDetail.class, mobileAdapter);
        adapter.setItems(sendRecordResult.getList());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));

        mobileAdapter.setOnItemClickListener(new BatchMobileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A negative position can arrive for a row that is no longer bound; it is ignored.
                if (position < 0) {
                    return;
                }
                int vId = v.getId();
                switch (vId) {
                    case R.id.iv_check:
                        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() < position) {
                            return;
                        }
                        // Flips the row's check flag, redraws that row, then recounts all rows to
                        // drive the bottom bar. The check-all icon is selected only when every row
                        // is checked. Example: 3 of 10 checked shows the bar with the icon cleared
                        // and the text "3)".
                        boolean checked = !sendRecordResult.getList().get(position).isChecked();
                        sendRecordResult.getList().get(position).setChecked(checked);
                        adapter.notifyItemChanged(position);
                        int checkedCount = 0;
                        for (HttpSendRecordResult.SendDetail bean : sendRecordResult.getList()) {
                            if (bean.isChecked()) {
                                checkedCount++;
                            }
                        }
                        if (checkedCount == 0) {
                            getView().getBottomLayout().setVisibility(View.GONE);
                        } else {
                            getView().getBottomLayout().setVisibility(View.VISIBLE);
                            if (checkedCount == sendRecordResult.getList().size()) {
                                getView().getCheckIcon().setSelected(true);
                                getView().getTotalText().setText("" + checkedCount + ")");
                            } else {
                                getView().getCheckIcon().setSelected(false);
                                getView().getTotalText().setText("" + checkedCount + ")");
                            }
                        }
                        break;
                    case R.id.ll_callPhone:
                        // ACTION_CALL places the call directly, so dialing is only attempted after
                        // CALL_PHONE is granted.
                        CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback2() {
                            @Override
                            public void onPermissionGranted() {
                                {
                                    dialMobile(position);
                                }
                            }
                        });
                        break;
                    case R.id.tv_ticketNo:
                        copyTicketNo(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Marks the chosen mode in the grid and makes sure the settings row exists in the database
     * before updating it by id. Index 0 goes through setToDefault, because LitePal's update skips
     * fields that hold their default value. The search text is then cleared, the hint and label
     * switched, and the popup closed. The async update's result is not used.
     */
    private void onFilterItemSelected(BaseQuickAdapter adapter, View view, int position) {
        setFilterChecked(position);
        if (settingStore == null || !settingStore.isSaved()) {
            if (settingStore == null) {
                settingStore = new SettingLitepal();
            }
            settingStore.save();
        }
        settingStore.setRecordPhoneIndex(position);
        if (settingStore.getRecordPhoneIndex() == 0) {
            settingStore.setToDefault("recordPhoneIndex");
        }
        settingStore.updateAsync(settingStore.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
            }
        });
        if (!StringUtils.isEmpty(getView().getInputView().getText().toString())) {
            getView().getInputView().setText("");
        }
        updateSearchHint(position);
        filterPopup.dismiss();
    }

    private void onFilterMaskClick(View v) {
        filterPopup.dismiss();
    }

    /**
     * Send state 3 blocks the chat screen with a toast. Group calls (send type 2) open it only
     * when sms_send is 1. Any other type opens it, and on status tab 4 it first clears the row's
     * see_reply flag locally and redraws the row, so the unread mark disappears.
     */
    private void openChat(int position) {
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() < position) {
            return;
        }
        if (sendRecordResult.getList().get(position).getSend_state() == 3) {
            getView().showToast("发送已失败，不能跳转回复界面");
        } else {
            if (sendRecordResult.getList().get(position).getSend_type() == 2) {
                // 群呼
                if (sendRecordResult.getList().get(position).getSms_send() == 1) {
                    Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
                    intent.putExtra("mobile", sendRecordResult.getList().get(position).getMobile());
                    intent.putExtra("", sendRecordResult.getList().get(position).getRid());
                    intent.putExtra("create_time", "" + sendRecordResult.getList().get(position).getCreate_time());
                    getView().getActivity().startActivity(intent);
                } else {
                    getView().showToast("群呼不能跳转到回复界面");
                }
            } else {
                if (searchState.getStatus() == 4) {
                    if (sendRecordResult.getList().get(position).getSee_reply() == 1) {
                        sendRecordResult.getList().get(position).setSee_reply(0);
                        adapter.notifyItemChanged(position);
                    }
                }
                Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
                intent.putExtra("mobile", sendRecordResult.getList().get(position).getMobile());
                intent.putExtra("", sendRecordResult.getList().get(position).getRid());
                intent.putExtra("create_time", "" + sendRecordResult.getList().get(position).getCreate_time());
                getView().getActivity().startActivity(intent);
            }
        }

    }

    /**
     * This guard uses <=, so a position equal to the list size returns early. Non-mobile contacts
     * get a toast. A valid number is shown in a confirm dialog, and only Confirm fires the
     * ACTION_CALL intent with a tel: URI.
     */
    private void dialMobile(int position) {
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() <= position) {
            return;
        }
        String mobile = sendRecordResult.getList().get(position).getMobile();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showToast("请选择联系方式是手机号码进行联系");
            return;
        }
        final ConfirmPhoneDialog confirmPhoneDialog = new ConfirmPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        confirmPhoneDialog.setPhone("" + mobile);
        confirmPhoneDialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                confirmPhoneDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                Intent dialIntent = new Intent();
                dialIntent.setAction(Intent.ACTION_CALL);     //系统拨号器动作
                dialIntent.setData(Uri.parse("tel:" + mobile));    //设置拨号数据
                getView().getActivity().startActivity(dialIntent);     //android.intent.action.CALL
                confirmPhoneDialog.dismiss();
            }
        });
        confirmPhoneDialog.show();
    }

    /**
     * Setting every counter to -1 makes refreshCounts show "*" on each tab. The list is emptied in
     * place so the adapter's view of it stays current. refreshCounts runs even when there was
     * nothing to clear.
     */
    public void clearList() {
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
        refreshCounts();
    }

    /**
     * Cancels any in-flight request with the same tag first, so a slow earlier page cannot land
     * after this one. The dialog shows only when showProgress is set and no refresh gesture is
     * running.
     */
    public void loadSendRecords(final int page, boolean showProgress) {
        // 取消指定tag的请求
        HttpRequest.cancelByTag("record/getPhone");
        if (showProgress) {
            if (getView().getRefreshLayout().getState() == RefreshState.None) {
                getView().showLoading("", false, true);
            }
        }

        HttpSubscriber<HttpSendRecordResult> subscriber = new HttpSubscriber<HttpSendRecordResult>(getView().getActivity()) {
            @Override
            public void showResult(HttpResult<HttpSendRecordResult> data) {
                // Resets the change flag on every response, so later load-mores continue from
                // pageIndex again.
                searchState.setChange(false);
                // A failed or empty response on page 1 clears the binder's selection, the list and
                // the counters. On later pages the rows already shown are kept, and only the
                // footer is set to no-more-data.
                if (data == null || !data.isSuccessfully()) {
                    applyLoadState(page, -1);
                    if (page == 1) {
                        ((BatchMobileListAdapter) adapter.getTypePool().getItemViewBinder(0)).toggleSelection(null);
                        clearList();
                    }
                    return;
                }
                if (data.getData() == null) {
                    applyLoadState(page, -1);
                    if (page == 1) {
                        ((BatchMobileListAdapter) adapter.getTypePool().getItemViewBinder(0)).toggleSelection(null);
                        clearList();
                    }
                    return;
                }
                // Page 1 empties both lists before copySendRecord runs, so stale rows never mix
                // with the new first page. Counters are refreshed only here. Later pages call
                // copySendRecord without clearing, so earlier rows stay.
                if (page == 1) {
                    ((BatchMobileListAdapter) adapter.getTypePool().getItemViewBinder(0)).toggleSelection(null);
                    if (sendRecordResult.getList() != null) {
                        sendRecordResult.getList().clear();
                    } else {
                        sendRecordResult.setList(new ArrayList<>());
                    }

                    if (sendRecordResult.getSubList() != null) {
                        sendRecordResult.getSubList().clear();
                    }else {
                        sendRecordResult.setSubList(new ArrayList<>());
                    }
                    sendRecordResult.copySendRecord(data.getData());
                    refreshCounts();
                } else {
                    sendRecordResult.copySendRecord(data.getData());
                }
                // Checks that binder 0 exists and has the expected type before syncing its mode to
                // the current status tab.
                if (adapter != null && adapter.getTypePool() != null && adapter.getTypePool().size() > 0 && adapter.getTypePool().getItemViewBinder(0) != null && adapter.getTypePool().getItemViewBinder(0) instanceof BatchMobileListAdapter) {
                    ((BatchMobileListAdapter) adapter.getTypePool().getItemViewBinder(0)).setMode(searchState.getStatus());
                }
                adapter.notifyDataSetChanged();
                // A response with a null list counts as 0 rows, which sets no-more-data. pageIndex
                // moves forward only when rows came back.
                applyLoadState(page, data.getData().getList() == null ? 0 : data.getData().getList().size());
                if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                    pageIndex = page;
                }
                // A new first page replaces all rows, so the selection bar, check-all icon and
                // count text are reset to match no rows checked.
                if (page == 1) {
                    getView().getBottomLayout().setVisibility(View.GONE);
                    getView().getCheckIcon().setSelected(false);
                    getView().getTotalText().setText("");
                }
            }

            @Override
            public void showError(int code, String message) {
                // Skips all UI work once the activity is finishing. Otherwise the message is shown
                // and page 1 is cleared, while later pages keep their rows.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(message);
                    applyLoadState(page, -1);
                    if (page == 1) {
                        clearList();
                    }
                }
            }

            // Applies the same treatment as a response with no data: the footer is finished and
            // page 1 is cleared.
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    applyLoadState(page, -1);
                    if (page == 1) {
                        clearList();
                    }
                }
            }

            // An empty body yields null. Otherwise the body is parsed with the lenient Gson
            // instance into the result type.
            @Override
            public HttpSendRecordResult parseData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    return CommonUtils.getLenientGson().fromJson(result, new TypeToken<HttpSendRecordResult>(){
                    }.getType());
                }
                return null;
            }
        };
        // Status 0 sends no send_state, so that tab is unfiltered. At most one search key is sent,
        // with mobile taking priority over ticket_no, and ticket_no over send_no.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("num", pageSize);
        params.put("", getView().getId());
        if (searchState.getStatus() != 0) {
            params.put("send_state", searchState.getStatus());
        }
        if (!StringUtils.isEmpty(searchState.getMobile())) {
            params.put("mobile", searchState.getMobile());
        } else if (!StringUtils.isEmpty(searchState.getTicket_no())) {
            params.put("ticket_no", searchState.getTicket_no());
        } else if (!StringUtils.isEmpty(searchState.getSend_no())) {
            params.put("send_no", searchState.getSend_no());
        }
        // The tag matches the cancelByTag call above. The lifecycle ties the request to the view's
        // lifecycle.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("record/getPhone")
                .addParams(params)
                .setPost()
                .setPath("record/getPhone")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * Returns the first checked entry. Example: a saved index of 5 with only 3 titles checks
     * nothing in init, so this returns 0 and phone mode is used.
     */
    public int getCheckedFilterIndex() {
        for (int i = 0; i < gridBeans.size(); i++) {
            if (gridBeans.get(i).isCheck()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The order of steps matters. The settings row must exist before the grid reads its index. The
     * grid must exist before updateSearchHint. searchState and the non-null list must exist before
     * initRecyclerView and bindListeners.
     */
    public void init() {
        settingStore = LitePal.findFirst(SettingLitepal.class);
        if (settingStore == null || !settingStore.isSaved()) {
            if (settingStore == null) {
                settingStore = new SettingLitepal();
            }
            settingStore.save();
        }

        gridBeans = new ArrayList<>();
        String[] item_names = getView().getSearchModeTitles();
        for (int i = 0; i < item_names.length; i++) {
            GridBean gridBean = new GridBean();
            gridBean.setTitle(item_names[i]);
            // Only the entry whose position equals the saved index is checked. An index outside
            // the titles leaves all entries unchecked.
            if (settingStore.getRecordPhoneIndex() == i) {
                gridBean.setCheck(true);
            } else {
                gridBean.setCheck(false);
            }
            gridBeans.add(gridBean);
        }
        updateSearchHint(getCheckedFilterIndex());
        sendRecordResult = new HttpSendRecordResult();
        sendRecordResult.setList(new ArrayList<>());
        searchState = new BatchMobileSearch();
        initRecyclerView();
        bindListeners();
    }

    /**
     * An index outside the grid unchecks every entry, and getCheckedFilterIndex then falls back to
     * 0.
     */
    public void setFilterChecked(int index) {
        for (int i = 0; i < gridBeans.size(); i++) {
            if (i == index) {
                gridBeans.get(i).setCheck(true);
            } else {
                gridBeans.get(i).setCheck(false);
            }
        }
    }

    /**
     * Collects checked rows in list order. With none checked it only shows a toast. Otherwise the
     * rows are serialized with Gson, skipping every field that FieldFilter excludes. The JSON is
     * left on the FieldFilter singleton rather than in an intent extra, and the screen is opened
     * with request code 17 so the activity receives its result.
     */
    public void repeatSend() {
        List<HttpSendRecordResult.SendDetail> listBeans = new ArrayList<>();
        int length = sendRecordResult.getList().size();
        for (int i = 0; i < length; i++) {
            if (sendRecordResult.getList().get(i).isChecked()) {
                listBeans.add(sendRecordResult.getList().get(i));
            }
        }
        if (listBeans.size() == 0) {
            getView().showToast("请先选择需要发送的信息");
        } else {
            Gson gson = new GsonBuilder()
                    .addSerializationExclusionStrategy(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f == null || f.getName() == null || FieldFilter.isExcluded(f.getName());
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .create();
            String json = gson.toJson(listBeans);
            Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
            FieldFilter.getInstance().setJson(json);
            getView().getActivity().startActivityForResult(intent, 17);
        }
    }

    /**
     * Turns the arrow 180 degrees about its own centre over 300 ms. fillAfter keeps the end angle,
     * so the arrow stays flipped while the popup is open and flips back on dismiss.
     */
    public void rotateArrow(boolean isUp) {
        ImageView arrowView = getView().getDownArrowView();
        if (isUp) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            arrowView.startAnimation(rotateAnimation);
        } else {
            RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            arrowView.startAnimation(rotateAnimation);
        }
    }

    /**
     * All three search values are emptied first, so only one is ever sent. Any type other than 1
     * or 2 is treated as a phone number.
     */
    public void setSearchValue(String searchValue, int searchType) {
        searchState.setMobile("");
        searchState.setTicket_no("");
        searchState.setSend_no("");
        switch (searchType) {
            case 0:
                searchState.setMobile(searchValue);
                break;
            case 1:
                searchState.setTicket_no(searchValue);
                break;
            case 2:
                searchState.setSend_no(searchValue);
                break;
            default:
                searchState.setMobile(searchValue);
                break;
        }
    }

    /**
     * The label comes from the grid entry, so index must be within gridBeans. Only phone mode sets
     * a hint with text.
     */
    public void updateSearchHint(int index) {
        getView().getSearchModeText().setText(gridBeans.get(index).getTitle());
        switch (index) {
            case 0:
                getView().getInputView().setHint("请输入手机号");
                break;
            case 1:
                getView().getInputView().setHint("");
                break;
            case 2:
                getView().getInputView().setHint("");
                break;
            default:
                getView().getInputView().setHint("");
                break;
        }
    }

    /**
     * The popup content, a three-column grid of the search modes, is inflated only on the first
     * call. Later calls just refresh the checks and show it again. The decoration built at the top
     * is used only on that first build. A transparent background drawable on the focusable popup
     * lets outside touches dismiss it. Dismissal turns the arrow back.
     */
    public void showFilterPopup(View v) {
        Activity context = getView().getActivity();
        int space = ScreenUtils.dpToPx(context, 5);
        SpaceDecoration spaceDecoration = new SpaceDecoration(space);
        if (filterPopup == null) {
            View contentView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.filter_send_record_grid, null);
            RecyclerView contentList = contentView.findViewById(R.id.rv_send_record_list);
            View maskView = contentView.findViewById(R.id.maskView);
            contentList.setLayoutManager(new GridLayoutManager(context, 3));
            contentList.setAdapter(filterAdapter = new FilterSendRecordAdapter(gridBeans));
            contentList.addItemDecoration(spaceDecoration);
            filterAdapter.setOnItemClickListener((adapter, view, position) -> onFilterItemSelected(adapter, view, position));
            maskView.setOnClickListener(v1 -> onFilterMaskClick(v1));
            filterPopup = new PopupWindow(
                    contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            //设置弹出窗体的背景
            filterPopup.setBackgroundDrawable(dw);
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }
        if (filterAdapter != null) filterAdapter.notifyDataSetChanged();
        filterPopup.showAsDropDown(v);
        rotateArrow(true);
    }

    /**
     * Tabs 0 to 4 show send, receive, received, fail and reply counts in that order. The -1 marker
     * from clearList is shown as "*" instead of a number. Returns early when the activity is gone
     * or finishing.
     */
    public void refreshCounts() {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        if (sendRecordResult == null) {
            return;
        }
        if (sendRecordResult.getSend_num() == -1) {
            // 一个特殊的符号 ( •̀_•́)
            getView().getTabTextAt(0).setText("*");
        } else {
            getView().getTabTextAt(0).setText("" + sendRecordResult.getSend_num());
        }
        if (sendRecordResult.getReceive_num() == -1) {
            // 一个特殊的符号 ( •̀_•́)
            getView().getTabTextAt(1).setText("*");
        } else {
            getView().getTabTextAt(1).setText("" + sendRecordResult.getReceive_num());
        }
        if (sendRecordResult.getReceived_num() == -1) {
            // 一个特殊的符号 ( •̀_•́)
            getView().getTabTextAt(2).setText("*");
        } else {
            getView().getTabTextAt(2).setText("" + sendRecordResult.getReceived_num());
        }
        if (sendRecordResult.getFail_num() == -1) {
            // 一个特殊的符号 ( •̀_•́)
            getView().getTabTextAt(3).setText("*");
        } else {
            getView().getTabTextAt(3).setText("" + sendRecordResult.getFail_num());
        }
        if (sendRecordResult.getReply_num() == -1) {
            // 一个特殊的符号 ( •̀_•́)
            getView().getTabTextAt(4).setText("*");
        } else {
            getView().getTabTextAt(4).setText("" + sendRecordResult.getReply_num());
        }
    }

    /**
     * Sets the whole activity window's alpha; 1.0 restores full opacity.
     */
    public void setWindowAlpha(float alpha) {
        if (getView() == null) {
            return;
        }
        Activity context = getView().getActivity();
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Returns false and changes nothing when there are no rows. Otherwise it clears every check
     * and resets the bottom bar, icon and count text.
     */
    public boolean uncheckAll() {
        if (sendRecordResult != null && sendRecordResult.getList() != null && sendRecordResult.getList().size() != 0) {
            for (int i = 0; i < sendRecordResult.getList().size(); i++) {
                sendRecordResult.getList().get(i).setChecked(false);
            }
            if (adapter != null) adapter.notifyDataSetChanged();
            getView().getBottomLayout().setVisibility(View.GONE);
            getView().getCheckIcon().setSelected(false);
            getView().getTotalText().setText("");
            return true;
        } else {
            return false;
        }
    }

    /**
     * The tab's tag is its status code. A non-numeric tag becomes 0, the unfiltered status. After
     * the highlight moves to the new tab, page 1 is reloaded with that status.
     */
    public void onStatusTabClick(View v) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = (LinearLayout) v;
        String tag = selectedTab.getTag().toString();
        int tagInt = 0;
        if (PhoneUtils.isNumeric(tag)) {
            tagInt = Integer.valueOf(tag);
        }
        searchState.setStatus(tagInt);
        selectedTab.setSelected(true);
        if (tagInt != 0 || tagInt != 3) {
            getView().getBottomLayout().setVisibility(View.GONE);
        }
        loadSendRecords(1, true);
    }

    /**
     * Returns false on an empty list. Otherwise it checks every row and updates the icon and count
     * text. It does not make the bottom bar visible itself.
     */
    public boolean checkAll() {
        if (sendRecordResult != null && sendRecordResult.getList() != null && sendRecordResult.getList().size() != 0) {
            for (int i = 0; i < sendRecordResult.getList().size(); i++) {
                sendRecordResult.getList().get(i).setChecked(true);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getView().getCheckIcon().setSelected(true);
            getView().getTotalText().setText("" + sendRecordResult.getList().size() + ")");
            return true;
        } else {
            return false;
        }
    }
}
