/*
 * Drives a customer list screen for one group, keeping an in-memory page list that the
 * RecyclerView adapter displays, and a LitePal cache of customers on the device. initView must run
 * first: it builds the adapter, the shared list, the search buffer and the settings menu entries
 * that the other methods read. Paged loads and searches go through loadCustomers, whose callback
 * replaces or appends rows and then updates the selection and empty-state views. Single delete,
 * batch delete, batch regrouping and contact upload each post one request, then update the list,
 * remove or resync cached rows, and trigger a refresh. The two popup menus are built on first use
 * and reused afterwards; the text of the first button records which batch action is pending.
 */
package app.post.pull;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.NewDeleteItemDialog;
import com.prinonia.xbd.view.adapters.ListCustomerAdapter2;
import com.prinonia.xbd.view.adapters.SearchModeDropAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.Customer;
import com.prinonia.xbd.view.ui.notice.bean.HttpCusGroupResult;
import com.prinonia.xbd.view.ui.notice.bean.HttpCustomerLiteaplResult;
import com.prinonia.xbd.view.ui.notice.bean.HttpCustomerResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.customer.CustomerGroupModifyActivity;
import com.prinonia.xbd.view.ui.notice.customer.CustomerListActivity;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.MobileListLitpal;
import com.prinonia.xbd.view.widget.NoLastLineDividerItemDecoration;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.AppConstants;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.main.core.ui.base.mvp.BaseView;
import app.ui.main.common.util.StringUtils;
import app.view.ButtonFormView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Presenter for one customer list, whose gid is getView().getGroupId(). It handles paged loading and
 * search, single and batch delete, batch regrouping, contact upload, and syncing the LitePal
 * cache.
 */
public class CustomerPresenter extends BasePresenter<ButtonFormView, BaseView> {
    /**
     * Shows customerResult's list; every change to that list below is followed by a notify call on
     * this adapter.
     */
    private MultiTypeAdapter adapter;
    /**
     * Holds the displayed rows; onDestroy sets it to null, so the list methods here must not run
     * after that.
     */
    private HttpCustomerResult customerResult;
    /**
     * page is the last page that loaded successfully, so load-more asks for page + 1; pageSize is
     * sent as "num" and also decides whether another page may exist.
     */
    private int page = 1, pageSize = 10;
    /**
     * Current search text, kept across load-more requests and edited in place; a pull-to-refresh
     * clears it.
     */
    private StringBuilder searchKey;

    private PopupWindow settingPopup;//设置
    /**
     * Settings menu entries, fixed in initView from the screen title; onSettingSelected acts on
     * the entry text, not its position.
     */
    private List<String> settingItems;
    private SearchModeDropAdapter settingAdapter;

    private PopupWindow groupPopup;
    /**
     * Titles shown in the regroup popup, refilled from groups each time batchGroup runs.
     */
    private List<String> groupNames;
    private SearchModeDropAdapter groupAdapter;

    /**
     * Groups passed in by the caller, with untitled entries removed; null means batch regrouping
     * does nothing.
     */
    private List<HttpCusGroupResult.CusGroup> groups;

    public CustomerPresenter(ButtonFormView view, BaseView baseView) {
        super(view, baseView);
    }


    /**
     * Returns every row as "name,mobile" with rows joined by ";" and no trailing ";", an empty
     * string when the cursor has no rows, and null when the URI is null or the query returns no
     * cursor.
     */
    public String readPhoneContacts(Uri u) {
        ContentResolver cr = getView().getBaseActivity().getContentResolver();
        String[] projections = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        if (null != u) {
            cursor = cr.query(u, projections, null, null, null);
        }
        if (null != cursor) {
            StringBuilder sb = new StringBuilder();
            while (cursor.moveToNext()) {
                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String mobile = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                //去掉号码中的 - 和空格
                if (null != mobile) mobile = mobile.replaceAll("-", " ").replaceAll(" ", "");
                // Commas and semicolons are the field and row separators of the result, so they
                // are turned into spaces inside names.
                if (null != contactName) contactName = contactName.replace(",", " ").replace(";", " ");
                sb.append(contactName + "," + mobile + ";");
            }
            String customer = sb.toString();
            // Each row ends with ";", so only a non-empty result contains one; e.g. "A,1;B,2;" is
            // trimmed to "A,1;B,2".
            if (sb.toString().contains(";")) {
                customer = sb.deleteCharAt(sb.length() - 1).toString();
            }
            // The cursor is closed only on this path; the early null returns never open one.
            cursor.close();
            return customer;
        }
        return null;
    }

    public void initView() {
        // Group list for the regroup popup; it comes in as a serializable extra, and entries
        // without a title are dropped because a title is the only thing shown and matched later.
        groups = (List<HttpCusGroupResult.CusGroup>) getView().getBaseActivity().getIntent().getSerializableExtra("group_data");
        if (groups != null) {
            // Removal goes through the iterator so the list can be changed while it is walked.
            for (Iterator<HttpCusGroupResult.CusGroup> it = groups.iterator(); it.hasNext(); ) {
                HttpCusGroupResult.CusGroup value = it.next();
                if (TextUtils.isEmpty(value.getTitle())) it.remove();
            }
        }

        RecyclerView rv = getView().getRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getBaseActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        // The adapter is given this list below, so it has to exist before any load result arrives.
        customerResult = new HttpCustomerResult();
        customerResult.setList(new ArrayList<Customer>());

        adapter = new MultiTypeAdapter();

        ListCustomerAdapter2 binder = new ListCustomerAdapter2(0);
        binder.setOnItemClickListener(new ListCustomerAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int viewId) {
                // Guards against a click on a row index the list no longer has, for instance after
                // a delete.
                if (null == customerResult.getList() || customerResult.getList().size() <= position) return;
                // viewId 1 opens the edit screen and passes the row position so updateCustomerAt
                // can patch the same row later.
                if (viewId == 1) {
                    Intent intent = new Intent(getView().getBaseActivity(), CustomerModifyActivity2.class);
                    intent.putExtra("cid", customerResult.getList().get(position).getCid());
                    intent.putExtra("gid", getView().getBaseActivity().getIntent().getStringExtra("gid"));
                    intent.putExtra("pos", position);
                    getView().getBaseActivity().startActivityForResult(intent, CustomerListActivity.REQUEST_EDIT_CUSTOMER);
                } else if (viewId == 2) {
                    MessageDialog dialog = new MessageDialog(getView().getBaseActivity());
                    Customer customer = customerResult.getList().get(position);
                    dialog.show("删除 " + customer.getMobile(), "删除后无法恢复，请三思0.0", "取消",
                            "确定", new MessageDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm(Object obj) {
                                    if (null != obj && obj instanceof Customer) {
                                        Customer customer = (Customer) obj;
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("cid", customer.getCid());
                                        map.put("mobile", customer.getMobile());
                                        deleteCustomer(map);
                                    }
                                }
                            }, null, customer);
                } else if (viewId == 3) {
                    Customer customer = customerResult.getList().get(position);
                    customer.setChecked(!customer.isChecked());
                    adapter.notifyItemChanged(position);

                    updateSelectionView();
                }
            }
        });
        adapter.register(Customer.class, binder);
        adapter.setItems(customerResult.getList());
        rv.setAdapter(adapter);
        int space = (int) getView().getBaseActivity().getResources().getDimension(R.dimen.dp_8);
        rv.addItemDecoration(new SpacesItemDecoration(space));

        // Load-more stays off until a page returns a full pageSize of rows.
        getView().getRefreshLayout().setNoMoreData(true);
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passing null keeps the stored search text, so the next page uses the same
                // filter.
                loadCustomers(page + 1, null);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // searchKey is created further down in initView, after this listener is set; it
                // has to exist before the first refresh callback fires.
                if (searchKey.length() > 0) {
                    searchKey.delete(0, searchKey.length());
                }
                loadCustomers(1, null);
            }
        });

        searchKey = new StringBuilder();

        settingItems = new ArrayList<>();
        groupNames = new ArrayList<>();
        String title = getView().getBaseActivity().getIntent().getStringExtra("title");
        // Only the phone-contacts list gets the re-upload entry, and it comes first.
        if (!TextUtils.isEmpty(title) && title.equals("手机通讯录")) {
            settingItems.add("重新上传");
            settingItems.add("批量删除");
            settingItems.add("批量分组");
        } else {
            settingItems.add("批量删除");
            settingItems.add("批量分组");
            // Group editing is left out for the two list titles checked here and for gid "0".
            if (!"黑名单".equals(title) && !"白名单".equals(title) && !"0".equals(getView().getGroupId())) {
                settingItems.add("编辑分组");
            }
        }
    }

    /**
     * Loads customer changes from the server and applies them to the LitePal cache by cid; it does
     * not touch the displayed list.
     */
    public void syncLocalCustomers(BaseActivity activity) {
        getView().showLoading("更新数据中...", false, false);
        // Cancels an earlier sync so two responses never write the cache at the same time.
        HttpRequest.cancelByTag("customer/fbyCusList");
        SharedPreferences sp = getView().getBaseActivity().getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        HttpSubscriber<HttpCustomerLiteaplResult> subscriber = new HttpSubscriber<HttpCustomerLiteaplResult>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showResult(HttpResult<HttpCustomerLiteaplResult> data) {
                // Hides the loading dialog at once, without the finishing checks the other two
                // callbacks make.
                getView().hideLoading();
                // An empty or failed response returns here, before the stored time is written.
                if (null == data || !data.isSuccessfully() || null == data.getData() ||
                        null == data.getData().list || data.getData().list.size() <= 0)
                    return;
                for (HttpCustomerLiteaplResult.Customer customer : data.getData().list) {
                    // Status 0 removes the cached row with this cid; status 1 inserts or updates
                    // it; any other status is skipped.
                    if (customer.status == 0) {//删除
                        CustomerLiteapl liteapl = LitePal.where("cid=?", customer.cid).findFirst(CustomerLiteapl.class);
                        if (liteapl != null) liteapl.delete();
                    } else if (customer.status == 1) {//新增或更新
                        CustomerLiteapl liteapl = LitePal.where("cid=?", customer.cid).findFirst(CustomerLiteapl.class);
                        if (liteapl == null) {
                            liteapl = new CustomerLiteapl();
                            liteapl.setCid(customer.cid);
                            // An empty server gid is stored as "0", the same value initView checks
                            // for.
                            liteapl.setGid(TextUtils.isEmpty(customer.gid) ? "0" : customer.gid);
                            liteapl.setNick_name(customer.nick_name);
                            liteapl.setRemark(customer.remark);
                            liteapl.setMobile(customer.mobile);
                            liteapl.setGroup_name(customer.group_name);
                            liteapl.save();
                        } else {
                            long baseObjId = liteapl.getBaseId();
                            liteapl.setCid(customer.cid);
                            liteapl.setGid(TextUtils.isEmpty(customer.gid) ? "0" : customer.gid);
                            liteapl.setNick_name(customer.nick_name);
                            liteapl.setRemark(customer.remark);
                            liteapl.setMobile(customer.mobile);
                            liteapl.setGroup_name(customer.group_name);
                            // Updates the existing row through its LitePal id, so no second row
                            // with this cid is created.
                            liteapl.update(baseObjId);
                        }
                    }
                }
                // commit writes the preference synchronously, on the thread that runs this
                // callback.
                sp.edit().putInt(AppConstants.KEY_TIME, data.getData().time).commit();
            }

            @Override
            public HttpCustomerLiteaplResult parseData(String s) {
                if (!StringUtils.isEmpty(s)) {
                    return CommonUtils.getLenientGson().fromJson(s, HttpCustomerLiteaplResult.class);
                }
                return null;
            }
        };
        Map<String, Object> map = new HashMap<>();
        // The request always sends time 0; the stored time is written above but not read in this
        // method.
        map.put("time", 0);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("customer/fbyCusList")
                .setParams(map)
                .setPost()
                .setPath("customer/fbyCusList")
                .setLifecycle(activity)
                .build()
                .execute(subscriber);
    }

    /**
     * page is the page to request; a non-empty searchKey replaces the stored search text, and null
     * or empty keeps it.
     */
    public void loadCustomers(int page, String searchKey) {
        // Cancels any list request still running so a late response cannot overwrite a newer one.
        HttpRequest.cancelByTag("customer/fbyCustomerList");
        if (!StringUtils.isEmpty(searchKey)) {
            if (this.searchKey.length() > 0) {
                this.searchKey.delete(0, this.searchKey.length());
            }
            this.searchKey.append(searchKey);
        }
        // The loading dialog is shown only when the refresh layout is not already showing its own
        // refresh or load-more indicator.
        RefreshState state = getView().getRefreshLayout().getState();
        if (state != RefreshState.Refreshing && state != RefreshState.Loading) {
            getView().showLoading("获取中...", false, true);
        }
        HttpSubscriber<HttpCustomerResult> subscriber = new HttpSubscriber<HttpCustomerResult>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    finishRefresh(false);
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("获取失败");
                    } else {
                        getView().showToast(msg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpCustomerResult> data) {
                // The request map set on the subscriber comes back as params, so the page number
                // is read from there instead of from this method's argument.
                if (null != data && data.isSuccessfully()) {
                    finishRefresh(true);
                    if (data.getData() == null) {
                        // A successful but empty payload clears the list unless the request was a
                        // later page, which keeps the rows already shown.
                        if (!(null != params && params.get("page") instanceof Integer
                                && (Integer) params.get("page") != 1)) {
                            customerResult.getList().clear();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (null == params || !params.containsKey("page")
                                || !(params.get("page") instanceof Integer)) {
                            customerResult.getList().clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            int page = Integer.valueOf(params.get("page").toString());
                            //判断是否有更多的数据
                            if (null != data.getData().getList()
                                    && data.getData().getList().size() >= pageSize) {
                                getView().getRefreshLayout().setNoMoreData(false);
                            } else {
                                getView().getRefreshLayout().setNoMoreData(true);
                            }
                            if (page == 1) {//如果是第一页 替换列表数据
                                customerResult.copyResult(data.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                // Appending example: 10 rows shown and page 2 returns 4 rows, so 4
                                // items are inserted at index 10 and load-more is turned off
                                // because 4 < 10.
                                int lastSize = customerResult.getList().size();
                                customerResult.addResult(data.getData());
                                if (customerResult.getList().size() - lastSize > 0) {
                                    adapter.notifyItemRangeInserted(lastSize, customerResult.getList().size() - lastSize);
                                }
                            }
                            // The page field changes only after a successful load, so a failed
                            // load-more asks for the same next page again.
                            CustomerPresenter.this.page = page;
                        }
                    }
                } else {
                    finishRefresh(false);
                    getView().showToast(data == null || StringUtils.isEmpty(data.getMessage()) ? "获取失败" : data.getMessage());
                    int page = 1;
                    if (null != params && params.containsKey("page") &&
                            params.get("page") instanceof Integer) {
                        page = Integer.valueOf(params.get("page").toString());
                    }
                    // A failed first page empties the list; a failed later page leaves the rows
                    // already shown.
                    if (page == 1) {//如果是第一页了 执行清空列表操作
                        customerResult.getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs on both the success and failure branches of a response, but not from
                // showError.
                updateSelectionView();
            }

            @Override
            public HttpCustomerResult parseData(String s) {
                if (!StringUtils.isEmpty(s)) {
                    return CommonUtils.getLenientGson().fromJson(s, HttpCustomerResult.class);
                }
                return null;
            }
        };

        // The same map is sent and set on the subscriber, so the page read back in showResult is
        // the page that was asked for.
        Map<String, Object> map = new HashMap<>();
        map.put("gid", getView().getGroupId());
        map.put("num", pageSize);
        map.put("page", page);
        if (this.searchKey.length() > 0) {
            map.put("search_key", this.searchKey.toString());
        }
        subscriber.setParams(map);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("customer/fbyCustomerList")
                .addParams(map)
                .setPost()
                .setPath("customer/fbyCustomerList")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    @Override
    public void onDestroy() {
        // Removes the row click listener, which refers back to this presenter, from the single
        // registered binder at index 0.
        if (null != adapter && adapter.getTypePool().size() > 0) {
            ListCustomerAdapter2 binder = (ListCustomerAdapter2) adapter.getTypePool().getItemViewBinder(0);
            if (null != binder) binder.setOnItemClickListener(null);
        }
        // Clears and drops the row list; callbacks that run afterwards will find customerResult
        // null.
        if (customerResult != null) {
            if (customerResult.getList() != null) {
                customerResult.getList().clear();
            }
            customerResult.setList(null);
            customerResult = null;
        }
        super.onDestroy();
    }

    /**
     * Ends whichever indicator the refresh layout shows; if it shows neither, the loading dialog
     * is hidden instead.
     */
    public void finishRefresh(boolean refreshWorkSuccess) {//加载或刷新结束
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {//如果是刷新状态
            getView().getRefreshLayout().finishRefresh(refreshWorkSuccess);//刷新结束
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(refreshWorkSuccess);
        } else {
            getView().hideLoading();
        }
    }

    /**
     * Cancels every request made through HttpRequest, not only the tags used here.
     */
    public void cancelRequests() {
        HttpRequest.cancelAll();
    }

    /**
     * params needs "cid" to remove the row from the list and "mobile" to remove the cached record;
     * either key may be missing.
     */
    public void deleteCustomer(Map<String, Object> params) {
        HttpRequest.cancelByTag("customer/dellCustomer");
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    finishRefresh(false);
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("删除失败");
                    } else {
                        getView().showToast(msg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> data) {
                if (null != data && data.isSuccessfully()) {
                    finishRefresh(true);
                    getView().showToast(StringUtils.isEmpty(data.getMessage()) ? "删除成功" : data.getMessage());
                    if (null != params && params.containsKey("cid")) {
                        // Removes only the first row with this cid and notifies that one position.
                        String cid = this.params.get("cid").toString();
                        int size = customerResult.getList().size();
                        for (int i = 0; i < size; i++) {
                            if (StringUtils.equals(cid, customerResult.getList().get(i).getCid())) {
                                customerResult.getList().remove(i);
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                    if (null != params && params.containsKey("mobile")) {
                        // Cached customers are removed by mobile number, not cid, and the delete
                        // runs in the background.
                        LitePal.deleteAllAsync(CustomerLiteapl.class, "mobile=?",
                                this.params.get("mobile").toString()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {

                            }
                        });
                    }
                    // A full reload follows the local removal so the list matches the server.
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    finishRefresh(false);
                    getView().showToast(data == null || StringUtils.isEmpty(data.getMessage()) ? "删除失败" : data.getMessage());
                }
            }

            @Override
            public String parseData(String s) {
                return s;
            }
        };
        // Set on the subscriber so showResult can read the cid and mobile after the response.
        subscriber.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("customer/dellCustomer")
                .addParams(params)
                .setPost()
                .setPath("customer/dellCustomer")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    public void setBatchMode(boolean enable) {
        // Index 0 is the only binder initView registers, for Customer rows.
        ListCustomerAdapter2 binder = (ListCustomerAdapter2) adapter.getTypePool().getItemViewBinder(0);
        if (null != binder) {
            binder.setSelectMode(enable);
        }
        // A full rebind is needed because select mode changes how every visible row is drawn.
        adapter.notifyDataSetChanged();
        // Batch mode shows container2, the anchor used for the regroup popup, and hides the card
        // view; leaving batch mode swaps them back.
        getView().getContainer2().setVisibility(enable ? View.VISIBLE : View.GONE);
        getView().getCardView().setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    /**
     * 上传通讯录
     */
    public void uploadContacts(String customer) {

        // customer is the "name,mobile;..." string from readPhoneContacts and is imported into the
        // current group.
        HttpRequest.cancelByTag("customer/batchimport");
        getView().showLoading("上传中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    finishRefresh(false);
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("上传失败");
                    } else {
                        getView().showToast(msg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> data) {
                if (null != data && data.isSuccessfully()) {
                    finishRefresh(true);
                    getView().showToast(StringUtils.isEmpty(data.getMessage()) ? "上传成功" : data.getMessage());
                    // After a successful import the list reloads and the LitePal cache is
                    // resynced, so both show the new customers.
                    getView().getRefreshLayout().autoRefresh();
                    syncLocalCustomers(getView().getBaseActivity());
                } else {
                    finishRefresh(false);
                    getView().showToast(data == null || StringUtils.isEmpty(data.getMessage()) ? "上传失败" : data.getMessage());
                }
            }

            @Override
            public String parseData(String s) {
                return s;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("customer", customer);
        params.put("gid", getView().getGroupId());
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("customer/batchimport")
                .addParams(params)
                .setPost()
                .setPath("customer/batchimport")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * The phone-contacts list imports from the device; every other list opens the add screen.
     */
    public void onAddClick() {
        String title = getView().getBaseActivity().getIntent().getStringExtra("title");
        if (StringUtils.equals(title, "手机通讯录")) {
            importContacts();
        } else {
            openCustomerAdd();
        }
    }

    public void onBatchAction() {
        // The first button's text is set by onSettingSelected when batch mode starts; any other
        // text does nothing.
        if ("批量删除".equals(getView().getFirstButton().getText().toString())) {
            batchDelete();
        } else if ("批量分组".equals(getView().getFirstButton().getText().toString())) {
            batchGroup();
        }
    }

    private void importContacts() {
        CommonUtils.requestPermissions(getView().getBaseActivity(), new String[]{Manifest.permission.READ_CONTACTS},
                new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        // Reads every phone entry in the device's contacts, not a single picked
                        // contact.
                        String contacts = readPhoneContacts(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        if (!TextUtils.isEmpty(contacts)) {
                            uploadContacts(contacts);
                        } else {
                            getView().showToast("未获取到通讯录数据");
                        }
                    }
                });
    }

    // 打开系统联系人列表选取电话号码
    private void pickPhoneContact() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("vnd.android.cursor.dir/phone_v2");
        getView().getBaseActivity().startActivityForResult(intent, CustomerListActivity.REQUEST_PICK_CONTACT);
    }

    public void openCustomerAdd() {
        Intent intent = new Intent(getView().getBaseActivity(), CustomerModifyActivity2.class);
        intent.putExtra("gid", getView().getGroupId());
        // Passes the current gid along.
        getView().getBaseActivity().startActivityForResult(intent, CustomerListActivity.REQUEST_REFRESH);
    }

    /**
     * Collects the checked rows' cids and mobiles; nothing is sent until the dialog is confirmed.
     */
    private void batchDelete() {
        StringBuilder ids = new StringBuilder();
        List<String> mobiles = new ArrayList<>();
        for (Customer customer : customerResult.getList()) {
            if (customer.isChecked()) {
                ids.append(customer.getCid() + ",");
                mobiles.add(customer.getMobile());
            }
        }
        if (TextUtils.isEmpty(ids.toString())) {
            getView().showToast("请先选择要删除的客户");
            return;
        }
        // Every cid is followed by a comma, so a non-empty builder always ends with one; e.g.
        // "5,9," becomes "5,9".
        StringBuilder tempIds = ids;
        if (ids.toString().contains(",")) tempIds = ids.deleteCharAt(ids.length() - 1);
        NewDeleteItemDialog deleteItemDialog = new NewDeleteItemDialog(getView().getBaseActivity());
        // The anonymous listener needs a variable that is never reassigned, and tempIds may be, so
        // it is copied here.
        StringBuilder finalIds = tempIds;
        deleteItemDialog.setOnConfirmClickListener(new NewDeleteItemDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                deleteCustomersRemote(finalIds.toString(), mobiles);
            }
        });
        deleteItemDialog.show();
    }

    private void batchGroup() {
        // Without groups there is nothing to offer, so the popup is not shown.
        if (null == groups) return;
        groupNames.clear();
        for (HttpCusGroupResult.CusGroup group : groups) {
            groupNames.add(group.getTitle());
        }
        // These ids are only checked for emptiness; onGroupSelected collects the checked cids
        // again after a group is chosen.
        StringBuilder ids = new StringBuilder();
        for (Customer customer : customerResult.getList()) {
            if (customer.isChecked()) {
                ids.append(customer.getCid() + ",");
            }
        }
        if (TextUtils.isEmpty(ids.toString())) {
            getView().showToast("请先选择要分组的客户");
            return;
        }
        showGroupPopup(getView().getContainer2());
    }

    /**
     * ids is a comma-separated cid list sent with the current gid; mobiles are used only for
     * cleaning the cache afterwards.
     */
    private void deleteCustomersRemote(String ids, List<String> mobiles) {
        HttpRequest.cancelByTag("customer/delgroup");
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    finishRefresh(false);
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("删除失败");
                    } else {
                        getView().showToast(msg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> data) {
                if (null != data && data.isSuccessfully()) {
                    finishRefresh(true);
                    getView().showToast(StringUtils.isEmpty(data.getMessage()) ? "删除成功" : data.getMessage());
                    // Every checked row is removed, on the assumption that the selection has not
                    // changed since the dialog was confirmed.
                    Iterator<Customer> it = customerResult.getList().iterator();
                    while (it.hasNext()) {
                        Customer item = it.next();
                        if (item.isChecked()) {
                            it.remove();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Each non-empty mobile is removed from both cache tables; a null or empty
                    // mobile has nothing to match and is skipped.
                    for (String mobile : mobiles) {
                        if (!TextUtils.isEmpty(mobile)) {
                            LitePal.deleteAllAsync(CustomerLiteapl.class, "mobile=?",
                                    mobile).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {

                                }
                            });
                            LitePal.deleteAllAsync(MobileListLitpal.class, "mobile=?", mobile).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {

                                }
                            });
                        }
                    }
                    // Reloads from the server and leaves batch mode once the local cleanup has
                    // started.
                    getView().getRefreshLayout().autoRefresh();
                    setBatchMode(false);
                } else {
                    finishRefresh(false);
                    getView().showToast(data == null || StringUtils.isEmpty(data.getMessage()) ? "删除失败" : data.getMessage());
                }
            }

            @Override
            public String parseData(String s) {
                return s;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("gid", getView().getGroupId());
        params.put("ids", ids);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("customer/delgroup")
                .addParams(params)
                .setPost()
                .setPath("customer/delgroup")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * Updates the selection counter, the empty-state views and their texts from the current list.
     */
    private void updateSelectionView() {
        //判断是否全选
        int count = 0;
        for (Customer customer : customerResult.getList()) {
            if (customer.isChecked()) {
                count++;
            }
        }
        // Also true for an empty list (0 == 0), which gives "全选(0)" with the icon not selected;
        // e.g. 3 of 10 checked gives "已选(3)".
        if (count == customerResult.getList().size()) {
            getView().getImageView().setSelected(count == 0 ? false : true);
            getView().getTextView().setText("全选(" + count + ")");
        } else {
            getView().getImageView().setSelected(false);
            getView().getTextView().setText("已选(" + count + ")");
        }
        // An empty list shows the empty-state container and hides the list layout; otherwise the
        // reverse.
        if (customerResult.getList().size() == 0) {
            getView().getContainer().setVisibility(View.VISIBLE);
            getView().getLayout().setVisibility(View.GONE);
        } else {
            getView().getLayout().setVisibility(View.VISIBLE);
            getView().getContainer().setVisibility(View.GONE);
        }
        String title = getView().getBaseActivity().getIntent().getStringExtra("title");
        if (StringUtils.equals(title, "手机通讯录")) {
            getView().getTextView2().setText("暂无上传通讯录，请上传");
            getView().getSecondButton().setText("上传通讯录");
        } else {
            getView().getTextView2().setText("暂无数据");
            getView().getSecondButton().setText("去添加");
        }
    }

    /**
     * pos is the position sent to the edit screen; liteapl holds the values it saved.
     */
    public void updateCustomerAt(int pos, CustomerLiteapl liteapl) {
        if (null != customerResult && null != customerResult.getList()) {
            // A customer moved to another group no longer belongs here, so the first page is
            // reloaded instead of patching a row.
            if (!getView().getGroupId().equals(liteapl.getGid())) {
                loadCustomers(1, null);
            } else {
                // Updates the row in place only if pos is still in range; the group name is not
                // copied.
                if (customerResult.getList().size() > pos) {
                    Customer customer = customerResult.getList().get(pos);
                    customer.setCid(liteapl.getCid());
                    customer.setNick_name(liteapl.getNick_name());
                    customer.setMobile(liteapl.getMobile());
                    customer.setRemark(liteapl.getRemark());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * status 0 clears every checkbox and any other value checks them all; an empty list returns
     * without changing the labels.
     */
    public void selectAll(int status) {
        if (null == customerResult || customerResult.getList() == null ||
                customerResult.getList().size() == 0) return;
        for (Customer customer : customerResult.getList()) {
            if (status == 0) {
                customer.setChecked(false);
            } else {
                customer.setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
        if (status == 0) {
            getView().getImageView().setSelected(false);
            // After clearing, the label has no count, while updateSelectionView would write
            // "已选(0)".
            getView().getTextView().setText("全选");
        } else {
            getView().getImageView().setSelected(true);
            getView().getTextView().setText("全选(" + customerResult.getList().size() + ")");
        }
    }

    /**
     * Builds the regroup popup once and reuses it afterwards; the items come from groupNames.
     */
    public void showGroupPopup(View v) {
        BaseActivity act = getView().getBaseActivity();
        if (null == groupPopup) {
            View contentView = View.inflate(act, R.layout.filter_customer_manager_group, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_group_list);
            View maskView = contentView.findViewById(R.id.maskView);
            groupAdapter = new SearchModeDropAdapter(groupNames);
            recyclerView.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(groupAdapter);
            recyclerView.addItemDecoration(new NoLastLineDividerItemDecoration(act, 1));
            groupAdapter.setOnItemClickListener((adapter, view1, position) -> onGroupItemClick(adapter, view1, position));
            maskView.setOnClickListener((v1) -> onGroupMaskClick(v1));
            // A focusable popup, with a background set, closes on an outside touch or the back
            // key.
            groupPopup = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            groupPopup.setBackgroundDrawable(dw);
            groupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {


                }
            });

        }
        int height = (int) getView().getBaseActivity().getResources().getDimension(R.dimen.dp_180);
        // showAsDropDown puts the popup's top at the anchor's bottom plus the offset; subtracting
        // the anchor height and the dp_180 size puts the top dp_180 above the anchor's top.
        groupPopup.showAsDropDown(v, 0, -(height + v.getMeasuredHeight()), Gravity.START);
    }

    /**
     * The choice is handled before the popup is dismissed.
     */
    private void onGroupItemClick(BaseQuickAdapter adapter, View view, int position) {
        onGroupSelected(position);
        groupPopup.dismiss();
    }

    private void onGroupMaskClick(View view) {
        groupPopup.dismiss();
    }

    /**
     * The group is found by title; if two groups share a title, the last one wins.
     */
    private void onGroupSelected(int position) {
        if (position >= groupNames.size()) return;
        String gname = groupNames.get(position);
        String gid = null;
        for (HttpCusGroupResult.CusGroup group : groups) {
            if (gname.equals(group.getTitle())) {
                gid = group.getGid();
            }
        }
        // No request is sent when the title matches no group or the group has an empty gid.
        if (TextUtils.isEmpty(gid)) return;
        StringBuilder ids = new StringBuilder();
        for (Customer customer : customerResult.getList()) {
            if (customer.isChecked()) {
                ids.append(customer.getCid() + ",");
            }
        }
        // Only a non-empty builder contains a comma, so an empty selection stays an empty string.
        if (ids.toString().contains(","))
            ids = ids.deleteCharAt(ids.length() - 1);
        updateCustomerGroup(ids.toString(), gid);
    }

    /**
     * Moves the customers in ids to group gid; on success the list reloads, the cache is resynced
     * and batch mode ends.
     */
    private void updateCustomerGroup(String ids, String gid) {
        HttpRequest.cancelByTag("customer/updategroup");
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (null != getView() && null != getView().getBaseActivity() && !getView().getBaseActivity().isFinishing()) {
                    finishRefresh(false);
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("分组失败");
                    } else {
                        getView().showToast(msg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> data) {
                if (null != data && data.isSuccessfully()) {
                    finishRefresh(true);
                    getView().showToast(StringUtils.isEmpty(data.getMessage()) ? "分组成功" : data.getMessage());
                    getView().getRefreshLayout().autoRefresh();
                    syncLocalCustomers(getView().getBaseActivity());
                    setBatchMode(false);
                } else {
                    finishRefresh(false);
                    getView().showToast(data == null || StringUtils.isEmpty(data.getMessage()) ? "分组失败" : data.getMessage());
                }
            }

            @Override
            public String parseData(String s) {
                return s;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("ids", ids);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("customer/updategroup")
                .addParams(params)
                .setPost()
                .setPath("customer/updategroup")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * Built once from settingItems and reused, so the entries stay as initView set them.
     */
    public void showSettingPopup(View v) {
        BaseActivity act = getView().getBaseActivity();
        if (null == settingPopup) {
            View contentView = View.inflate(act, R.layout.filter_customer_manager_setting, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_setting_list);
            View maskView = contentView.findViewById(R.id.maskView);
            settingAdapter = new SearchModeDropAdapter(settingItems);
            recyclerView.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(settingAdapter);
            recyclerView.addItemDecoration(new NoLastLineDividerItemDecoration(act, 1));
            settingAdapter.setOnItemClickListener((adapter, view1, position) -> onSettingItemClick(adapter, view1, position));
            maskView.setOnClickListener((v1) -> onSettingMaskClick(v1));
            settingPopup = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            settingPopup.setBackgroundDrawable(dw);
            settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {


                }
            });

        }
        // Unlike the regroup popup, this one opens directly below the anchor with no offset.
        settingPopup.showAsDropDown(v);
    }

    private void onSettingItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSettingSelected(position);
        settingPopup.dismiss();
    }

    private void onSettingMaskClick(View view) {
        settingPopup.dismiss();
    }

    /**
     * Acts on the entry text; an out-of-range position is ignored.
     */
    private void onSettingSelected(int position) {
        if (position >= settingItems.size()) return;
        String title = settingItems.get(position);
        switch (title) {
            case "重新上传": {
                importContacts();
                break;
            }
            case "批量分组":
            case "批量删除": {
                // Batch mode is not entered for an empty list.
                if (customerResult.getList().size() == 0) return;
                setBatchMode(true);
                // Records the pending batch action for onBatchAction to read when the first button
                // is pressed.
                getView().getFirstButton().setText(title);
                break;
            }
            case "编辑分组": {
                openGroupEditor();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Opens the group editor for the current gid; its result comes back under
     * REQUEST_MODIFY_GROUP.
     */
    public void openGroupEditor() {
        Intent intent = new Intent(getView().getBaseActivity(), CustomerGroupModifyActivity.class);
        intent.putExtra("gid", getView().getGroupId());
        intent.putExtra("gname", getView().getBaseActivity().getIntent().getStringExtra("title"));
        // Passes the list title as the group name.
        getView().getBaseActivity().startActivityForResult(intent, CustomerListActivity.REQUEST_MODIFY_GROUP);
    }
}
