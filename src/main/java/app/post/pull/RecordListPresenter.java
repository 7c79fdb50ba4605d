/*
 * Drives a searchable, paged list of records held in one shared takeResult list that the recycler
 * adapter displays by reference. initPage loads persisted settings, creates the list and the
 * FilterState, and then wires the recycler view, the three spinners, the refresh layout and the
 * search field. The text and the selected search kind are copied into the filter by
 * updateSearchKey. loadRecords sends exactly one key from the filter and either replaces (page 1)
 * or appends to the list, and applyLoadState then settles the refresh layout. Row taps arrive in
 * onItemAction by view type and lead to check toggling, status changes, calls, chat, customer
 * editing or a camera capture. A capture is uploaded in two steps, uploadImage then uploadToOss,
 * with pendingRid carrying the record id between them.
 */
package app.post.pull;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.SignDialog;
import com.prinonia.xbd.view.adapters.ListTakeItemAdapter;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;
import com.prinonia.xbd.view.ui.notice.bean.SignBean;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpOSSResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.ChatActivity;
import com.prinonia.xbd.view.ui.post.ui.RepeatSendActivity;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.dialog.ConfirmPhoneDialog;
import app.dialog.ImageViewDialog;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.util.DateFormatter;
import app.util.PermissionHelper;
import app.util.ScreenUtils;
import app.util.UriHolder;
import app.view.SpinnerImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Presenter whose state lives in the fields below. initPage must run before any other public
 * method, because most of them dereference searchFilter, takeResult or adapter, which only
 * initPage creates. onDestroy sets those same fields back to null.
 */
@Deprecated
public class RecordListPresenter extends BasePresenter<SpinnerImageView, LifecycleView> {
    /**
     * Current search criteria. It is null until initPage and again after onDestroy, and every
     * listener installed by initFilters reads or writes it.
     */
    private PullManagePresenter.FilterState searchFilter;
    /**
     * The single list model behind the adapter. initRecyclerView hands its list to the adapter by
     * reference, so every clear, copy or append done here changes what is on screen and must be
     * followed by a notify call on the adapter.
     */
    private HttpTakeResult takeResult;
    /**
     * Built once in initRecyclerView with one row binder registered for TakeList items.
     */
    private MultiTypeAdapter adapter;
    /**
     * Backing list for spinner 2. A spinner position is used directly as an index into this list,
     * both for the selected account and for the displayed nickname.
     */
    private ArrayList<AccountList> accountList;
    private ImageViewDialog previewDialog;
    /**
     * Last page that returned at least one row. onLoadMore asks for pageIndex + 1, and loadRecords
     * only advances it on a non-empty page.
     */
    private int pageIndex = 1;
    /**
     * Rows per request, sent as "num". A page that comes back shorter than this marks the list as
     * having no more data; for example, 13 rows on page 2 gives setNoMoreData(true).
     */
    private int pageSize = 20;
    /**
     * Record id waiting for a photo upload. It is set when the camera permission is granted,
     * consumed and cleared by uploadImage, restored by uploadImage's error path for a retry, and
     * cleared on a permission denial or a cancelled retry.
     */
    private String pendingRid = null;
    /**
     * Latest account list from loadAccounts. refreshAccountSpinner copies it into accountList
     * whenever the filter has no specific account ("-1").
     */
    private List<AccountList> allAccounts;
    /**
     * Persisted LitePal settings row. It supplies accountType, which controls account spinner
     * visibility, and stockManageIndex, the last chosen search kind.
     */
    private SettingLitepal settings;

    public RecordListPresenter(SpinnerImageView view, LifecycleView baseView) {
        super(view, baseView);
    }

    /**
     * Looks up the row's mobile, rejects anything PhoneUtils does not accept as a phone number
     * with a toast, and otherwise asks for confirmation before dialling. Out-of-range positions do
     * nothing. onItemAction case 4 requests CALL_PHONE before this runs, which ACTION_CALL needs.
     */
    private void callMobile(int position) {

        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
            String phone = takeResult.getList().get(position).getMobile();
            if (!PhoneUtils.isPhoneNumber(phone)) {
                getView().showToast("请选择联系方式是手机号码进行联系");
                return;
            }
            // Declared final so the anonymous listener below can dismiss the same dialog instance.
            final ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
            dialog.setPhone(phone + "");
            dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // ACTION_CALL places the call directly rather than opening the dialler, which
                    // is why the permission is requested first.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    getView().getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * When the refresh layout is idle, the request was started by code rather than by a pull
     * gesture, so only the loading dialog needs hiding and the no-more-data flag needs updating.
     * Otherwise the running refresh or load-more animation must also be finished. Callers pass -1
     * on failure, and since -1 is below pageSize, a failure always marks no more data. For
     * example, 20 rows gives false and 7 rows gives true.
     */
    private void applyLoadState(int requestPage, int dataSize) {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            if (dataSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            applyPagingState(requestPage, dataSize);
        }
    }

    /**
     * Page 1 ends the pull-to-refresh animation, while any other page, including the 0 passed by
     * changeReceiveState, ends the load-more animation. Both branches set the no-more-data flag
     * from dataSize against pageSize.
     */
    private void applyPagingState(int requestPage, int dataSize) {
        if (requestPage == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (dataSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            // A fresh first page replaces the whole list, so the view is returned to the top
            // instead of staying at the old scroll offset.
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

    /**
     * Wires every filter control. The spinners are 0 for the date type, 1 for the search kind and
     * 2 for the account. It also wires the refresh and load-more callbacks and the search text
     * watcher. It needs searchFilter and settings to exist already, which initPage guarantees by
     * calling it last.
     */
    private void initFilters() {

        // Date types are 1-based: spinner index 0 becomes date_type 1. Since loadRecords only
        // sends date_type when it is above 0, any selection is always sent.
        searchFilter.setDateType(getView().getSpinner(0).getSelectIndex() + 1);

        getView().getSpinner(0).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                searchFilter.setDateType(position + 1);
            }
        });

        // initPage has already restored spinner 1 from settings, so the hint matches the persisted
        // search kind.
        updateSearchHint(getView().getSpinner(1).getSelectIndex());

        getView().getSpinner(1).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Makes sure a stored row exists, so that updateAsync below has a valid baseId to
                // update.
                if (settings == null || !settings.isSaved()) {
                    if (settings == null) {
                        settings = new SettingLitepal();
                    }
                    settings.save();
                }
                settings.setStockManageIndex(position);
                // LitePal skips fields holding their default value on update unless setToDefault
                // names them, so without this call, choosing index 0 would never be written back.
                if (settings.getStockManageIndex() == 0) {
                    settings.setToDefault("stockManageIndex");
                }
                // The persisted write runs asynchronously and its result is ignored; the UI
                // changes below do not wait for it.
                settings.updateAsync(settings.getBaseId()).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int i) {
                    }
                });

                // The text is emptied first, so updateSearchKey stores "" in the slot of the newly
                // chosen kind. Keys already stored in the other slots are left untouched.
                getView().getInputEdit().setText("");
                updateSearchHint(position);
                updateSearchKey(getView().getInputEdit().getText().toString(), position);
                // Clears focus and, after a short delay, reopens the keyboard with the input type
                // that suits the new kind.
                clearSearchFocus();
            }
        });

        // Load-more stays disabled until the first response reports how many rows came back.
        getView().getRefreshLayout().setNoMoreData(true);
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A pull gesture first copies the current text into the filter slot for the
                // selected kind, so the refresh searches for what is typed, and then reloads page
                // 1.
                updateSearchKey(getView().getInputEdit().getText().toString(), getView().getSpinner(1).getSelectIndex());
                loadRecords(1, true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Continues from the last non-empty page, but restarts at page 1 when the filter
                // reports it has changed since the last response. This keeps pages from different
                // searches from being appended together.
                int nextPage = pageIndex + 1;
                if (searchFilter.isDirty()) {
                    nextPage = 1;
                }
                loadRecords(nextPage, true);
            }
        });
        getView().getInputEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The icon is visible only while the trimmed text is non-empty, so a field holding
                // only spaces hides it.
                if (editable.toString().trim().length() > 0) {
                    getView().getIconView().setVisibility(View.VISIBLE);
                } else {
                    getView().getIconView().setVisibility(View.GONE);
                }
            }
        });

        // Reuses an existing list if one was already created; the placeholder is appended further
        // down.
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        getView().getSpinner(2).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Maps the spinner position to an account zid. An empty list or an out-of-range
                // position falls back to "-1", which loadRecords treats as no account filter. Any
                // selection reloads page 1 immediately.
                if (accountList != null && accountList.size() != 0) {
                    if (accountList.size() > position) {
                        AccountList selectedAccount = accountList.get(position);
                        searchFilter.setAccountId(selectedAccount.getZid());
                    } else {
                        searchFilter.setAccountId("-1");
                    }
                } else {
                    searchFilter.setAccountId("-1");
                }
                loadRecords(1, true);
            }
        });
        getView().getSpinner(2).setOnItemValueListener(new NiceSpinner.OnItemValueListener() {
            @Override
            public String getItem(int index) {
                // Supplies the label for each spinner entry: the account nickname, or the
                // spinner's default text past the end of the list.
                if (accountList != null && accountList.size() > index) {
                    return accountList.get(index).getNickname();
                }
                return getView().getSpinner(2).getDefaultText();
            }
        });
        // Gives the spinner one placeholder entry built with "-1" so it has something to show
        // before loadAccounts answers.
        accountList.add(new AccountList("", "", "-1"));
        getView().getSpinner(2).setItems(accountList);
    }

    /**
     * Sets up a vertical linear list with divider lines. takeResult must already be non-null,
     * because its list becomes the adapter's item list.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MultiTypeAdapter();
        ListTakeItemAdapter listTakeItemAdapter = new ListTakeItemAdapter();
        adapter.register(HttpTakeResult.TakeList.class, listTakeItemAdapter);
        // The adapter keeps this same list object, which is why later code mutates takeResult's
        // list in place instead of replacing it.
        adapter.setItems(takeResult.getList());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
    }

    /**
     * Does nothing for an out-of-range position or a row without an image URL. A single dialog
     * instance is reused across previews, and it is shown only if it is not already visible before
     * it loads the new URL.
     */
    private void previewImage(int position) {
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
            String url = takeResult.getList().get(position).getUrl();
            if (StringUtils.isEmpty(url)) {
                return;
            }
            if (previewDialog == null) {
                previewDialog = new ImageViewDialog(getView().getActivity());
            }
            if (!previewDialog.isShowing()) {
                previewDialog.show();
            }
            previewDialog.showImageUrl(url);
        }
    }

    /**
     * Flips the row's checked flag, rebinds only that row, then recounts the checked rows to
     * update the total label and the select-all icon. For example, 3 of 5 checked shows "3)" with
     * the icon off, 5 of 5 shows "5)" with the icon on, and 0 empties the label and hides the
     * cancel view.
     */
    private void toggleCheck(int position) {
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
            takeResult.getList().get(position).setChecked(!takeResult.getList().get(position).isChecked());
            getView().getActivity().findViewById(R.id.fragment_month_search_tv_cancel).setVisibility(View.VISIBLE);
            ((View) getView().getActivity().findViewById(R.id.fragment_month_search_btn_send).getParent()).setVisibility(View.VISIBLE);
            adapter.notifyItemChanged(position);
            // Counted over the whole list on every toggle rather than tracked incrementally, so it
            // stays correct after bulk changes made elsewhere.
            int checkedCount = 0;
            for (int i = 0; i < takeResult.getList().size(); i++) {
                if (takeResult.getList().get(i).isChecked()) {
                    checkedCount++;
                }
            }
            TextView totalText = ((TextView) getView().getActivity().findViewById(R.id.fragment_month_search_tv_total));
            ImageView selectAllView = getView().getActivity().findViewById(R.id.iv_check);
            if (checkedCount == 0) {
                totalText.setText("");
                selectAllView.setSelected(false);
                getView().getActivity().findViewById(R.id.fragment_month_search_tv_cancel).setVisibility(View.GONE);
            } else if (checkedCount == takeResult.getList().size()) {
                totalText.setText("" + takeResult.getList().size() + ")");
                selectAllView.setSelected(true);
            } else {
                totalText.setText("" + checkedCount + ")");
                selectAllView.setSelected(false);
            }
        }
    }

    /**
     * Picks a numeric keyboard for search kinds 0 and 4, which updateSearchKey maps to the
     * mobile-four and ticket-four slots, and a text keyboard for every other kind. It then focuses
     * the field and toggles the soft keyboard; toggling hides the keyboard if it is already
     * showing.
     */
    private void showKeyboard() {
        NiceSpinner spinner = getView().getSpinner(1);
        if (spinner != null) {
            // spinner is already known to be non-null inside this block, so the index always comes
            // from the spinner.
            int index = spinner != null ? spinner.getSelectIndex() : 0;
            if (index == 0 || index == 4) {
                getView().getInputEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                getView().getInputEdit().setRawInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
        getView().getInputEdit().requestFocus();
        InputMethodManager imm = (InputMethodManager) getView().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Opens the chat screen for one record, passing its mobile, its record id, and its create_time
     * converted by DateFormatter.parseMinuteToSeconds and sent as a string.
     */
    private void openChat(HttpTakeResult.TakeList item) {
        Intent startIntent = new Intent(getView().getActivity(), ChatActivity.class);
        startIntent.putExtra("mobile", item.getMobile());
        startIntent.putExtra("", item.getRid());
        startIntent.putExtra("create_time", DateFormatter.parseMinuteToSeconds(item.getCreate_time()) + "");
        getView().getActivity().startActivity(startIntent);
    }

    /**
     * Only rows with a non-empty record id can be photographed. The camera permission prompt
     * carries a rationale text, and the camera itself opens only after the permission is granted.
     */
    private void takePhoto(int position) {
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
            if (!StringUtils.isEmpty(takeResult.getList().get(position).getRid())) {
                PermissionHelper.requestPermission(getView().getActivity(), "摄像头权限\n用于扫描快递面单，手动拍摄底单等", 1, new String[]{Manifest.permission.CAMERA},
                        new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onGranted() {
                                // The list can change while the permission prompt is open, so the
                                // bounds are checked again before the row's id is stored for the
                                // later upload.
                                if (takeResult.getList().size() > position) {
                                    pendingRid = takeResult.getList().get(position).getRid();
                                    // 164 is the request code under which this camera request is
                                    // made.
                                    UriHolder.openCamera(getView().getActivity(), 164);
                                }
                            }

                            @Override
                            public void onDenied() {
                                // Clearing the id on denial makes any later uploadImage call
                                // return without sending anything.
                                pendingRid = null;
                            }
                        });

            }
        }
    }

    /**
     * Resets the result mark on every row through updateResultMark; an empty list is skipped.
     */
    private void clearResultMark() {
        if (takeResult != null && takeResult.getList().size() != 0) {
            HttpTakeResult.TakeList.updateResultMark(takeResult, false);
        }
    }

    /**
     * Rebuilds spinner 2. With no account filter ("-1"), the list is refilled from allAccounts;
     * with a specific account, the current list is kept so the selection stays valid. A
     * placeholder is ensured at the front, then the spinner selects the entry whose zid equals the
     * filter's account id.
     */
    public void refreshAccountSpinner() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        if (searchFilter.getAccountId().equals("-1") && allAccounts != null) {
            accountList.clear();
            accountList.addAll(allAccounts);
        }
        boolean hasAll = false;
        int count = accountList.size();
        for (int i = 0; i < count; i++) {
            // hasAll becomes true only when the entry at index 0 has zid "0". In every other case,
            // a placeholder built with "-1" is inserted at index 0.
            if (StringUtils.isEqual(accountList.get(0).getZid(), "0")) {
                hasAll = true;
                break;
            }
        }
        if (!hasAll) {
            AccountList accountListAll = new AccountList("", "", "-1");
            accountList.add(0, accountListAll);
        }

        int count1 = accountList.size();
        // Stays -1 when no entry matches the filter's account id, and that -1 is passed to
        // setSelectIndex as is.
        int position = -1;
        for (int i = 0; i < count1; i++) {
            if (StringUtils.isEqual(searchFilter.getAccountId(), accountList.get(i).getZid())) {
                position = i;
                break;
            }
        }
        getView().getSpinner(2).setItems(accountList);
        getView().getSpinner(2).setSelectIndex(position);
    }

    /**
     * Cancels every pending HttpRequest, not only the tags used by this presenter.
     */
    public void logPageExit() {
        HttpRequest.cancelAll();
    }

    /**
     * Sends a new receive state for one record id or for a comma-separated list of ids. Any
     * earlier request with the same tag is cancelled first, so only the latest change reports
     * back. A successful body triggers autoRefresh, which runs the onRefresh callback and reloads
     * page 1.
     */
    public void changeReceiveState(final String rids, final int receive_state) {
        HttpRequest.cancelByTag("record/changePullThree");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            // A loading dialog is only needed when no pull or load-more animation is already
            // showing progress.
            getView().showLoading("", false, false);
        }
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // Page 0 is not 1, so a running animation is ended through the load-more
                    // branch, and a size of 0 marks no more data until the next reload.
                    applyLoadState(0, 0);
                    getView().showToast("");
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(StringUtils.isEmpty(msg) ? "" : msg);
                    applyLoadState(0, 0);
                }
            }

            @Override
            public void showResult(HttpResult<String> httpResult) {
                applyLoadState(0, 0);
                if (httpResult != null && httpResult.isSuccessfully()) {
                    // autoRefresh starts the refresh listener from initFilters, so the list is
                    // reloaded with the updated states.
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showToast(httpResult != null && !StringUtils.isEmpty(httpResult.getMessage()) ? httpResult.getMessage() : "");
                }
            }

            @Override
            public String parseData(String message) {
                return message;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", receive_state);
        params.put("", rids);
        // The tag lets the cancelByTag call at the top of this method drop an older request.
        new HttpRequest.Builder().setBaseUrl("https://server.example/api/mobile/").setTag("record/changePullThree").addParams(params).setPost().setPath("record/changePullThree").setLifecycle(getLifecycle()).build().execute(subscriber);
    }

    /**
     * Empties the shared list in place so the adapter sees the change, then resets the total label
     * and the select-all icon if the label view exists in the current layout.
     */
    public void clearSearchResults() {
        if (takeResult != null && takeResult.getList() != null) {
            takeResult.getList().clear();
            adapter.notifyDataSetChanged();
            TextView totalText = ((TextView) getView().getActivity().findViewById(R.id.fragment_month_search_tv_total));
            if (totalText != null) {
                totalText.setText("");
                getView().getSelectAllIcon().setSelected(false);
            }
        }
    }

    /**
     * Sends only the first non-empty key, in this order: mobile, ticket_no, send_no, search_key,
     * mobile_four, ticket_four. For example, with mobileFour "1234" and searchKey "abc" both set,
     * only search_key "abc" is sent. With no key set, a toast is shown, the layout is settled, and
     * no request is made.
     */
    public void loadRecords(final int page, boolean showLoading) {

        final Map params = new HashMap<>();
        if (!StringUtils.isEmpty(searchFilter.getMobile())) {
            params.put("mobile", searchFilter.getMobile());
            // Writing the chosen key back into the field keeps the field showing what was actually
            // searched. This also runs the text watcher, which updates the icon's visibility.
            getView().getInputEdit().setText(params.get("mobile").toString());
        } else if (!StringUtils.isEmpty(searchFilter.getTicketNo())) {
            params.put("ticket_no", searchFilter.getTicketNo());
            getView().getInputEdit().setText(params.get("ticket_no").toString());
        } else if (!StringUtils.isEmpty(searchFilter.getSendNo())) {
            params.put("send_no", searchFilter.getSendNo());
            getView().getInputEdit().setText(params.get("send_no").toString());
        } else if (!StringUtils.isEmpty(searchFilter.getSearchKey())) {
            params.put("search_key", searchFilter.getSearchKey());
            getView().getInputEdit().setText(params.get("search_key").toString());
        } else if (!StringUtils.isEmpty(searchFilter.getMobileFour())) {
            params.put("mobile_four", searchFilter.getMobileFour());
            getView().getInputEdit().setText(params.get("mobile_four").toString());
        } else if (!StringUtils.isEmpty(searchFilter.getTicketFour())) {
            params.put("ticket_four", searchFilter.getTicketFour());
            getView().getInputEdit().setText(params.get("ticket_four").toString());
        } else {
            getView().showToast("");
            applyLoadState(page, 0);
            return;
        }

        // Any earlier pull request is dropped so that an older response cannot overwrite a newer
        // page.
        HttpRequest.cancelByTag("record/pull");
        // Pull gestures already show their own progress, so the dialog is used only when the
        // caller asks for it and the layout is idle.
        if (showLoading && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, true);
        }
        final HttpSubscriber<HttpTakeResult> subscriber = new HttpSubscriber<HttpTakeResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // A size of -1 marks no more data. On page 1 the old rows are cleared so stale
                    // results are not left on screen after a failure.
                    applyLoadState(page, -1);
                    if (page == 1) {
                        clearSearchResults();
                    }
                    updateEmptyView();
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(StringUtils.isEmpty(msg) ? "" : msg);
                    applyLoadState(page, -1);
                    if (page == 1) {
                        clearSearchResults();
                    }
                    updateEmptyView();
                }
            }

            @Override
            public void showResult(HttpResult<HttpTakeResult> httpResult) {
                // Any parsed response clears the dirty flag, so the next load-more continues
                // paging instead of restarting at page 1.
                searchFilter.setDirty(false);
                if (httpResult != null && httpResult.isSuccessfully()) {

                    if (httpResult.getData() == null) {
                        applyLoadState(page, -1);
                        getView().showToast(!StringUtils.isEmpty(httpResult.getMessage()) ? httpResult.getMessage() : "");
                    } else {
                        if (page == 1) {
                            List<HttpTakeResult.TakeList> list = httpResult.getData().getList();
                            if (list == null || list.size() == 0) {
                                getView().showToast("未查询到数据！");
                            }

                            // copyResult replaces and addResult appends, and both work inside the
                            // same takeResult object the adapter already holds.
                            takeResult.copyResult(httpResult.getData());
                        } else {
                            takeResult.addResult(httpResult.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // Uses the size of the returned page, not of the whole list, to decide
                        // whether another page may exist.
                        applyLoadState(page, httpResult.getData().getList() != null ? httpResult.getData().getList().size() : 0);
                        // An empty page leaves pageIndex unchanged. For example, if page 3 comes
                        // back empty, pageIndex stays 2 and the next load-more asks for page 3
                        // again.
                        if (httpResult.getData().getList() != null && httpResult.getData().getList().size() > 0) {
                            pageIndex = page;
                        }
                        clearResultMark();
                    }
                } else {
                    applyLoadState(page, -1);
                    if (page == 1) {
                        clearSearchResults();
                    }
                    getView().showToast(httpResult != null && !StringUtils.isEmpty(httpResult.getMessage()) ? httpResult.getMessage() : "");
                }
                // Selection totals are reset after every response, whether it succeeded or failed.
                TextView totalText = ((TextView) getView().getActivity().findViewById(R.id.fragment_month_search_tv_total));
                if (totalText != null) {
                    totalText.setText("");
                    getView().getSelectAllIcon().setSelected(false);
                }
                updateEmptyView();
            }

            @Override
            public HttpTakeResult parseData(String message) {
                // An empty body parses to null, which showResult handles as a response without
                // data.
                if (!StringUtils.isEmpty(message)) {
                    TypeToken<HttpTakeResult> responseType = new TypeToken<HttpTakeResult>() {
                    };
                    return CommonUtils.getLenientGson().fromJson(message, responseType.getType());
                }
                return null;
            }
        };

        // page and num are added only after a key has been chosen, because the empty-filter path
        // returns before reaching here.
        params.put("page", page);
        params.put("num", pageSize);

        // Always true after initFilters, since date types start at 1.
        if (searchFilter.getDateType() > 0) {
            params.put("date_type", searchFilter.getDateType());
        }

        // The account parameter is sent only for a real account; the "-1" placeholder means all
        // accounts.
        if (!StringUtils.isEmpty(searchFilter.getAccountId()) && !StringUtils.isEqual("-1", searchFilter.getAccountId())) {
            params.put("", searchFilter.getAccountId());
        }
        new HttpRequest.Builder().setBaseUrl("https://server.example/newapi/mobile/").setTag("record/pull").addParams(params)
                .setPost().setPath("record/pull").setLifecycle(getLifecycle())
                .build().execute(subscriber);
    }

    /**
     * First upload step: it asks the server for upload configuration for the photo of the record
     * in pendingRid. The file must exist and pendingRid must be set, otherwise nothing happens. A
     * successful response with configuration hands off to uploadToOss.
     */
    public void uploadImage(final File file) {
        if (StringUtils.isEmpty(pendingRid) || file == null || !file.exists()) {
            return;
        }
        HttpRequest.cancelByTag("upload/miandan");
        getView().showLoading("获取配置信息中...", false, true);
        Map<String, Object> params = new HashMap<>();
        params.put("file[name]", file.getName());
        params.put("file[size]", file.length() + "");
        // The content type is always sent as image/jpeg, whatever the file actually holds.
        params.put("file[type]", "image/jpeg");
        params.put("", pendingRid);
        // The id is consumed here, so a second call without a fresh capture does nothing. The
        // error path below puts it back if the user chooses to retry.
        pendingRid = null;
        HttpSubscriber<HttpOSSResult> subscriber = new HttpSubscriber<HttpOSSResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().showToast("");
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    msg = StringUtils.isEmpty(msg) ? "" : msg;

                    // rid and the File object come from params_bak, attached with setParams below,
                    // because the request parameters only carry the file's name and size.
                    String rid = "";
                    File uploadFile = null;
                    if (this.params != null) {
                        if (this.params.containsKey("")) {
                            rid = this.params.get("").toString();
                        }
                        if (this.params.containsKey("file")) {
                            uploadFile = (File) this.params.get("file");
                        }
                    }
                    // A retry is offered only when both the id and the file are still available.
                    // The file is passed as the dialog's data so onConfirm receives it back.
                    if (StringUtils.isEmpty(rid) || uploadFile == null || !uploadFile.exists()) {
                        getView().showToast(msg);
                    } else {
                        pendingRid = rid;
                        msg += ",是否重新提交?";
                        new MessageDialog(getView().getActivity()).show("", msg,
                                "", "", new MessageDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object data) {
                                        onComplete();
                                        // uploadImage is called again with the restored
                                        // pendingRid, so the whole two-step upload starts over.
                                        if (data != null && data instanceof File) {
                                            File file = (File) data;
                                            if (file == null || !file.exists()) {
                                                return;
                                            }
                                            uploadImage(file);
                                        }
                                    }
                                }, new MessageDialog.CancelCallback() {
                                    @Override
                                    public void onCancel() {
                                        // Declining the retry clears the id so the capture is
                                        // abandoned.
                                        pendingRid = null;
                                    }
                                }, uploadFile);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpOSSResult> httpResult) {

                if (httpResult != null && httpResult.isSuccessfully()) {
                    String rid = "";
                    File uploadFile = null;
                    if (this.params != null) {
                        if (this.params.containsKey("")) {
                            rid = this.params.get("").toString();
                        }
                        if (this.params.containsKey("file")) {
                            uploadFile = (File) this.params.get("file");
                        }
                    }
                    // The OSS step needs the returned configuration, the record id and the file
                    // still on disk; if any is missing, loading ends with a toast.
                    if (httpResult.getData() == null || StringUtils.isEmpty(rid) || uploadFile == null || !uploadFile.exists()) {
                        getView().hideLoading();
                        getView().showToast("");
                        return;
                    }
                    onComplete();
                    // A new loading dialog covers the second request.
                    getView().showLoading("", false, false);
                    uploadToOss(this.params.get("").toString(), httpResult.getData().getConfig(), uploadFile);
                } else {
                    getView().hideLoading();
                    getView().showToast(httpResult != null && !StringUtils.isEmpty(httpResult.getMessage()) ? httpResult.getMessage() : "");
                }
            }

            @Override
            public HttpOSSResult parseData(String message) {
                if (!StringUtils.isEmpty(message)) {
                    TypeToken<HttpOSSResult> responseType = new TypeToken<HttpOSSResult>() {
                    };
                    return CommonUtils.getLenientGson().fromJson(message, responseType.getType());
                }
                return null;
            }
        };

        // This separate map travels with the subscriber so its callbacks can find the record id
        // and the File object after the response arrives.
        Map<String, Object> params_bak = new HashMap<>();
        params_bak.put("", params.get("").toString());
        params_bak.put("file", file);
        subscriber.setParams(params_bak);

        new HttpRequest.Builder().setBaseUrl("https://server.example/api/mobile/").setTag("upload/miandan")
                .addParams(params).setPost().setPath("upload/miandan").setLifecycle(getLifecycle())
                .build().execute(subscriber);
    }

    /**
     * Returns the part before the first "%_%" of the first key whose value contains the given
     * text. Keys are checked in insertion order because the map is a LinkedHashMap. For example,
     * {"12%_%a": "North gate"} searched for "gate" returns "12". A null or empty map, an empty
     * search text, or no match returns null.
     */
    public String findKeyByValue(LinkedHashMap<String, String> linkedMap, String value) {
        if (linkedMap == null || linkedMap.size() == 0 || StringUtils.isEmpty(value)) {
            return null;
        }
        Set<String> keys = linkedMap.keySet();
        for (String key : keys) {
            if (linkedMap.get(key).contains(value)) {
                return key.split("%_%")[0];
            }

        }
        return null;
    }

    /**
     * Fetches the account list. On a successful response, allAccounts is replaced only when the
     * body has a list, and refreshAccountSpinner runs even when it does not, so the placeholder
     * and selection are rebuilt either way. Failures show the server message, or an empty toast.
     */
    public void loadAccounts() {

        HttpRequest.cancelByTag("record/getAllAccount");
        HttpSubscriber<HttpAccountResult> subscriber = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {

                }
            }

            @Override
            public void showError(int code, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> httpResult) {

                if (httpResult != null && httpResult.isSuccessfully()) {
                    if (httpResult.getData() != null && httpResult.getData().getList() != null) {
                        allAccounts = httpResult.getData().getList();
                    }
                    refreshAccountSpinner();
                } else {
                    if (httpResult != null && !StringUtils.isEmpty(httpResult.getMessage())) {
                        getView().showToast(httpResult.getMessage());
                    } else {
                        getView().showToast("");
                    }
                }
            }

            @Override
            public HttpAccountResult parseData(String message) {
                if (!StringUtils.isEmpty(message)) {
                    TypeToken<HttpAccountResult> responseType = new TypeToken<HttpAccountResult>() {
                    };
                    return CommonUtils.getLenientGson().fromJson(message, responseType.getType());
                }
                return null;
            }
        };

        new HttpRequest.Builder().setBaseUrl("https://server.example/api/mobile/").setTag("record/getAllAccount")
                .setPost().setPath("record/getAllAccount")
                .setLifecycle(getLifecycle()).build().execute(subscriber);
    }

    /**
     * Entry point that must be called before anything else. It loads or creates the settings row
     * first, because the account spinner's visibility and the restored search kind depend on it.
     * It then creates takeResult and searchFilter, and only after that calls initRecyclerView and
     * initFilters, which dereference both.
     */
    public void initPage() {

        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();
        }
        // Only an account type of 1 shows the account spinner and fetches accounts. For any other
        // type the spinner stays hidden and no account parameter is ever chosen.
        if (settings.getAccountType() == 1) {
            getView().getSpinner(2).setVisibility(View.VISIBLE);
            loadAccounts();
        } else {
            getView().getSpinner(2).setVisibility(View.GONE);
        }
        getView().getSpinner(1).setSelectIndex(settings.getStockManageIndex());
        // A fresh empty list must exist before initRecyclerView hands it to the adapter.
        takeResult = new HttpTakeResult();
        takeResult.setList(new ArrayList<>());
        searchFilter = new PullManagePresenter.FilterState();
        allAccounts = new ArrayList<>();
        initRecyclerView();
        initFilters();
        clearSearchFocus();
    }

    /**
     * Dispatches a row action by view type: 0 toggles the check, 1 takes a photo, 2 previews the
     * image, 3 changes the receive state, 4 calls the customer and 5 edits the customer, plus the
     * codes 21 to 23 below. Unknown view types are ignored.
     */
    public void onItemAction(int viewType, int position) {
        switch (viewType) {
            case 0:
                toggleCheck(position);
                break;
            case 1:
                takePhoto(position);
                break;
            case 2:
                previewImage(position);
                break;
            case 3: {
                if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
                    // The current state decides the action. State 2 is moved straight to 3, state
                    // 3 is moved back to 2 after a confirmation dialog, and any other state opens
                    // the sign dialog offering the states the row is not in.
                    int receive_state = takeResult.getList().get(position).getReceive_state();
                    String mobile = takeResult.getList().get(position).getMobile();
                    if (receive_state == 2) {
                        // Counts the rows that share this mobile and are still in state 2, the
                        // tapped row included.
                        int count = 0;
                        for (HttpTakeResult.TakeList takeItem : takeResult.getList()) {
                            if (takeItem.getMobile().equals(mobile) && takeItem.getReceive_state() == 2) {
                                count++;
                            }
                        }
                        // When the current search is by last four digits and that full, unmasked
                        // number has more than one row in state 2, the search switches to the full
                        // number and a toast is shown. For example, two rows for the same number
                        // give count 2 and trigger the switch. The state change below is sent in
                        // every case.
                        if (!StringUtils.isEmpty(searchFilter.getMobileFour()) && count > 1 && !mobile.contains("*")) {
                            searchFilter.setMobileFour(mobile);
                            getView().getInputEdit().setText(mobile);
                            getView().getSpinner(1).setSelectIndex(2);
                            getView().showToast("该手机号还有其他未取件，请做处理");
                        }
                        changeReceiveState(takeResult.getList().get(position).getRid(), 3);
                    } else if (receive_state == 3) {
                        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                        // The dialog can only be closed through its buttons, so the confirmation
                        // cannot be dismissed by accident.
                        messageDialog.setCanceledOnTouchOutside(false);
                        messageDialog.setCancelable(false);
                        messageDialog.show("", "是否更改为\"未取件\"状态?",
                                "", "", new MessageDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object data) {
                                        // The row is read at confirmation time using the position
                                        // captured when the dialog was opened.
                                        changeReceiveState(takeResult.getList().get(position).getRid(), 2);
                                    }
                                }, null, null);
                    } else {
                        showSignDialog(receive_state, position);
                    }
                }
                break;
            }
            case 4: {
                // CALL_PHONE is requested first; denial handling is passed on to the shared
                // PermissionCallbacks helper.
                CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE},
                        new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                callMobile(position);
                            }

                            @Override
                            public void onDenied(List<String> perms, String permName, boolean never) {
                                PermissionCallbacks.onDenied(this, perms, permName, never);
                            }
                        });
                break;
            }
            case 5: {
                openCustomerModify(position);
                break;
            }
            // copy the ticket number
            case 23: {
                if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() >= position &&
                        !StringUtils.isEmpty(takeResult.getList().get(position).getTicket_no())) {
                    ClipboardManager manager = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip is stored as plain text with an empty label.
                    manager.setPrimaryClip(ClipData.newPlainText("", takeResult.getList().get(position).getTicket_no()));
                    getView().showToast("复制单号成功");
                }
                break;
            }
            // expand or collapse the item content
            case 21: {
                if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
                    HttpTakeResult.TakeList item = takeResult.getList().get(position);
                    // Flips the row's show-content flag and rebinds only that row.
                    item.setShowContent(!item.isShowContent());
                    adapter.notifyItemChanged(position);
                }
                break;
            }
            // open the reply chat
            case 22: {
                if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
                    HttpTakeResult.TakeList item = takeResult.getList().get(position);
                    // A record whose send failed (send_state 3) cannot open the chat screen. A
                    // send_type of 2 opens it only when sms_send is 1, and every other send type
                    // opens it directly.
                    if (item.getSend_state() == 3) {
                        getView().showToast("发送已失败，不能跳转回复界面");
                        break;
                    }
                    if (item.getSend_type() == 2) {
                        if (item.getSms_send() == 1) {
                            openChat(item);
                        } else {
                            getView().showToast("群呼不能跳转到回复界面");
                        }
                    } else {
                        openChat(item);
                    }
                }
                break;
            }
        }
    }

    /**
     * Opens the customer editor for a row whose mobile PhoneUtils accepts as a phone number; other
     * rows are ignored. The extras carry the row position and mobile, plus any role fields
     * present. The nickname is added only alongside a customer id, the group name only alongside a
     * group id, and localId only when the role is stored in LitePal. Request code 24 identifies
     * the result.
     */
    public void openCustomerModify(int position) {

        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
            HttpTakeResult.TakeList item = takeResult.getList().get(position);
            if (!PhoneUtils.isPhoneNumber(item.getMobile())) {
                return;
            }
            Intent startIntent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);

            startIntent.putExtra("notify", true);
            startIntent.putExtra("pos", position);
            startIntent.putExtra("mobile", item.getMobile());
            if (item.getRole() != null) {
                if (!StringUtils.isEmpty(item.getRole().getCid())) {
                    startIntent.putExtra("", item.getRole().getCid());
                    if (!StringUtils.isEmpty(item.getRole().getNick_name())) {
                        startIntent.putExtra("nickName", item.getRole().getNick_name());
                    }
                }
                if (!StringUtils.isEmpty(item.getRole().getGid())) {
                    startIntent.putExtra("", item.getRole().getGid());
                    if (!StringUtils.isEmpty(item.getRole().getGroup_name())) {
                        startIntent.putExtra("group_name", item.getRole().getGroup_name());
                    }
                }
                if (!StringUtils.isEmpty(item.getRole().getRemark())) {
                    startIntent.putExtra("remark", item.getRole().getRemark());
                }
                if (item.getRole().isSaved()) {
                    startIntent.putExtra("localId", item.getRole().getBaseId());
                }
            }
            getView().getActivity().startActivityForResult(startIntent, 24);
        }
    }

    /**
     * Collects the checked rows and serializes them to JSON with Gson, skipping fields with no
     * name and fields FieldFilter.isExcluded names. The JSON is handed over through the
     * FieldFilter singleton rather than in the intent, then the resend screen opens with request
     * code 17. An empty list returns silently, and a list with nothing checked shows a toast.
     */
    public void sendSelected() {
        if (takeResult == null || takeResult.getList() == null || takeResult.getList().size() == 0) {
            return;
        }
        List source = new ArrayList<>();
        int size = takeResult.getList().size();
        for (int i = 0; i < size; i++) {
            if (takeResult.getList().get(i).isChecked()) {
                source.add(takeResult.getList().get(i));
            }
        }
        if (source.size() == 0) {
            getView().showToast("请先选择需要发送的信息");
            return;
        }
        String json = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        if (f == null || f.getName() == null) {
                            return true;
                        }
                        return FieldFilter.isExcluded(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create().toJson(source);
        Intent startIntent = new Intent(getView().getActivity(), RepeatSendActivity.class);
        FieldFilter.getInstance().setFilterJson(json);
        getView().getActivity().startActivityForResult(startIntent, 17);
    }

    /**
     * Stores the text in the filter slot for the search kind: 0 mobile-four, 1 send_no, 2
     * search_key, 3 mobile, 4 ticket-four, 5 ticket_no, with any other index falling back to
     * send_no. Only that one slot is written, and the others keep their earlier values.
     */
    public void updateSearchKey(String key, int position) {
        switch (position) {
            case 0:
                searchFilter.setMobileFour(key);
                break;
            case 1:
                searchFilter.setSendNo(key);
                break;
            case 2:
                searchFilter.setSearchKey(key);
                break;
            case 3:
                searchFilter.setMobile(key);
                break;
            case 4:
                searchFilter.setTicketFour(key);
                break;
            case 5:
                searchFilter.setTicketNo(key);
                break;
            default:
                searchFilter.setSendNo(key);
                break;
        }
    }

    /**
     * Sets the search field's hint for the selected search kind, with an empty hint for kinds 0, 5
     * and any unknown index.
     */
    public void updateSearchHint(int position) {
        switch (position) {
            case 0:
                getView().getInputEdit().setHint("");
                break;
            case 1: {
                SpannableString ss = new SpannableString("请输入任意三位手机号或单号");
                // On screens narrower than 1080 the long hint uses 11 dip instead of 12, and the
                // span covers the whole string.
                AbsoluteSizeSpan ass = ScreenUtils.getScreenWidth(getView().getActivity()) < 1080 ? new AbsoluteSizeSpan(11, true) : new AbsoluteSizeSpan(12, true);
                ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                getView().getInputEdit().setHint(ss);
                break;
            }
            case 2:
                getView().getInputEdit().setHint("请输入手机号后四位");
                break;
            case 3:
                getView().getInputEdit().setHint("请输入手机号");
                break;
            case 4:
                getView().getInputEdit().setHint("请输入单号后四位");
                break;
            case 5:
                getView().getInputEdit().setHint("");
                break;
            default:
                getView().getInputEdit().setHint("");
                break;
        }
    }

    /**
     * Offers the receive states from 2 to 5, leaving out the row's current state; for example, a
     * current state of 4 gives the options 2, 3 and 5. The dialog reports the chosen option
     * together with a position that decides whether it applies to one row or to all checked rows.
     */
    public void showSignDialog(int defaultReceiveState, int position) {
        List<SignBean> normalSignBeans = new ArrayList<>();
        SignBean signBean = new SignBean();
        if (defaultReceiveState != 2) {
            signBean.setStatus(2);
            signBean.setText("");
            normalSignBeans.add(signBean);
        }
        if (defaultReceiveState != 3) {
            signBean = new SignBean();
            signBean.setStatus(3);
            signBean.setText("");
            normalSignBeans.add(signBean);
        }
        if (defaultReceiveState != 4) {
            signBean = new SignBean();
            signBean.setStatus(4);
            signBean.setText("");
            normalSignBeans.add(signBean);
        }
        if (defaultReceiveState != 5) {
            signBean = new SignBean();
            signBean.setStatus(5);
            signBean.setText("");
            normalSignBeans.add(signBean);
        }
        SignDialog signDialog = new SignDialog(getView().getActivity());
        signDialog.showWithItems(normalSignBeans, new SignDialog.OnSignItemClickListener() {
            @Override
            public void onSignSelected(SignBean signBean, int position) {
                if (takeResult == null || takeResult.getList() == null || takeResult.getList().size() == 0) {
                    return;
                }
                if (position < 0) {
                    // Checked ids are joined with commas, for example "a,b,c", and sent in a
                    // single changeReceiveState call.
                    StringBuilder ridsBuilder = new StringBuilder();
                    // The sublist covers the full range, so it is a view over the same rows, not a
                    // copy.
                    List<HttpTakeResult.TakeList> takeItems = takeResult.getList().subList(0, takeResult.getList().size());
                    int size = takeItems.size();
                    for (int i = 0; i < size; i++) {
                        if (takeItems.get(i).isChecked()) {
                            if (ridsBuilder.length() > 0) {
                                ridsBuilder.append(",");
                            }
                            ridsBuilder.append(takeItems.get(i).getRid());
                        }
                    }
                    if (ridsBuilder.length() > 0) {
                        changeReceiveState(ridsBuilder.toString(), signBean.getStatus());
                    } else {
                        getView().showToast("没有选中标记的信息");
                    }
                } else {
                    if (takeResult.getList().size() > position) {
                        changeReceiveState(takeResult.getList().get(position).getRid(), signBean.getStatus());
                    }
                }
            }
        }, position);
    }

    /**
     * Clears focus now, then after 200 ms calls showKeyboard, which sets the input type, refocuses
     * the field and toggles the keyboard. The Handler is bound to the calling thread's looper, so
     * this must be called on a thread that has one, such as the main thread.
     */
    public void clearSearchFocus() {
        getView().getInputEdit().clearFocus();
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                showKeyboard();
                return false;
            }
        });
        // The message code 1 is not checked by the callback; any message triggers the keyboard.
        handler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * A state of 0 unchecks every row and any other value checks every row, after which the total
     * label, the cancel view and the select-all icon are updated. For example, 7 rows with state 1
     * show "7)", and state 0 empties the label and hides the cancel view.
     */
    public void selectAll(int state) {
        if (takeResult == null || takeResult.getList() == null || takeResult.getList().size() == 0) {
            return;
        }
        for (HttpTakeResult.TakeList takeItem : takeResult.getList()) {
            if (state == 0) {
                takeItem.setChecked(false);
            } else {
                takeItem.setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
        TextView totalText = ((TextView) getView().getActivity().findViewById(R.id.fragment_month_search_tv_total));
        TextView cancelText = ((TextView) getView().getActivity().findViewById(R.id.fragment_month_search_tv_cancel));
        if (state == 0) {
            totalText.setText("");
            cancelText.setVisibility(View.GONE);
            getView().getSelectAllIcon().setSelected(false);
        } else {
            getView().getSelectAllIcon().setSelected(true);
            cancelText.setVisibility(View.VISIBLE);
            totalText.setText("" + takeResult.getList().size() + ")");
        }
    }

    /**
     * For a position within the list, rebinds all rows; negative or out-of-range positions do
     * nothing.
     */
    public void onCustomerUpdated(int position, CustomerLiteapl cusEntity) {
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position &&
                position >= 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the list when the adapter has rows and the empty text otherwise. Each visibility is
     * set only when it differs from what is wanted.
     */
    public void updateEmptyView() {
        if (adapter != null && adapter.getItemCount() > 0) {
            if (getView().getRecyclerView().getVisibility() != View.VISIBLE) {
                getView().getRecyclerView().setVisibility(View.VISIBLE);
            }
            if (getView().getEmptyTextView().getVisibility() != View.GONE) {
                getView().getEmptyTextView().setVisibility(View.GONE);
            }
        } else {
            if (getView().getEmptyTextView().getVisibility() != View.VISIBLE) {
                getView().getEmptyTextView().setVisibility(View.VISIBLE);
            }
            if (getView().getRecyclerView().getVisibility() != View.GONE) {
                getView().getRecyclerView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Second upload step: a multipart form POST of the signed policy fields and the file, under
     * the name "file", to the configured host. The object key is dir + savefile, and the resulting
     * URL host + "/" + dir + savefile is kept in params_bak; for example, host "h", dir "d/" and
     * savefile "x.jpg" give the key "d/x.jpg" and the URL "h/d/x.jpg". On success, the row with
     * the matching rid is marked uploaded.
     */
    public void uploadToOss(final String rid, HttpOSSResult.OSSConfig ossConfig, File uploadFile) {

        // Cancels any pending request tagged with this host before the new upload starts.
        HttpRequest.cancelByTag(ossConfig.getHost());
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", ossConfig.getAccessid());
        params.put("callback", ossConfig.getCallback());
        params.put("policy", ossConfig.getPolicy());
        params.put("signature", ossConfig.getSignature());
        params.put("key", ossConfig.getDir() + ossConfig.getSavefile());
        params.put("auto-orient", "0");

        Map<String, File> files = new HashMap<>();
        files.put("file", uploadFile);

        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().showToast("");
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("");
                    } else {
                        getView().showToast(msg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> httpResult) {
                getView().hideLoading();
                if (httpResult != null && httpResult.isSuccessfully()) {
                    getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "" : httpResult.getMessage());
                    String rid = "";
                    String url = "";
                    // rid and url are read back from params_bak, set at the end of this method.
                    if (this.params != null) {
                        if (this.params.containsKey("")) {
                            rid = this.params.get("").toString();
                        }
                        if (this.params.containsKey("url")) {
                            url = this.params.get("url").toString();
                        }
                    }
                    // Linear search by record id; only the first match is updated, then the loop
                    // stops.
                    for (int i = 0; i < takeResult.getList().size(); i++) {
                        if (takeResult.getList().get(i).getRid().equals(rid)) {
                            // Both branches set is_upload to 1 and store the upload URL followed
                            // by "?" and the string UriHolder.getUri returns.
                            if (!StringUtils.isEmpty(takeResult.getList().get(i).getUrl())) {
                                String uri = UriHolder.getUri();
                                if (takeResult.getList().get(i).getUrl().endsWith(uri)) {
                                    uri = UriHolder.getUri();
                                }
                                takeResult.getList().get(i).setIs_upload(1);
                                takeResult.getList().get(i).setUrl(url + "?" + uri);
                            } else {
                                takeResult.getList().get(i).setIs_upload(1);
                                takeResult.getList().get(i).setUrl(url + "?" + UriHolder.getUri());
                            }
                            break;
                        }
                    }
                } else {
                    getView().showToast(httpResult != null && !StringUtils.isEmpty(httpResult.getMessage()) ? httpResult.getMessage() : "");
                }
                // Rebinds after both success and failure, so a row updated above is redrawn.
                adapter.notifyDataSetChanged();
            }

            // Upload progress is not shown.
            @Override
            public void onProgress(File file, long contentLength, long bytesRead, float progress, int id, int total) {
            }

            @Override
            public String parseData(String message) {
                return message;
            }
        };
        Map<String, Object> params_bak = new HashMap<>();
        params_bak.put("", rid);
        params_bak.put("isUpload", true);
        params_bak.put("url", ossConfig.getHost() + "/" + ossConfig.getDir() + ossConfig.getSavefile());
        subscriber.setParams(params_bak);
        // upload sends the files map along with the form fields, unlike execute used for the other
        // requests.
        new HttpRequest.Builder().setBaseUrl(ossConfig.getHost()).setTag("")
                .addParams(params).setFiles(files).setPath(ossConfig.getHost())
                .setLifecycle(getLifecycle()).build().upload(subscriber);
    }

    /**
     * Runs the base cleanup first, then clears every search key and drops the references to the
     * filter, the list, the adapter and the settings. A preview dialog that is still showing is
     * cancelled, and the shared list is emptied before it is detached from takeResult.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchFilter != null) {
            searchFilter.setTicketFour(null);
            searchFilter.setMobileFour(null);
            searchFilter.setMobile(null);
            searchFilter.setTicketNo(null);
            searchFilter.setSendNo(null);
            searchFilter.setSearchKey(null);
            searchFilter = null;
        }
        if (previewDialog != null) {
            if (previewDialog.isShowing()) {
                previewDialog.cancel();
            }
            previewDialog = null;
        }
        if (takeResult != null) {
            if (takeResult.getList() != null) {
                takeResult.getList().clear();
                takeResult.setList(null);
            }
            takeResult = null;
        }
        adapter = null;
        pendingRid = null;
        settings = null;
    }
}
