/*
 * Drives a searchable, paged list of receive records. It builds each query from a FilterState
 * (search key, search type, month and account) and posts it with HttpRequest. Each page is merged
 * into the one HttpTakeResult whose list the RecyclerView adapter shows. initPage must run first:
 * it loads the LitePal settings row, creates takeResult and the filter, binds the adapter to that
 * list, and wires the spinners, refresh layout and search box. Pull-to-refresh and load-more both
 * call loadPage, and every request path ends in updateLoadState so the refresh layout follows the
 * result. Row actions arrive through onItemAction, which toggles marks, opens dialogs or screens,
 * or posts a state change that then triggers a refresh.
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
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.SignDialog;
import com.prinonia.xbd.view.adapters.ListLongSearchAdapter;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;
import com.prinonia.xbd.view.ui.notice.bean.SignBean;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.RepeatSendActivity;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.dialog.ConfirmPhoneDialog;
import app.dialog.ImageViewDialog;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.SpinnerImageView;
import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.BaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 收件记录查询列表的Presenter类
 */
@Deprecated
public class LongSearchPresenter extends BasePresenter<SpinnerImageView, BaseView> {
    /**
     * Last page that returned at least one row; load-more asks for pageIndex + 1 unless the filter
     * demands a restart from page 1.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page, and also the threshold for no more data: a page shorter than this,
     * including the 0 or -1 used for empty and failed loads, turns load-more off.
     */
    private int pageSize = 20;

    /**
     * Result holder for the whole screen; its list is the list instance handed to the adapter in
     * initRecyclerView, so rows are changed in place and the adapter is then notified.
     */
    private HttpTakeResult takeResult;
    private MultiTypeAdapter listAdapter;
    /**
     * Current query conditions; created in initPage and nulled in onDestroyView, so anything that
     * reads it needs initPage to have run.
     */
    private FilterState filter;
    /**
     * Image dialog created on the first image view and reused after that.
     */
    private ImageViewDialog linkDialog;
    /**
     * Items of the account spinner (index 2); the spinner's selection listener and value listener
     * both read this same list.
     */
    private ArrayList<AccountList> accountItems;
    /**
     * Account list from the last successful getAllAccount response, copied into accountItems by
     * updateAccountSpinner.
     */
    private List<AccountList> accountList;

    /**
     * LitePal settings row holding the account type and the remembered search-type index.
     */
    private SettingLitepal setting;

    public LongSearchPresenter(SpinnerImageView spinnerImageView, BaseView baseView) {
        super(spinnerImageView, baseView);
    }

    /**
     * Cancels every request known to HttpRequest, not only the tags used in this class.
     */
    public void cancelRequests() {
        HttpRequest.cancelAll();
    }

    /**
     * 更新收件记录状态
     */
    public void changeReceiveState(final String rid, final int status) {
        // An earlier state change under this tag is cancelled before the new one is sent with the
        // same tag below.
        HttpRequest.cancelByTag("record/changePullThree");
        // The blocking loading view is shown only when no refresh or load-more gesture is running,
        // so it is not stacked on the refresh header.
        if (getView().getRefreshLayout().getState() == RefreshState.None)
            getView().showLoading("", false, false);

        HttpSubscriber<String> request = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void showResult(HttpResult<String> response) {
                // Page 0 with size 0: during a gesture, finishLoad takes its load-more branch, and
                // in every case 0 < pageSize turns load-more off until the list is loaded again.
                updateLoadState(0, 0);

                if (response != null && response.isSuccessfully()) {
                    // On success the refresh layout is made to refresh, and its onRefresh handler
                    // re-reads the search box and loads page 1, so the changed state shows up in
                    // the list.
                    getView().showToast(StringUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
                    //重新刷新列表
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showToast(response == null || StringUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
                }
            }

            @Override
            public String parseData(String jsonString) {
                // The body is passed through unparsed; only the wrapper's success flag and message
                // are used.
                return jsonString;
            }

            @Override
            public void showError(int code, String errorInfo) {
                // The activity checks keep toasts and layout updates away from a screen that is
                // gone or finishing.
                if (getView() != null && getView().getActivity() != null) {
                    if (!getView().getActivity().isFinishing()) {
                        getView().showToast(StringUtils.isEmpty(errorInfo) ? "" : errorInfo);
                        updateLoadState(0, 0);
                    }
                }
            }

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null) {
                    if (!getView().getActivity().isFinishing()) {
                        updateLoadState(0, 0);
                        getView().showToast("");
                    }
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        // rid may be one id or several ids joined with commas, as built by the batch path of
        // showSignDialog.
        params.put("receive_state", status);
        params.put("", rid);

        // Posted under the same tag that was cancelled above, with the base view given as the
        // lifecycle.
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("record/changePullThree")
                .addParams(params)
                .setPost()
                .setPath("record/changePullThree")
                .setLifecycle(getBaseView())
                .build()
                .execute(request);
    }

    /**
     * 清空列表数据
     */
    public void clearListData() {
        // The list is cleared in place, so the adapter, which holds this same list, only needs a
        // full notify.
        if (takeResult != null && takeResult.getList() != null) {
            takeResult.getList().clear();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     */
    public void loadPage(final int page, boolean showLoading) {
        // An empty search key sends no request: the user gets a toast, and the load state is
        // closed with size 0, which also turns load-more off.
        if (StringUtils.isEmpty(filter.searchKey)) {
            getView().showToast("");
            updateLoadState(page, 0);
            return;
        } else {
            // The key is written back into the search box so the box matches the query being sent,
            // for example after a row action switched the search to a phone number.
            getView().getSearchEdit().setText(filter.searchKey);
        }

        // Any pending list query under this tag is cancelled before the new one is built.
        HttpRequest.cancelByTag("record/getLongList");
        // The blocking view appears only when the caller asks for it and no gesture is running.
        if (showLoading && getView().getRefreshLayout().getState() == RefreshState.None)
            getView().showLoading("", false, true);

        HttpSubscriber<HttpTakeResult> request = new HttpSubscriber<HttpTakeResult>(getView().getActivity()) {
            @Override
            public void showResult(HttpResult<HttpTakeResult> response) {
                // Any answer clears the restart flag, so the next load-more continues from
                // pageIndex + 1.
                filter.setReloadNeeded(false);
                if (response != null && response.isSuccessfully()) {
                    if (response.getData() == null) {
                        updateLoadState(page, -1);
                        getView().showToast(StringUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
                    } else {
                        // Page 1 replaces the held rows, and later pages are added to them.
                        if (page == 1) {
                            final List<HttpTakeResult.TakeList> dataList = response.getData().getList();

                            if (dataList == null || dataList.size() == 0) {
                                getView().showToast("未查询到数据！");
                            }
                            takeResult.copyResult(response.getData());
                        } else {
                            takeResult.addResult(response.getData());
                        }
                        listAdapter.notifyDataSetChanged();

                        // A missing list counts as size 0; for example, 20 rows keep load-more
                        // open and 7 rows close it.
                        updateLoadState(page, response.getData().getList() == null ? 0 : response.getData().getList().size());

                        // pageIndex moves only when the page had rows, so if page 4 comes back
                        // empty while pageIndex is 3, the next load-more asks for page 4 again.
                        if (response.getData().getList() != null && response.getData().getList().size() > 0)
                            pageIndex = page;
                        //当结果数据产生时，会导致所有的选中标记被清除
                        clearResultMarks();
                    }
                } else {
                    // A failed page 1 empties the list so rows from an earlier query are not left
                    // on screen; a failed later page keeps what was already loaded.
                    updateLoadState(page, -1);
                    if (page == 1) clearListData();
                    getView().showToast(response == null || StringUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
                }
                //更新空布局状态
                updateEmptyView();
            }

            @Override
            public HttpTakeResult parseData(String jsonString) {
                // The body is parsed with the lenient Gson from CommonUtils, and an empty body
                // gives null.
                if (!StringUtils.isEmpty(jsonString)) {
                    return CommonUtils.getLenientGson().fromJson(jsonString,
                            new TypeToken<HttpTakeResult>() {
                            }.getType());
                }
                return null;
            }

            // Errors close the load state with -1, which turns load-more off, and for page 1 they
            // also empty the list before the empty view is updated.
            @Override
            public void showError(int code, String errorInfo) {
                if (getView() != null && getView().getActivity() != null) {
                    if (!getView().getActivity().isFinishing()) {
                        getView().showToast(errorInfo);
                        updateLoadState(page, -1);
                        if (page == 1) clearListData();
                        //更新空布局状态
                        updateEmptyView();
                    }
                }
            }

            // Handled the same way as an error: the load is closed with -1 and a first page is
            // cleared.
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null) {
                    if (!getView().getActivity().isFinishing()) {
                        updateLoadState(page, -1);
                        if (page == 1) clearListData();
                        //更新空布局状态
                        updateEmptyView();
                    }
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Page and size go out as page and num; time is the selected month key such as Y03, and
        // type is spinner 1's index plus one.
        params.put("page", page);
        params.put("num", pageSize);
        params.put("time", filter.getTimeRange());
        params.put("type", filter.type);
        params.put("search_key", filter.searchKey);
        // The account id is sent only when one is chosen; "-1" means no account filter, and then
        // the parameter is left out.
        if (!StringUtils.isEmpty(filter.getAccountId()) && !StringUtils.isEqual("-1", filter.getAccountId())) {
            params.put("", filter.getAccountId());
        }

        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("record/getLongList")
                .addParams(params)
                .setPost()
                .setPath("record/getLongList")
                .setLifecycle(getBaseView())
                .build()
                .execute(request);
    }

    /**
     * 从map中通过value查找对应的key
     */
    public String findKeyByValue(LinkedHashMap<String, String> map, String value) {
        // A null or empty map, or an empty value, gives null.
        if (map == null || map.size() == 0 || StringUtils.isEmpty(value)) return null;

        Iterator<String> it = map.keySet().iterator();
        String key;
        String val;
        // Scans in insertion order and returns the first key whose value contains the given text
        // as a substring, not only as an exact match.
        while (it.hasNext()) {
            key = it.next();
            val = map.get(key);

            if (val.contains(value)) {
                // Only the part of the key before the first "%_%" is returned; for example, key
                // "k%_%x" gives "k".
                return key.split("%_%")[0];
            }
        }
        return null;
    }

    /**
     * 加载账号信息
     */
    public void loadAccounts() {
        // An earlier account query under the same tag is cancelled first.
        HttpRequest.cancelByTag("record/getAllAccount");
        //网络请求
        HttpSubscriber<HttpAccountResult> request = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {
            @Override
            public void showResult(HttpResult<HttpAccountResult> response) {
                if (response != null && response.isSuccessfully()) {
                    if (response.getData() != null && response.getData().getList() != null) {
                        // accountList keeps its earlier value when data or its list is missing,
                        // but the spinner is rebuilt either way.
                        accountList = response.getData().getList();
                    }
                    updateAccountSpinner();
                } else {
                    if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                        getView().showToast(response.getMessage());
                    } else {
                        getView().showToast("");
                    }
                }
            }

            @Override
            public HttpAccountResult parseData(String jsonString) {
                if (!StringUtils.isEmpty(jsonString)) {
                    return CommonUtils.getLenientGson().fromJson(jsonString,
                            new TypeToken<HttpAccountResult>() {
                            }.getType());
                }
                return null;
            }

            @Override
            public void showError(int code, String errorInfo) {
                if (getView() != null && getView().getActivity() != null) {
                    if (!getView().getActivity().isFinishing()) {
                        getView().showToast(errorInfo);
                    }
                }
            }

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null) {
                    if (!getView().getActivity().isFinishing()) {

                    }
                }
            }
        };

        // Sent with no parameters.
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("record/getAllAccount")
                .setPost()
                .setPath("record/getAllAccount")
                .setLifecycle(getBaseView())
                .build()
                .execute(request);
    }

    /**
     * 初始化设置、列表和筛选项
     */
    public void initPage() {
        // Reads the first LitePal settings row, or makes a new one, and saves it when it has no
        // row yet, so later updateAsync calls by base id have a row to update.
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null) setting = new SettingLitepal();

        if (!setting.isSaved()) {
            setting.save();
        }

        //控制账号切换功能项
        if (setting.getAccountType() == 1) {
            getView().getSpinner(2).setVisibility(View.VISIBLE);
            loadAccounts();
        } else {
            getView().getSpinner(2).setVisibility(View.GONE);
        }

        // takeResult and its empty list must exist before initRecyclerView, which hands that list
        // to the adapter.
        takeResult = new HttpTakeResult();
        // The next steps depend on their order. The filter creates the month lists that spinner 0
        // shows and initSpinners indexes. initRecyclerView binds the adapter, and hideKeyboard
        // ends by raising the keyboard after a short delay.
        takeResult.setList(new ArrayList<HttpTakeResult.TakeList>());

        //初始化筛选状态
        filter = new FilterState();
        /**日期过滤项*/
        getView().getSpinner(0).setItems(filter.monthLabels);

        //初始化列表控件
        initRecyclerView();
        //初始化项目
        initSpinners();
        //弹键盘
        hideKeyboard();
    }

    public void onItemAction(int actionType, final int position) {
        // actionType comes from the row binder: 0 toggles the mark, 21 expands or collapses the
        // remark, 2 shows the image, 3 changes the pickup state, 23 copies the ticket number, 4
        // calls and 5 edits the customer; any other value is ignored.
        switch (actionType) {
            //点击选择标记框事件
            case 0:
                toggleCheck(position);
                break;
            //点击页首展开项，展开/收起备注信息
            case 21:
                // Flips the row's showContent flag and redraws only that row.
                if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
                    HttpTakeResult.TakeList takeList = takeResult.getList().get(position);
                    boolean showContent = !takeList.isShowContent();
                    takeList.setShowContent(showContent);
                    listAdapter.notifyItemChanged(position);
                }
                break;
            //查看图片
            case 2:
                openLink(position);
                break;
            //更改取件状态
            case 3:
                if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
                    // Status 2 goes straight to 3, and status 3 asks before going back to 2; any
                    // other status opens the sign dialog with the other choices.
                    final int status = takeResult.getList().get(position).getReceive_state();
                    final String phone = takeResult.getList().get(position).getMobile();
                    if (status == 2) {
                        // With search type 2, the search switches to this row's phone with type 3,
                        // and spinner 1 is set to index 2, matching type = index + 1. The refresh
                        // after the state change then runs with this phone.
                        if (filter.type == 2) {
                            applySearch(phone, 3);
                            getView().getSearchEdit().setText(phone);
                            getView().getSpinner(1).setSelectIndex(2);
                        }
                        changeReceiveState(takeResult.getList().get(position).getRid(), 3);
                    } else if (status == 3) {
                        MessageDialog dialog = new MessageDialog(getView().getActivity());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show("",
                                "是否更改为\"未取件\"状态",
                                "", "",
                                new MessageDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object extra) {
                                        // The row is looked up again at confirm time, by the
                                        // position captured when the dialog opened.
                                        changeReceiveState(takeResult.getList().get(position).getRid(), 2);
                                    }
                                }, null, null);
                    } else {
                        showSignDialog(status, position);
                    }
                }
                break;
            //复制单号
            case 23:
                if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() >= position) {
                    // Rows without a ticket number return early, with no toast.
                    if (StringUtils.isEmpty(takeResult.getList().get(position).getTicket_no()))
                        return;
                    ClipboardManager cm = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("", takeResult.getList().get(position).getTicket_no());
                    cm.setPrimaryClip(mClipData);
                    getView().showToast("复制单号成功");
                }
                break;
            //打电话
            case 4:
                // The call runs only after the CALL_PHONE permission is granted, and callMobile
                // then asks for confirmation.
                CommonUtils.requestPermissions(getView().getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE},
                        new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                callMobile(position);
                            }
                        });
                break;
            //修改用户信息
            case 5:
                openCustomerEdit(position);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出修改用户信息界面
     */
    public void openCustomerEdit(int position) {
        // The customer editor opens only for rows whose number passes PhoneUtils.isMobile; other
        // rows do nothing.
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
            final HttpTakeResult.TakeList item = takeResult.getList().get(position);

            if (!PhoneUtils.isMobile(item.getMobile()))
                return;

            Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", position);
            intent.putExtra("mobile", item.getMobile());
            // Role data is optional: the nickname is sent only with a customer id, and the group
            // name only with a group id.
            if (item.getRole() != null) {
                if (!StringUtils.isEmpty(item.getRole().getCid())) {
                    intent.putExtra("", item.getRole().getCid());
                    if (!StringUtils.isEmpty(item.getRole().getNick_name()))
                        intent.putExtra("nickName", item.getRole().getNick_name());
                }
                if (!StringUtils.isEmpty(item.getRole().getGid())) {
                    intent.putExtra("", item.getRole().getGid());
                    if (!StringUtils.isEmpty(item.getRole().getGroup_name()))
                        intent.putExtra("group_name", item.getRole().getGroup_name());
                }
                if (!StringUtils.isEmpty(item.getRole().getRemark()))
                    intent.putExtra("remark", item.getRole().getRemark());

                // localId is added only when the role is stored in LitePal, using its base id.
                if (item.getRole().isSaved()) {
                    intent.putExtra("localId", item.getRole().getBaseId());
                }
            }
            // Request code 24 marks the result of this screen.
            getView().getActivity().startActivityForResult(intent, 24);
        }
    }

    /**
     * 发送列表中所有选中的项目，进入发送列表界面
     */
    public void sendSelected() {
        // An empty list does nothing; a list with rows but no marks gets a toast further down.
        if (takeResult == null || takeResult.getList() == null || takeResult.getList().size() == 0)
            return;

        List<HttpTakeResult.TakeList> sendList = new ArrayList<>();

        int size = takeResult.getList().size();
        for (int i = 0; i < size; i++) {
            if (takeResult.getList().get(i).isChecked()) {
                sendList.add(takeResult.getList().get(i));
            }
        }

        if (sendList.size() == 0) {
            getView().showToast("请先选择需要发送的信息");
            return;
        }

        // Serialization skips fields with no name and every field that FieldFilter.isExcluded
        // names, so only the remaining fields of each row reach the next screen.
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        if (f == null || f.getName() == null)
                            return true;

                        return FieldFilter.isExcluded(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create();

        final String sendDataString = gson.toJson(sendList);

        Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
        // The JSON is stored in the FieldFilter singleton and nothing is put on the intent;
        // request code 17 marks the result.
        FieldFilter.getInstance().setPendingJson(sendDataString);
        getView().getActivity().startActivityForResult(intent, 17);
    }

    /**
     * 设置查询条件
     */
    public void applySearch(String keyword, int searchIndex) {
        // setSearchKey always sets reloadNeeded, so the next load-more starts again at page 1;
        // type is stored exactly as given.
        filter.type = searchIndex;
        filter.setSearchKey(keyword);
    }

    /**
     * 根据当前查询类型设置提示
     */
    public void updateHint(int type) {
        // type here is spinner 1's index, 0 to 3, not the type sent to the server, which is one
        // higher.
        switch (type) {
            case 0:
                getView().getSearchEdit().setHint("");
                break;
            case 1:
                getView().getSearchEdit().setHint("请输入手机号后四位");
                break;
            case 2:
                getView().getSearchEdit().setHint("请输入完整手机号");
                break;
            case 3:
                getView().getSearchEdit().setHint("");
                break;
            default:
                getView().getSearchEdit().setHint("");
                break;
        }
    }

    /**
     * 弹出签收状态选择窗口
     */
    public void showSignDialog(final int currentStatus, final int selectPos) {
        List<SignBean> list = new ArrayList<>();
        SignBean bean;
        bean = new SignBean();
        // Offers every state among 2, 3, 4 and 5 except the current one; for example, current 4
        // gives 2, 3 and 5.
        if (currentStatus != 2) {
            bean.setStatus(2);
            bean.setText("");
            list.add(bean);
        }

        if (currentStatus != 3) {
            bean = new SignBean();
            bean.setStatus(3);
            bean.setText("");
            list.add(bean);
        }

        if (currentStatus != 4) {
            bean = new SignBean();
            bean.setStatus(4);
            bean.setText("");
            list.add(bean);
        }

        if (currentStatus != 5) {
            bean = new SignBean();
            bean.setStatus(5);
            bean.setText("");
            list.add(bean);
        }

        // The listener treats a negative flowPosition as a choice for all marked rows, and any
        // other value as the row at that position.
        SignDialog signDialog = new SignDialog(getView().getActivity());
        signDialog.showWithItems(list, new SignDialog.OnSignItemClickListener() {
            @Override
            public void onSignSelected(SignBean bean, int flowPosition) {
                if (takeResult == null || takeResult.getList() == null || takeResult.getList().size() == 0)
                    return;

                if (flowPosition < 0) {
                    final StringBuilder tmp = new StringBuilder();
                    HttpTakeResult.TakeList item;
                    // subList over the full range is a live view of the held list.
                    final List<HttpTakeResult.TakeList> resultList = takeResult.getList().subList(0, takeResult.getList().size());

                    int size = resultList.size();
                    for (int i = 0; i < size; i++) {
                        item = resultList.get(i);
                        if (item.isChecked()) {
                            if (tmp.length() > 0)
                                tmp.append(",");

                            // Marked rids are joined with commas, so rows r1 and r3 give "r1,r3",
                            // sent as one state change.
                            tmp.append(item.getRid());
                        }
                    }

                    if (tmp.length() > 0) {
                        //通知后台标记收件
                        changeReceiveState(tmp.toString(), bean.getStatus());
                    } else
                        getView().showToast("没有选中标记的信息");
                } else {
                    //通知后台标记收件
                    if (takeResult.getList().size() > flowPosition) {
                        // The position is checked against the current list size before the rid is
                        // read.
                        changeReceiveState(takeResult.getList().get(flowPosition).getRid(), bean.getStatus());
                    }
                }
            }
        }, selectPos);
    }

    /**
     * 设置所有选择框选中与否的状态
     */
    public void checkAll(int status) {
        // 0 clears every mark and any other value sets every mark; an empty list is left alone.
        if (takeResult == null || takeResult.getList() == null || takeResult.getList().size() == 0)
            return;

        for (HttpTakeResult.TakeList item : takeResult.getList()) {
            if (status == 0)
                item.setChecked(false);
            else
                item.setChecked(true);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 修改数据后更新所在位置的数据
     */
    public void refreshAfterUpdate(int position, CustomerLiteapl item) {
        // Redraws the whole list when position lies inside it; other positions do nothing.
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position && position >= 0) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新空布局状态
     */
    public void updateEmptyView() {
        // The list shows when the adapter has rows, and the empty text shows otherwise; each
        // visibility is set only when it differs.
        if (listAdapter != null && listAdapter.getItemCount() > 0) {
            if (getView().getRecyclerView().getVisibility() != View.VISIBLE)
                getView().getRecyclerView().setVisibility(View.VISIBLE);

            if (getView().getEmptyTextView().getVisibility() != View.GONE)
                getView().getEmptyTextView().setVisibility(View.GONE);
        } else {
            if (getView().getEmptyTextView().getVisibility() != View.VISIBLE)
                getView().getEmptyTextView().setVisibility(View.VISIBLE);

            if (getView().getRecyclerView().getVisibility() != View.GONE)
                getView().getRecyclerView().setVisibility(View.GONE);
        }
    }

    /**
     * 释放资源并关闭打开的窗口
     */
    @Override
    public void onDestroyView() {
        // Empties and drops the filter's month lists and key before the filter itself, then closes
        // the image dialog and empties the result list. After this, initPage must run again before
        // any method that reads filter or takeResult.
        if (filter != null) {
            filter.monthKeys.clear();
            filter.monthKeys = null;
            filter.monthLabels.clear();
            filter.monthLabels = null;
            filter.setSearchKey(null);
            filter = null;
        }

        if (linkDialog != null) {
            if (linkDialog.isShowing())
                linkDialog.cancel();
            linkDialog = null;
        }
        if (takeResult != null) {
            if (takeResult.getList() != null) {
                takeResult.getList().clear();
                takeResult.setList(null);
            }
            takeResult = null;
        }
        // The adapter reference is dropped last, before the base class finishes.
        listAdapter = null;
        super.onDestroyView();
    }

    /**
     * 初始化列表控件
     */
    private void initRecyclerView() {
        // Builds a vertical list with dividers and one binder registered for TakeList rows.
        RecyclerView recyclerView = getView().getRecyclerView();
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置Adapter
        listAdapter = new MultiTypeAdapter();
        ListLongSearchAdapter itemViewBinder = new ListLongSearchAdapter();
        listAdapter.register(HttpTakeResult.TakeList.class, itemViewBinder);
        // The adapter gets takeResult's list object itself, which is why other methods change that
        // list and then notify, instead of giving the adapter a new list.
        listAdapter.setItems(takeResult.getList());
        recyclerView.setAdapter(listAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
    }

    /**
     * 拨打电话
     */
    private void callMobile(int position) {
        // The position is checked, and numbers failing PhoneUtils.isMobile get a toast instead of
        // a call.
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
            final String mobile = takeResult.getList().get(position).getMobile();
            if (!PhoneUtils.isMobile(mobile)) {
                getView().showToast("请选择联系方式是手机号码进行联系");
                return;
            }

            final ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
            dialog.setPhone("" + mobile);
            dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // ACTION_CALL with a tel: URI dials at once, which needs the CALL_PHONE
                    // permission requested in onItemAction case 4.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + mobile);
                    intent.setData(data);
                    getView().getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * 根据页码更新完成刷新或加载动作
     */
    private void updateLoadState(int page, int dataSize) {
        // RefreshState.None means no gesture is running, so the view's finishRefreshing closes the
        // blocking view; otherwise finishLoad ends the running gesture.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().finishRefreshing();

            // Any size below pageSize, including 0 and -1, turns load-more off; for example, 20
            // rows keep it on and 19 turn it off.
            if (dataSize < pageSize)
                getView().getRefreshLayout().setNoMoreData(true);
            else
                getView().getRefreshLayout().setNoMoreData(false);
        } else {
            finishLoad(page, dataSize);
        }
    }

    /**
     * 完成加载状态
     */
    private void finishLoad(int page, int dataSize) {
        // Page 1 finishes the refresh header with a 1 ms delay and scrolls to the top. Any other
        // page, including the 0 used by changeReceiveState, finishes the load-more footer.
        if (page == 1) {
            //刷新完成
            getView().getRefreshLayout().finishRefresh(1);

            if (dataSize < pageSize)
                getView().getRefreshLayout().setNoMoreData(true);
            else
                getView().getRefreshLayout().setNoMoreData(false);

            //使之滚动到首位
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            //加载完成
            getView().getRefreshLayout().finishLoadMore(1);

            if (dataSize < pageSize)
                getView().getRefreshLayout().setNoMoreData(true);
            else
                getView().getRefreshLayout().setNoMoreData(false);
        }
    }

    /**
     * 弹窗显示该项的图片链接
     */
    private void openLink(int pos) {
        // Rows with no url do nothing; otherwise the shared dialog is shown if hidden and then
        // given the url.
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > pos) {
            String url = takeResult.getList().get(pos).getUrl();
            if (StringUtils.isEmpty(url))
                return;

            if (linkDialog == null) {
                linkDialog = new ImageViewDialog(getView().getActivity());
            }
            if (!linkDialog.isShowing()) {
                linkDialog.show();
            }
            linkDialog.showImageUrl(url);
        }
    }

    /**
     * 切换选择状态
     */
    private void toggleCheck(int pos) {
        // Flips the mark on one row and redraws that row alone.
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > pos) {
            takeResult.getList().get(pos).setChecked(!takeResult.getList().get(pos).isChecked());
            listAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * 初始化筛选框
     */
    private void initSpinners() {
        // The time range uses the padded monthKeys entry at the same index as spinner 0's
        // selection, not the label, both at start and on each pick.
        filter.setTimeRange(filter.monthKeys.get(getView().getSpinner(0).getSelectIndex()));
        getView().getSpinner(0).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                filter.setTimeRange(filter.monthKeys.get(index));
            }
        });

        // The remembered search index is clamped to 0..3. setToDefault is needed for 0 because a
        // LitePal update skips fields that hold their default value.
        if (setting.getLongSearchIndex() < 0) {
            setting.setLongSearchIndex(0);
            setting.setToDefault("longSearchIndex");
            setting.updateAsync(setting.getBaseId()).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {

                }
            });
        }else if (setting.getLongSearchIndex() > 3){//实际查询方式只有0，1,2,3
            setting.setLongSearchIndex(3);
            setting.updateAsync(setting.getBaseId()).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {

                }
            });
        }

            // Spinner 1 and the hint start from the stored index.
            getView().getSpinner(1).setSelectIndex(setting.getLongSearchIndex());
            /**提示内容控制*/
            updateHint(getView().getSpinner(1).getSelectIndex());
            /**详细过滤方式*/
        getView().getSpinner(1).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Each pick is saved, again with setToDefault for 0. The box is then cleared, and
                // the filter gets the empty text with type index + 1, which also sets
                // reloadNeeded.
                setting.setLongSearchIndex(index);
                if (index == 0) setting.setToDefault("longSearchIndex");
                setting.updateAsync(setting.getBaseId()).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {

                    }
                });

                getView().getSearchEdit().setText("");
                updateHint(index);
                applySearch(getView().getSearchEdit().getText().toString(), index + 1);
                hideKeyboard();
            }
        });

        getView().getRefreshLayout().setNoMoreData(true);
        //上下拉刷新监听
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, pageIndex 3 asks for page 4, but after the key or account has
                // changed, reloadNeeded restarts the list at page 1.
                int page = pageIndex + 1;
                if (filter.isReloadNeeded()) {//如果标记来自搜索项通知，则重新从第一页开始加载
                    page = 1;
                }
                loadPage(page, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh re-reads the box and spinner 1, so typed text is used even without a
                // search action, and then page 1 is loaded.
                applySearch(getView().getSearchEdit().getText().toString(), getView().getSpinner(1).getSelectIndex() + 1);
                loadPage(1, true);
            }
        });

        getView().getSearchEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box holds non-blank text.
                if (s.toString().trim().length() > 0) {
                    getView().getClearView().setVisibility(View.VISIBLE);
                } else {
                    getView().getClearView().setVisibility(View.GONE);
                }
            }
        });
        // accountItems is created here if needed, so the listeners below have a list to read.
        if (accountItems == null) accountItems = new ArrayList<>();
        /**绑定账号切换事件*/
        getView().getSpinner(2).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // A pick inside the list uses that item's zid. An out-of-range pick or an empty
                // list falls back to "-1", meaning no account filter, and page 1 is reloaded
                // either way.
                if (accountItems != null && accountItems.size() != 0) {
                    if (accountItems.size() > position) {
                        AccountList item = accountItems.get(position);
                        filter.setAccountId(item.getZid());
                    } else
                        filter.setAccountId("-1");
                } else
                    filter.setAccountId("-1");

                loadPage(1, true);
            }
        });
        getView().getSpinner(2).setOnItemValueListener(new NiceSpinner.OnItemValueListener() {
            @Override
            public String getItem(int index) {
                // Out-of-range indexes show the spinner's default text.
                if (accountItems != null && accountItems.size() > index) {
                    AccountList item = accountItems.get(index);
                    return item.getNickname();
                }
                return getView().getSpinner(2).getDefaultText();
            }
        });
        // The spinner starts with one placeholder entry built with "-1", the same value the filter
        // uses for no account.
        accountItems.add(new AccountList("", "", "-1"));
        getView().getSpinner(2).setItems(accountItems);
    }

    /**
     * 弹出键盘
     */
    private void showKeyboard() {
        // Sets a numeric raw input type on the box, then focuses it and forces the soft keyboard
        // open.
        if (getView().getSpinner(1) != null) {
            int index = getView().getSpinner(1).getSelectIndex();
            if (index == 0 || index == 3) {
                getView().getSearchEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                // 数字
                getView().getSearchEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        // 弹出输入法
        getView().getSearchEdit().requestFocus();
        InputMethodManager imm = (InputMethodManager) getView().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 清除所有已经标记的收件信息
     */
    private void clearResultMarks() {
        // Runs after each successful load with data; takeResult's list must be non-null here, and
        // updateResultMark is given false for the whole result.
        if (takeResult != null && takeResult.getList().size() != 0) {
            HttpTakeResult.TakeList.updateResultMark(takeResult, false);
        }
    }

    /**
     * 清除输入框焦点，并延迟弹出键盘
     */
    public void hideKeyboard() {
        // Focus is cleared now, and the Handler calls showKeyboard 200 ms later, so the keyboard
        // ends up shown. The no-argument Handler binds to the calling thread's Looper, so this
        // must run on a thread that has one, such as the main thread.
        getView().getSearchEdit().clearFocus();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                showKeyboard();
            }
        };
        //延迟弹出键盘
        handler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * 状态类，标记加载的条件
     */
    public class FilterState {

        /**
         * Search text; null or empty stops loadPage before any request.
         */
        private String searchKey;
        /**
         * Search type sent to the server, equal to spinner 1's index plus one.
         */
        private int type;
        /**
         * Month key sent as time, such as Y03.
         */
        private String timeRange;
        /**
         * "-1" means no account filter and is the start value, so accountId is non-null for the
         * equals in setAccountId.
         */
        private String accountId = "-1";
        /**
         * Starts true so the first load-more loads page 1; set by key or account changes and
         * cleared by each list response.
         */
        private boolean reloadNeeded = true;

        /**
         * Two lists with one entry per month at matching indexes, newest first; the index also
         * matches spinner 0's index.
         */
        private List<String> monthKeys;
        private List<String> monthLabels;

        public FilterState() {
            Calendar calendar = Calendar.getInstance();
            // Six months, starting with the current one.
            int month = 6;
            monthKeys = new ArrayList<>(month);
            monthLabels = new ArrayList<>(month);

            for (int i = 0; i < month; i++) {
                int year = calendar.get(Calendar.YEAR);
                int monthNum = calendar.get(Calendar.MONTH) + 1;

                // Keys are zero-padded to two month digits, so month 3 of year Y gives Y03 and
                // month 11 gives Y11; labels are not padded.
                if (monthNum < 10) {
                    monthKeys.add(year + "0" + monthNum);
                } else {
                    monthKeys.add(year + "" + monthNum);
                }
                monthLabels.add(year + "" + monthNum + "");

                // Steps back one month with the day set to 1, so a long month cannot roll forward.
                // From month 1 the month index becomes -1, which the lenient Calendar turns into
                // month 12 of the year before.
                calendar.set(year, calendar.get(Calendar.MONTH) - 1, 1);
            }
        }

        public String getSearchKey() {
            return searchKey;
        }

        public String getTimeRange() {
            return timeRange;
        }

        public String getAccountId() {
            return accountId;
        }

        public boolean isReloadNeeded() {
            return reloadNeeded;
        }

        public void setReloadNeeded(boolean reloadNeeded) {
            this.reloadNeeded = reloadNeeded;
        }

        /**
         * 设置搜索关键字
         */
        public void setSearchKey(String searchKey) {
            // Every call marks a reload, even with the same key.
            this.searchKey = searchKey;
            this.reloadNeeded = true;
        }

        /**
         * 设置搜索时间范围
         */
        public void setTimeRange(String timeRange) {
            this.timeRange = timeRange;
        }

        /**
         * 设置当前账号Id
         */
        public void setAccountId(String id) {
            // A reload is marked only when the id actually changes.
            if (!accountId.equals(id)) {
                this.accountId = id;
                this.reloadNeeded = true;
            }
            this.accountId = id;
        }
    }

    /**
     * 更新账号列表
     */
    public void updateAccountSpinner() {
        // Creates the list if initSpinners has not done so yet.
        if (accountItems == null) accountItems = new ArrayList<>();
        int result = 0;

        // Server accounts replace the items only while no specific account is selected.
        if (filter.getAccountId().equals("-1") && accountList != null) {
            accountItems.clear();
            accountItems.addAll(accountList);
        }

        int size = accountItems.size();
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEqual(accountItems.get(0).getZid(), "0")) {
                result = 1;
                break;
            }
        }
        //如果没有设置的默认项，则添加一项
        if (result == 0) {
            // When no default entry was found, a "-1" placeholder is put first.
            AccountList item = new AccountList("", "", "-1");
            accountItems.add(0, item);
        }

        // Finds the item whose zid equals the filter's account id; spinnerIndex stays -1 when none
        // matches, and that value is passed to the spinner as it is.
        int spinnerIndex = -1;
        size = accountItems.size();
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEqual(filter.getAccountId(), accountItems.get(i).getZid())) {
                spinnerIndex = i;
                break;
            }
        }

        getView().getSpinner(2).setItems(accountItems);
        getView().getSpinner(2).setSelectIndex(spinnerIndex);
    }
}
