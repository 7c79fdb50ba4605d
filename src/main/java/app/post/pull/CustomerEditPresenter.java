/*
 * Drives a form that creates or edits one customer on a remote service and mirrors each successful
 * result into a local LitePal table. init reads the launching Intent in one of two ways: it either
 * fetches an existing customer by cid, or fills the form straight from extras. It then fills the
 * group spinner from a JSON cache in shared preferences or, when that cache is empty, from
 * loadGroups. submit checks the form and calls addCustomer when no cid is known and updateCustomer
 * otherwise. A failed request whose reply carries a cid opens a confirm dialog that resends the
 * map to updateCustomer. The fields customerDetail, groupList, pos and mobile carry state between
 * these steps, so init has to run before submit or refreshView.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.notice.bean.HttpCusGroupResult;
import com.prinonia.xbd.view.ui.notice.bean.HttpCustomerDetailResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.widget.NiceSpinner;

import app.AppConstants;
import app.gson.CommonUtils;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.http.json.JsonReader;
import app.view.SpinnerFormView;
import app.main.core.ui.base.mvp.BaseView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Presenter for the screen that adds or edits one customer. The customer's number, name and remark
 * are in the mobile, name and remark edits, and the group is chosen from the spinner.
 */
@Deprecated
public class CustomerEditPresenter extends BasePresenter<SpinnerFormView, BaseView> {
    /**
     * The customer on screen. An empty cid means add mode, which both refreshView and submit test;
     * the failure paths of loadCustomerDetail set cid back to null to fall into that mode.
     */
    private HttpCustomerDetailResult.CustomerDetail customerDetail;

    /**
     * Groups in spinner order. After init, index 0 holds a placeholder group with gid "0", so a
     * spinner index can be used directly as an index into this list.
     */
    private List<HttpCusGroupResult.CusGroup> groupList;

    public CustomerEditPresenter(SpinnerFormView view, BaseView baseView) {
        super(view, baseView);
    }

    /**
     * Copied from the notify extra when the screen is opened in prefill mode.
     */
    private boolean notify = false;

    /**
     * Row id from the localId extra, -1 when the extra is absent.
     */
    private long localId = -1;
    /**
     * Caller-supplied pos extra, -1 if missing. A successful add or edit puts it back into the
     * result Intent so the caller can tell which row changed.
     */
    private int pos = -1;

    /**
     * Number shown for a loaded customer, set by refreshView and replaced after each successful
     * update. updateCustomer searches the local table by the old value, so a changed number still
     * finds the existing row.
     */
    private String mobile="";

    public void init() {
        // A fresh object per init, so nothing from an earlier launch leaks into the form.
        customerDetail = new HttpCustomerDetailResult.CustomerDetail();
        Intent intent = getView().getBaseActivity().getIntent();
        // Without a notify extra the screen is in load mode: only cid and pos are read and details
        // come from the server. With it, the form is filled straight from extras and no detail
        // request is made.
        if (intent == null || !intent.hasExtra("notify")) {
            if (intent != null) {
                if (intent.hasExtra("cid")) {
                    customerDetail.setCid(getView().getBaseActivity().getIntent().getStringExtra("cid"));
                    pos = intent.getIntExtra("pos", -1);
                }
            }

            // A cid means edit mode and starts the detail request; without one the form stays
            // blank for adding.
            if (!StringUtils.isEmpty(customerDetail.getCid())) {
                loadCustomerDetail();
            }
        } else {
            notify = intent.getBooleanExtra("notify", false);
            pos = intent.getIntExtra("pos", -1);
            if (intent.hasExtra("mobile")) {
                customerDetail.setMobile(intent.getStringExtra("mobile"));
                // The supplied number is shown read-only, so the mobile sent on submit is the
                // caller's number.
                getView().getMobileEdit().setEnabled(false);
                getView().getMobileEdit().setText(customerDetail.getMobile());
            }
            if (intent.hasExtra("cid")) {
                customerDetail.setCid(intent.getStringExtra("cid"));
            }
            if (intent.hasExtra("group_name")) {
                customerDetail.setGroup_name(intent.getStringExtra("group_name"));
            }
            if (intent.hasExtra("nickName")) {
                customerDetail.setNick_name(intent.getStringExtra("nickName"));
                getView().getNameEdit().setText(customerDetail.getNick_name());
            }
            if (intent.hasExtra("remark")) {
                customerDetail.setRemark(intent.getStringExtra("remark"));
                getView().getRemarkEdit().setText(customerDetail.getRemark());
            }
            if (intent.hasExtra("localId")) {
                localId = intent.getLongExtra("localId", -1);
            }
            // Sets the title from cid and mobile and rewrites the name and remark fields from
            // customerDetail.
            refreshView();

        }

        // The spinner asks this listener for each label. A position past the end of the list
        // yields an empty string instead of an exception. The field is read on each call, so the
        // listener sees the list assigned just below and any rebuild by loadGroups.
        getView().getSpinner().setOnItemValueListener(new NiceSpinner.OnItemValueListener() {
            @Override
            public String getItem(int position) {
                if (groupList.size() <= position) {
                    return "";
                }
                return groupList.get(position).getTitle();
            }
        });
        groupList = new ArrayList<>();
        // Groups cached by an earlier loadGroups call are read back as a JSON array stored under
        // customer_manage. When that key is empty, the list stays empty here and loadGroups fills
        // it asynchronously.
        SharedPreferences sp = getView().getBaseActivity().getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        String customerManage = sp.getString("customer_manage", "");
        if (!StringUtils.isEmpty(customerManage)) {
            Gson gson = CommonUtils.getLenientGson();
            Type type = new TypeToken<ArrayList<HttpCusGroupResult.CusGroup>>() {
            }.getType();
            List<HttpCusGroupResult.CusGroup> list = gson.fromJson(customerManage, type);
            // A null parse result, as for the JSON literal null, leaves the list empty instead of
            // failing.
            if (list != null) {
                groupList.addAll(list);
            }
        } else {
            loadGroups();
        }
        // The placeholder is inserted after the cached groups, at index 0. A cached list of 3
        // groups becomes 4 entries, and cached group k sits at spinner index k+1.
        HttpCusGroupResult.CusGroup unGroup = new HttpCusGroupResult.CusGroup();
        unGroup.setTitle("\u672a\u5206\u7ec4\u5ba2\u6237");
        unGroup.setGid("0");
        groupList.add(0, unGroup);
        getView().getSpinner().setData(groupList);

        // A gid extra preselects the first group with an equal gid. With no match the spinner
        // keeps its default selection.
        if (getView().getBaseActivity().getIntent().hasExtra("gid")) {
            String gid = getView().getBaseActivity().getIntent().getStringExtra("gid");
            for (int i = 0, size = groupList.size(); i < size; i++) {
                if (StringUtils.equals(gid, groupList.get(i).getGid())) {
                    getView().getSpinner().setSelectIndex(i);
                    break;
                }
            }
        }
    }

    /**
     * Fetches one customer by the cid in customerDetail, copies the mobile, name, remark and group
     * name from the reply, and redraws the form.
     */
    private void loadCustomerDetail() {
        // Cancelling by the same tag first leaves only the newest detail request able to deliver a
        // result.
        HttpRequest.cancelByTag("customer/customerInfo");
        getView().showLoading("\u83b7\u53d6\u8be6\u60c5\u4e2d...", false, true);

        HttpSubscriber<HttpCustomerDetailResult> callback = new HttpSubscriber<HttpCustomerDetailResult>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                // The view and activity checks keep this callback from touching a screen that is
                // gone or closing.
                if (getView() != null && getView().getBaseActivity() != null) {
                    if (!getView().getBaseActivity().isFinishing()) {
                        getView().hideLoading();
                        refreshView();
                    }
                }
            }

            @Override
            public void showError(int code, String message) {
                if (getView() != null && getView().getBaseActivity() != null) {
                    if (!getView().getBaseActivity().isFinishing()) {
                        getView().hideLoading();
                        if (StringUtils.isEmpty(message)) {
                            getView().showToast("\u83b7\u53d6\u8be6\u60c5\u5931\u8d25");
                        } else {
                            getView().showToast(message);
                        }
                        // Clearing cid drops the screen back into add mode, so refreshView shows
                        // the add title and a later submit creates a new customer.
                        customerDetail.setCid(null);
                        refreshView();
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpCustomerDetailResult> httpResult) {
                getView().hideLoading();
                // Only a successful reply with a customer object fills the form; the two other
                // outcomes both clear cid.
                if (httpResult != null && httpResult.isSuccessfully()) {
                    if (httpResult.getData() != null && httpResult.getData().getCustomer() != null) {
                        customerDetail.setGroup_name(httpResult.getData().getCustomer().getGroup_name());
                        customerDetail.setMobile(httpResult.getData().getCustomer().getMobile());

                        customerDetail.setNick_name(httpResult.getData().getCustomer().getNick_name());
                        customerDetail.setRemark(httpResult.getData().getCustomer().getRemark());
                        // The group is matched by title, not gid: the first entry whose title
                        // equals group_name becomes the selection. While groups are still loading
                        // from the server, the list holds only the placeholder, so a real group
                        // cannot match yet.
                        if (!StringUtils.isEmpty(customerDetail.getGroup_name())) {
                            for (int i = 0, size = groupList.size(); i < size; i++) {
                                if (StringUtils.equals(customerDetail.getGroup_name(), groupList.get(i).getTitle())) {
                                    getView().getSpinner().setSelectIndex(i);
                                    break;
                                }
                            }
                        }
                    } else {
                        // A successful reply without customer data is handled like a missing
                        // customer.
                        customerDetail.setCid(null);
                    }

                } else {
                    getView().showToast((httpResult != null && !StringUtils.isEmpty(httpResult.getMessage()))
                            ? httpResult.getMessage() : "\u83b7\u53d6\u8be6\u60c5\u5931\u8d25");
                    customerDetail.setCid(null);
                }

                // Runs on every path, so the title and fields always reflect whether cid survived.
                refreshView();
            }

            @Override
            public HttpCustomerDetailResult parseData(String body) {
                // An empty body returns null instead of being handed to Gson.
                if (!StringUtils.isEmpty(body)) {
                    return CommonUtils.getLenientGson().fromJson(body, HttpCustomerDetailResult.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("cid", customerDetail.getCid());

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("customer/customerInfo")
                .addParams(params)
                .setPost()
                .setPath("customer/customerInfo")
                .setLifecycle(getLifecycle())
                .build()//创建一个Request对象
                .execute(callback);


    }


    /**
     * 取消所有的请求
     */
    public void cancelRequests() {
        HttpRequest.cancelAll();
    }

    /**
     * 获取客户分组列表
     */

    public void loadGroups() {
        // Fetches the group list, caches it as JSON, rebuilds groupList with the placeholder
        // first, and reapplies the gid preselection.
        HttpRequest.cancelByTag("customer/fbyIndex");
        getView().showLoading("\u83b7\u53d6\u4e2d...", false, true);

        HttpSubscriber<HttpCusGroupResult> callback = new HttpSubscriber<HttpCusGroupResult>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null) {
                    if (!getView().getBaseActivity().isFinishing()) {
                        getView().hideLoading();
                    }
                }
            }

            @Override
            public void showError(int code, String message) {
                if (getView() != null && getView().getBaseActivity() != null) {
                    if (!getView().getBaseActivity().isFinishing()) {
                        getView().hideLoading();
                        if (StringUtils.isEmpty(message)) {
                            getView().showToast("\u83b7\u53d6\u5206\u7ec4\u5931\u8d25");
                        } else {
                            getView().showToast(message);
                        }
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpCusGroupResult> httpResult) {

                getView().hideLoading();
                if (httpResult != null && httpResult.isSuccessfully() && httpResult.getData() != null
                        && httpResult.getData().getList() != null) {
                    Gson gson = CommonUtils.getLenientGson();
                    // Only the server list, without the placeholder, is stored. commit writes
                    // synchronously, so the next init finds the cache and skips this request.
                    String customerManage = gson.toJson(httpResult.getData().getList());
                    getView().getBaseActivity().getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE)
                            .edit()
                            .putString("customer_manage", customerManage)
                            .commit();
                    // The list is rebuilt from scratch. Clearing first keeps repeated loads from
                    // stacking duplicate groups or placeholders, and the placeholder returns to
                    // index 0 to match the layout built in init.
                    if (groupList != null) {
                        groupList.clear();
                        HttpCusGroupResult.CusGroup unGroup = new HttpCusGroupResult.CusGroup();
                        unGroup.setTitle("\u672a\u5206\u7ec4\u5ba2\u6237");
                        unGroup.setGid("0");
                        groupList.add(0, unGroup);
                    }

                    groupList.addAll(httpResult.getData().getList());
                    getView().getSpinner().setData(groupList);

                    // The gid preselection from init is applied again because setData just
                    // replaced the spinner's items.
                    if (getView().getBaseActivity().getIntent().hasExtra("gid")) {
                        String gid = getView().getBaseActivity().getIntent().getStringExtra("gid");
                        int size = groupList.size();
                        for (int i = 0; i < size; i++) {
                            if (StringUtils.equals(gid, groupList.get(i).getGid())) {
                                getView().getSpinner().setSelectIndex(i);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public HttpCusGroupResult parseData(String re_st) {
                // An empty body returns null without parsing.
                if (!StringUtils.isEmpty(re_st)) {
                    Type type = new TypeToken<HttpCusGroupResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(re_st, type);
                }
                return null;
            }
        };

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("customer/fbyIndex")
                .setPost()
                .setPath("customer/fbyIndex")
                .setLifecycle(getLifecycle())
                .build()//创建一个Request对象
                .execute(callback);


    }

    /**
     * 添加客户
     */
    public void addCustomer(String gid, String mobile, String nick_name, String remark,
                            boolean repeatAdd) {
        // Cancelling the previous add first means a second tap cannot produce two pending add
        // results.
        HttpRequest.cancelByTag("customer/fbyAddCustomer");
        getView().showLoading("\u6dfb\u52a0\u4e2d...", false, false);

        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null) {
                    if (!getView().getBaseActivity().isFinishing()) {
                        getView().hideLoading();
                    }
                }
            }

            @Override
            public void showError(int code, String message) {
                if (getView() != null && getView().getBaseActivity() != null) {
                    if (!getView().getBaseActivity().isFinishing()) {
                        getView().hideLoading();
                        if (StringUtils.isEmpty(message)) {
                            getView().showToast("\u6dfb\u52a0\u5931\u8d25");
                        } else {
                            getView().showToast(message);
                        }
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> stringHttpResult) {

                getView().hideLoading();
                // params here is the subscriber's own map, handed over through setParams below: a
                // copy of the request map plus isRepeatAdd when requested. Java scoping rules out
                // the local map of the same name, which is declared later.
                if (stringHttpResult != null && params != null) {
                    // On failure the reply data is checked for a cid. Only when one is found is
                    // the user offered to overwrite; otherwise the error is just shown.
                    if (!stringHttpResult.isSuccessfully()) {
                        //创建新用户过程中发生问题
                        String cid = null;
                        StringBuilder sb = new StringBuilder();
                        if (StringUtils.isEmpty(stringHttpResult.getMessage())) {
                            sb.append("\u6dfb\u52a0\u5931\u8d25");
                        } else {
                            sb.append(stringHttpResult.getMessage());
                        }

                        try {
                            if (!StringUtils.isEmpty(stringHttpResult.getData())) {
                                JsonReader reader = new JsonReader(stringHttpResult.getData());
                                if (reader.hasKey("cid")) {
                                    cid = reader.getString("cid");
                                }
                            }
                        } catch (Exception e) {
                            // 数据无法解析时按无 cid 处理
                        } finally {
                            // The finally block shows the error toast whenever no cid was found,
                            // including when parsing threw, and the return below then ends
                            // handling.
                            if (cid == null) {
                                getView().showToast(sb.toString());
                            }
                        }
                        if (cid == null) {
                            return;
                        }

                        // Adding the found cid turns the map into an update of that customer. The
                        // map is the dialog's payload, and the confirm callback passes it to
                        // updateCustomer.
                        params.put("cid", cid);
                        new MessageDialog(getView().getBaseActivity())
                                .show("\u63d0\u793a", sb.toString(),
                                        "\u53d6\u6d88", "\u8986\u76d6",
                                        new MessageDialog.ConfirmCallback() {
                                            @Override
                                            public void onConfirm(Object obj) {
                                                // The payload is checked to be a Map before the
                                                // unchecked cast.
                                                if (obj != null && obj instanceof Map) {
                                                    Map<String, Object> params = (Map<String, Object>) obj;
                                                    updateCustomer(params, false);
                                                }
                                            }
                                        }, null, params);
                    } else {
                        //更新本地的客户
                        try {
                            // On success the reply data must hold cid for the customer to be
                            // mirrored locally. Without that key nothing is stored, but the
                            // success toast and navigation still run. The local row is found by
                            // the number now in the mobile field, or created new.
                            JsonReader reader = new JsonReader(stringHttpResult.getData());
                            if (reader.hasKey("cid")) {
                                CustomerLiteapl customerLitepal = LitePal.where("mobile=?", getView().getMobileEdit().getText().toString()).findFirst(CustomerLiteapl.class);
                                if (customerLitepal == null) {
                                    customerLitepal = new CustomerLiteapl();
                                }
                                customerLitepal.setCid(reader.getString("cid"));

                                // gid is always in this map because addCustomer puts either the
                                // given gid or the integer 0, so toString gives, for example, "0".
                                // The group name, however, comes from the spinner's current
                                // selection and is left empty for the placeholder gid "0".
                                customerLitepal.setGid(params.containsKey("gid") ? params.get("gid").toString() : groupList.get(getView().getSpinner().getSelectIndex()).getGid());
                                if (!StringUtils.isEmpty(customerLitepal.getGid()) && !StringUtils.equals("0", customerLitepal.getGid())) {
                                    customerLitepal.setGroup_name(groupList.get(getView().getSpinner().getSelectIndex()).getTitle());
                                } else {
                                    customerLitepal.setGroup_name("");
                                }

                                customerLitepal.setMobile((params.containsKey("mobile") ? params.get("mobile") : getView().getMobileEdit().getText()).toString());
                                customerLitepal.setNick_name((params.containsKey("nick_name") ? params.get("nick_name") : getView().getNameEdit().getText()).toString());
                                customerLitepal.setRemark((params.containsKey("remark") ? params.get("remark") : getView().getRemarkEdit().getText()).toString());
                                // isSaved chooses between updating the existing row by its id and
                                // inserting a new one.
                                if (customerLitepal.isSaved()) {
                                    customerLitepal.update(customerLitepal.getBaseId());
                                } else {
                                    customerLitepal.save();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getView().showToast(StringUtils.isEmpty(stringHttpResult.getMessage()) ? "\u6dfb\u52a0\u6210\u529f" : stringHttpResult.getMessage());
                        // With isRepeatAdd the form is cleared for the next entry and the screen
                        // stays open. Otherwise the launching Intent is returned with pos and
                        // RESULT_OK, and the activity closes.
                        if (params != null && params.containsKey("isRepeatAdd")) {
                            getView().getMobileEdit().setText("");
                            getView().getNameEdit().setText("");
                            getView().getRemarkEdit().setText("");
                        } else {
                            Intent resultIntent = getView().getBaseActivity().getIntent();
                            resultIntent.putExtra("pos", pos);
                            getView().getBaseActivity().setResult(Activity.RESULT_OK, resultIntent);
                            getView().getBaseActivity().finish();
                        }

                    }

                } else {
                    // Reached when the result or the map is null.
                    getView().showToast("\u6dfb\u52a0\u5931\u8d25");
                }
            }

            @Override
            public String parseData(String re_st) {
                return re_st;
            }
        };

        // gid is sent as the given string, or as the integer 0 when it is null or empty.
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(gid)) {
            params.put("gid", gid);
        } else {
            params.put("gid", 0);
        }
        params.put("mobile", mobile);
        params.put("nick_name", nick_name);
        params.put("remark", remark);


        // isRepeatAdd goes only into the callback's copy, so the server never receives it while
        // showResult can still read it.
        Map<String, Object> saveParams = new HashMap<>();
        saveParams.putAll(params);
        if (repeatAdd) {
            saveParams.put("isRepeatAdd", repeatAdd);
        }
        callback.setParams(saveParams);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("customer/fbyAddCustomer")
                .addParams(params)
                .setPost()
                .setPath("customer/fbyAddCustomer")
                .setLifecycle(getLifecycle())
                .build()//创建一个Request对象
                .execute(callback);
    }


    /**
     * 修改客户
     */
    public void updateCustomer(Map<String, Object> params, boolean repeatAdd) {
        // Cancelling the previous change request first keeps only one update in flight.
        HttpRequest.cancelByTag("customer/fbyChange");
        getView().showLoading("\u4fee\u6539\u4e2d...", false, false);

        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null) {
                    if (!getView().getBaseActivity().isFinishing()) {
                        getView().hideLoading();
                    }
                }
            }

            @Override
            public void showError(int code, String message) {
                if (getView() != null && getView().getBaseActivity() != null) {
                    if (!getView().getBaseActivity().isFinishing()) {
                        getView().hideLoading();
                        if (StringUtils.isEmpty(message)) {
                            getView().showToast("\u4fee\u6539\u5931\u8d25");
                        } else {
                            getView().showToast(message);
                        }
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {

                getView().hideLoading();
                // params is the map given to setParams below, the same object sent with the
                // request. Changes made to it here therefore also change what a confirmed retry
                // sends.
                if (result != null && params != null) {
                    if (!result.isSuccessfully()) {
                        String cid = null;
                        StringBuilder sb = new StringBuilder();
                        if (StringUtils.isEmpty(result.getMessage())) {
                            sb.append("\u4fee\u6539\u5931\u8d25");
                        } else {
                            sb.append(result.getMessage());
                        }
                        try {
                            if (!StringUtils.isEmpty(result.getData())) {
                                JsonReader reader = new JsonReader(result.getData());
                                if (reader.hasKey("cid")) {
                                    cid = reader.getString("cid");
                                }
                            }
                        } catch (Exception e) {
                            // 数据无法解析时按无 cid 处理
                        } finally {
                            if (cid == null) {
                                getView().showToast(sb.toString());
                            }
                        }
                        if (cid == null) {
                            return;
                        }

                        // The old cid moves to delCid and the cid from the reply replaces it. For
                        // example, editing cid 12 when the reply names cid 40 resends cid 40 with
                        // delCid 12, and the retry passes true.
                        params.put("delCid", params.get("cid"));
                        params.put("cid", cid);
                        new MessageDialog(getView().getBaseActivity())
                                .show("\u63d0\u793a", sb.toString(),
                                        "\u53d6\u6d88", "\u8986\u76d6",
                                        new MessageDialog.ConfirmCallback() {
                                            @Override
                                            public void onConfirm(Object obj) {
                                                if (obj != null && obj instanceof Map) {
                                                    Map<String, Object> params = (Map<String, Object>) obj;
                                                    updateCustomer(params, true);
                                                }
                                            }
                                        }, null, params);
                    } else {
                        getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "\u4fee\u6539\u6210\u529f" : result.getMessage());

                        //更新本地的客户
                        String newMobile = (params.containsKey("mobile") ? params.get("mobile") : getView().getMobileEdit().getText()).toString();

                        // The lookup uses the number held in the field mobile, or the new number
                        // when that is empty. Changing a customer's number from A to B therefore
                        // still finds the row stored under A, and the field then holds B for any
                        // later update.
                        String oldMobile = mobile;
                        mobile = newMobile;
                        CustomerLiteapl customerLitepal = LitePal.where("mobile=?", TextUtils.isEmpty(oldMobile) ? newMobile : oldMobile).findFirst(CustomerLiteapl.class);
                        if (customerLitepal == null) {
                            customerLitepal = new CustomerLiteapl();
                        }
                        // cid comes from the map; an update started from the add dialog carries
                        // the cid found there.
                        customerLitepal.setCid(params.containsKey("cid") ? params.get("cid").toString() : "");

                        // gid is missing only when submit's spinner index was out of range; the
                        // current spinner selection is used then.
                        customerLitepal.setGid(params.containsKey("gid") ? params.get("gid").toString() : groupList.get(getView().getSpinner().getSelectIndex()).getGid());
                        if (!StringUtils.isEmpty(customerLitepal.getGid()) && !StringUtils.equals("0", customerLitepal.getGid())) {
                            customerLitepal.setGroup_name(groupList.get(getView().getSpinner().getSelectIndex()).getTitle());
                        } else {
                            customerLitepal.setGroup_name("");
                        }

                        customerLitepal.setMobile((params.containsKey("mobile") ? params.get("mobile") : getView().getMobileEdit().getText()).toString());
                        customerLitepal.setNick_name((params.containsKey("nick_name") ? params.get("nick_name") : getView().getNameEdit().getText()).toString());
                        customerLitepal.setRemark((params.containsKey("remark") ? params.get("remark") : getView().getRemarkEdit().getText()).toString());
                        // Updates the row in place when it is already stored, otherwise inserts
                        // it.
                        if (customerLitepal.isSaved()) {
                            customerLitepal.update(customerLitepal.getBaseId());
                        } else {
                            customerLitepal.save();
                        }
                        // isRepeatAdd is present only when the map began in addCustomer with
                        // repeat adding requested.
                        if (params != null && params.containsKey("isRepeatAdd")) {
                            getView().getMobileEdit().setText("");
                            getView().getNameEdit().setText("");
                            getView().getRemarkEdit().setText("");
                        } else {
                            Intent resultIntent = getView().getBaseActivity().getIntent();
                            if (resultIntent != null) {
                                resultIntent.putExtra("pos", pos);
                                // Unlike addCustomer, the saved local record is returned in the
                                // liteapl extra next to pos.
                                resultIntent.putExtra("liteapl", customerLitepal);
                                getView().getBaseActivity().setResult(Activity.RESULT_OK, resultIntent);
                            }
                            // The activity closes even when it has no Intent and no result was
                            // set.
                            getView().getBaseActivity().finish();
                        }

                    }

                } else {
                    getView().showToast("\u4fee\u6539\u5931\u8d25");
                }
            }

            @Override
            public String parseData(String re_st) {
                return re_st;
            }
        };

        callback.setParams(params);


        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("customer/fbyChange")
                .addParams(params)
                .setPost()
                .setPath("customer/fbyChange")
                .setLifecycle(getLifecycle())
                .build()//创建一个Request对象
                .execute(callback);
    }

    /**
     * Checks the form and sends either an add or an update; repeatAdd is passed to addCustomer
     * only.
     */
    public void submit(boolean repeatAdd) {
        String value = getView().getMobileEdit().getText().toString();
        // The number must pass either the mobile or the landline check; otherwise a prompt toast
        // shows and nothing is sent.
        if (PhoneUtils.isMobileNumber(value) || PhoneUtils.isLandlineNumber(value)) {
            if (getView().getNameEdit().getText().length() == 0) {
                getView().showToast("\u8bf7\u8f93\u5165\u59d3\u540d");
            } else {
                // An empty cid means the customer does not exist on the server yet.
                if (StringUtils.isEmpty(customerDetail.getCid())) {
                    //新增
                    if (getView().getSpinner().getSelectIndex() < groupList.size()) {
                        addCustomer(groupList.get(getView().getSpinner().getSelectIndex()).getGid(), getView().getMobileEdit().getText().toString(),
                                getView().getNameEdit().getText().toString(), getView().getRemarkEdit().getText().toString(), repeatAdd);
                    } else {
                        addCustomer(null, getView().getMobileEdit().getText().toString(),
                                getView().getNameEdit().getText().toString(), getView().getRemarkEdit().getText().toString(), repeatAdd);
                    }
                } else {
                    //修改
                    Map<String, Object> params = new HashMap<>();
                    // Each text field is read as it is now, so any edits since the detail load are
                    // sent.
                    params.put("cid", customerDetail.getCid());
                    params.put("mobile", getView().getMobileEdit().getText().toString());
                    params.put("nick_name", getView().getNameEdit().getText().toString());
                    params.put("remark", getView().getRemarkEdit().getText().toString());
                    // Here an out-of-range index leaves gid out, and updateCustomer then takes the
                    // spinner selection when it writes the local row.
                    if (getView().getSpinner().getSelectIndex() < groupList.size()) {
                        params.put("gid", groupList.get(getView().getSpinner().getSelectIndex()).getGid());
                    }
                    updateCustomer(params, false);
                }
            }
        } else {
            getView().showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
        }
    }

    /**
     * Redraws the title and fields from customerDetail; also called from init and the detail
     * request callbacks.
     */
    public void refreshView() {
        // No cid gives the add title. A cid without a mobile gives the edit title. Otherwise the
        // number itself is the title and is also cached in mobile for the later local lookup.
        if (StringUtils.isEmpty(customerDetail.getCid())) {
            getView().getTitleText().setText("\u65b0\u589e\u5ba2\u6237");

        } else {
            if (StringUtils.isEmpty(customerDetail.getMobile())) {
                getView().getTitleText().setText("\u7f16\u8f91\u5ba2\u6237");
            } else {
                getView().getTitleText().setText(customerDetail.getMobile());
                getView().getMobileEdit().setText(customerDetail.getMobile());
                mobile = customerDetail.getMobile();
            }

        }
        // Name and remark are always rewritten, so an empty value clears whatever the user had
        // typed.
        if (StringUtils.isEmpty(customerDetail.getNick_name())) {
            getView().getNameEdit().setText("");
        } else {
            getView().getNameEdit().setText(customerDetail.getNick_name());
        }
        if (StringUtils.isEmpty(customerDetail.getRemark())) {
            getView().getRemarkEdit().setText("");
        } else {
            getView().getRemarkEdit().setText(customerDetail.getRemark());
        }


    }
}
