/*
 * Drives a customer add/edit form. It reads the launching Intent, may fetch an existing customer
 * and the customer groups from the server, fills the form, and on save sends an add or a change
 * request. The fields carry shared state: customerDetail's cid picks add or edit mode, groupId
 * holds the chosen group, and groups is searched by gid or title. After a successful save, the
 * customer is mirrored into a LitePal table and the screen either clears for another entry or
 * finishes with a result. A duplicate reported through a returned cid raises a confirm dialog that
 * resends as a change. initData must run first.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.notice.bean.HttpCusGroupResult;
import com.prinonia.xbd.view.ui.notice.bean.HttpCustomerDetailResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.main.core.ui.base.mvp.BaseView;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.dialog.CustomerGroupDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.http.json.JsonReader;
import app.view.SpinnerFormView;
import app.gson.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class CustomerEditPresenter2 extends BasePresenter<SpinnerFormView, BaseView> {
    /**
     * Selected group id. Empty means no group, and saves then send gid 0, which is the id of the
     * synthetic ungrouped entry that loadGroups inserts.
     */
    private String groupId = "";
    /**
     * Working copy of the customer, created in initData. An empty cid puts the form in add mode,
     * and failed detail loads clear the cid to fall back to that mode.
     */
    private HttpCustomerDetailResult.CustomerDetail customerDetail;
    /**
     * Group list used by the picker dialog and by every gid-to-title or title-to-gid lookup.
     * loadGroups fills it in place.
     */
    private List<HttpCusGroupResult.CusGroup> groups;
    /**
     * List position handed in through the pos extra and returned unchanged in the result Intent.
     * It is -1 when the extra is absent.
     */
    private int position = -1;
    /**
     * Mobile number the local record is currently stored under, so that a changed number still
     * finds the same row. bindCustomerView sets it, and each successful change advances it.
     */
    private String originalMobile = "";

    /**
     * Writes into the group label the title of the group whose gid equals groupId. With an empty
     * groupId it returns before touching the label, so the label keeps whatever it shows. With an
     * id not found in groups, the label is cleared to an empty string.
     */
    private void updateGroupTitle() {
        if (TextUtils.isEmpty(groupId)) return;
        String title = "";
        for (HttpCusGroupResult.CusGroup group : groups) {
            if (group.getGid().equals(groupId)) {
                title = group.getTitle();
                break;
            }
        }
        getView().getGroupText().setText(title);
    }

    /**
     * Fetches the server copy of the customer named by customerDetail's cid, then redraws the form
     * through bindCustomerView. Any earlier request under the same tag is cancelled first, so only
     * the latest response is applied.
     */
    private void loadCustomerDetail() {
        HttpRequest.cancelByTag("customer/customerInfo");
        getView().showLoading("获取详情中...", false, true);
        HttpSubscriber<HttpCustomerDetailResult> callback = new HttpSubscriber<HttpCustomerDetailResult>(getView().getBaseActivity()) {

            @Override
            public void onSuccessView() {
                // The error and success-view callbacks touch the view only while the activity is
                // still running, since a response can arrive after it has been closed.
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().hideLoading();
                    bindCustomerView();
                }
            }

            @Override
            public void showError(int errCode, String errMessage) {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().hideLoading();
                    if (!StringUtils.isEmpty(errMessage)) {
                        getView().showToast(errMessage);
                    } else {
                        getView().showToast("获取详情失败");
                    }
                    // Dropping the cid turns the form into add mode, so a later save creates a
                    // customer instead of changing one whose details were never loaded.
                    customerDetail.setCid(null);
                    bindCustomerView();
                }


            }

            @Override
            public void showResult(HttpResult<HttpCustomerDetailResult> httpCustomerDetailResult) {
                getView().hideLoading();
                if (httpCustomerDetailResult != null && httpCustomerDetailResult.isSuccessfully()) {
                    if (httpCustomerDetailResult.getData() != null && httpCustomerDetailResult.getData().getCustomer() != null) {
                        // Only the group name, mobile, nick name and remark are copied. The cid
                        // that was sent stays as it was.
                        customerDetail.setGroup_name(httpCustomerDetailResult.getData().getCustomer().getGroup_name());
                        customerDetail.setMobile(httpCustomerDetailResult.getData().getCustomer().getMobile());
                        customerDetail.setNick_name(httpCustomerDetailResult.getData().getCustomer().getNick_name());
                        customerDetail.setRemark(httpCustomerDetailResult.getData().getCustomer().getRemark());
                        // Maps the group name back to an id by exact title match against groups.
                        // If groups is still empty at this point, nothing matches and groupId
                        // stays as it was, leaving loadGroups to resolve it from the Intent.
                        if (!StringUtils.isEmpty(customerDetail.getGroup_name())) {
                            for (int i = 0, size = groups.size(); i < size; i++) {
                                if (StringUtils.isSame(customerDetail.getGroup_name(), groups.get(i).getTitle())) {
                                    groupId = groups.get(i).getGid();
                                    break;
                                }


                            }
                        }
                    } else {
                        // A success with no customer payload is treated like a failure, so edit
                        // mode is dropped.
                        customerDetail.setCid(null);
                    }
                } else {
                    if (httpCustomerDetailResult != null && !StringUtils.isEmpty(httpCustomerDetailResult.getMessage())) {
                        getView().showToast(httpCustomerDetailResult.getMessage());
                    } else {
                        getView().showToast("获取详情失败");
                    }
                    customerDetail.setCid(null);

                }

                // Runs on success and failure alike, so the screen title always matches whether
                // the cid is still set.
                bindCustomerView();
            }

            @Override
            public HttpCustomerDetailResult parseData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // Lenient parsing accepts loosely formed JSON. An empty body yields null,
                    // which showResult treats as a failure.
                    return CommonUtils.getLenientGson().fromJson(result, HttpCustomerDetailResult.class);
                }
                return null;
            }
        };
        Map<String, Object> map = new HashMap<>();
        // The cid is the only parameter, and it comes from the Intent in initData.
        map.put("cid", customerDetail.getCid());

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("customer/customerInfo")
                .addParams(map)
                .setPost()
                .setPath("customer/customerInfo")
                .setLifecycle(getLifecycle())
                .build().execute(callback);
    }

    public CustomerEditPresenter2(SpinnerFormView view, BaseView base) {
        super(view, base);
    }

    /**
     * Sends a change request built from map, which also becomes the callback params, so the
     * success and conflict handlers see exactly what was sent. The map arrives in three shapes: a
     * plain edit from saveCustomer, an overwrite after an add conflict (which may carry
     * isRepeatAdd), and a retry after a change conflict (which carries delCid).
     */
    public void updateCustomer(Map<String, Object> map, boolean isReplace) {
        HttpRequest.cancelByTag("customer/fbyChange");
        getView().showLoading("修改中...", false, false);
        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getBaseActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errCode, String errMessage) {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().hideLoading();

                    if (StringUtils.isEmpty(errMessage)) {
                        getView().showToast("修改失败");
                    } else {
                        getView().showToast(errMessage);
                    }
                }


            }

            @Override
            public void showResult(HttpResult<String> httpCusMobileResult) {
                getView().hideLoading();
                // params is the request map set through setParams below. Without it, the handler
                // cannot tell what was sent, so the request is reported as failed.
                if (httpCusMobileResult != null && params != null) {
                    if (httpCusMobileResult.isSuccessfully()) {
                        getView().showToast(StringUtils.isEmpty(httpCusMobileResult.getMessage()) ? "修改成功" : httpCusMobileResult.getMessage());
                        // delCid marks the retry path. Its absence means the customer was edited
                        // or overwritten in place.
                        if (!params.containsKey("delCid")) {
                            // Prefers the value actually sent, and falls back to the text in the
                            // form.
                            String mobile = (params.containsKey("mobile") ? params.get("mobile") : getView().getMobileEdit().getText()).toString();
                            // The local row is searched by the previous number, and originalMobile
                            // then advances. For example, with a row stored under number A and the
                            // user saving number B, the lookup uses A, the row's mobile becomes B,
                            // and the next save searches by B.
                            String originalMobile = CustomerEditPresenter2.this.originalMobile;
                            CustomerEditPresenter2.this.originalMobile = mobile;
                            CustomerLiteapl customerLiteapl = LitePal.where("mobile=?", !TextUtils.isEmpty(originalMobile) ? originalMobile : mobile).findFirst(CustomerLiteapl.class);
                            if (customerLiteapl == null) {
                                customerLiteapl = new CustomerLiteapl();
                            }
                            // A missing cid is stored as an empty string. The gid falls back to
                            // the groupId field when the map has none.
                            customerLiteapl.setCid(params.containsKey("cid") ? params.get("cid").toString() : "");
                            customerLiteapl.setGid(params.containsKey("gid") ? params.get("gid").toString() : groupId);
                            // The stored group name is resolved from groupId, not from the gid
                            // that was sent. It is empty when groupId matches no group.
                            String title = "";
                            for (HttpCusGroupResult.CusGroup group : groups) {
                                if (group.getGid().equals(groupId)) {
                                    title = group.getTitle();
                                    break;
                                }
                            }
                            customerLiteapl.setGroup_name(title);
                            customerLiteapl.setMobile((params.containsKey("mobile") ? params.get("mobile") : getView().getMobileEdit().getText()).toString());
                            customerLiteapl.setNick_name((params.containsKey("nick_name") ? params.get("nick_name") : getView().getNameEdit().getText()).toString());
                            customerLiteapl.setRemark((params.containsKey("remark") ? params.get("remark") : getView().getRemarkEdit().getText()).toString());
                            // isSaved separates a row found above from the new blank one, so an
                            // existing row is updated by its base id instead of being saved a
                            // second time.
                            if (customerLiteapl.isSaved()) {
                                customerLiteapl.update(customerLiteapl.getBaseId());
                            } else {
                                customerLiteapl.save();
                            }
                            // isRepeatAdd reaches this map only through the add-conflict
                            // overwrite. It keeps the screen open and clears the inputs for the
                            // next entry.
                            if (params != null && params.containsKey("isRepeatAdd")) {
                                getView().getMobileEdit().setText("");
                                getView().getNameEdit().setText("");
                                getView().getRemarkEdit().setText("");
                            } else {
                                // Returns the list position and the saved record to the caller
                                // through the launching Intent.
                                Intent intent = getView().getBaseActivity().getIntent();
                                if (intent != null) {
                                    intent.putExtra("pos", position);
                                    intent.putExtra("liteapl", customerLiteapl);
                                    getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
                                }
                                getView().getBaseActivity().finish();
                            }
                        } else {
                            // On the retry path, the local row keyed by the old cid is deleted.
                            // The result then carries a record whose only field set is gid -1, in
                            // place of the saved record that the edit path returns.
                            CustomerLiteapl customerLiteapl = LitePal.where("cid=?", params.get("delCid").toString()).findFirst(CustomerLiteapl.class);
                            if (customerLiteapl == null) {
                                customerLiteapl = new CustomerLiteapl();
                            }
                            customerLiteapl.delete();
                            Intent intent = getView().getBaseActivity().getIntent();
                            if (intent != null) {
                                intent.putExtra("pos", position);
                                CustomerLiteapl liteapl = new CustomerLiteapl();
                                liteapl.setGid("-1");
                                intent.putExtra("liteapl", liteapl);
                                getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
                            }
                            getView().getBaseActivity().finish();
                        }

                    } else {
                        // On failure, the message falls back to a fixed text, and the data body is
                        // checked for the cid of a customer that already holds these details.
                        StringBuilder msgBuilder = new StringBuilder();
                        String data = null;
                        if (StringUtils.isEmpty(httpCusMobileResult.getMessage()))
                            msgBuilder.append("修改失败");
                        else msgBuilder.append(httpCusMobileResult.getMessage());
                        try {
                            if (!StringUtils.isEmpty(httpCusMobileResult.getData())) {
                                JsonReader jsonReader = new JsonReader(httpCusMobileResult.getData());
                                if (jsonReader.has("cid")) {
                                    data = jsonReader.getString("cid");
                                }
                            }
                        } catch (Exception e) {
                            // unreadable data is handled like a missing cid
                        } finally {
                            // The plain toast appears only when no cid was found, so the user sees
                            // either this toast or the dialog below, never both.
                            if (data == null)
                                getView().showToast(msgBuilder.toString());
                        }

                        if (data != null) {
                            // retry against the existing customer; the old cid is removed locally once that succeeds
                            params.put("delCid", params.get("cid"));
                            // For example, a change to cid 12 that conflicts with cid 34 leaves
                            // params holding delCid 12 and cid 34.
                            params.put("cid", data);
                            MessageDialog dialog = new MessageDialog(getView().getBaseActivity());
                            // The dialog is given params and passes it back as the object to
                            // onConfirm. That callback resends the change with the rewritten map.
                            dialog.show("提示", msgBuilder.toString(), "取消", "覆盖", new MessageDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm(Object object) {
                                    if (object != null) {
                                        if (object instanceof Map) {
                                            Map<String, Object> map = (Map<String, Object>) object;
                                            updateCustomer(map, true);
                                        }
                                    }
                                }
                            }, null, params);
                        }
                    }
                } else getView().showToast("修改失败");

            }

            // Returns the raw body unparsed. The handlers read it as a string, and the conflict
            // cid is pulled out with JsonReader.
            @Override
            public String parseData(String result) {

                return result;
            }
        };

        // The map registered here is the same one that is sent, so the rewrites the conflict path
        // makes to params also change what a confirmed retry sends.
        callback.setParams(map);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("customer/fbyChange")
                .addParams(map)
                .setPost()
                .setPath("customer/fbyChange")
                .setLifecycle(getLifecycle())
                .build().execute(callback);
    }

    /**
     * Validates the form and routes to addCustomer or updateCustomer, depending on whether a cid
     * is known. The number must pass either the mobile check or the landline check, and the name
     * must be non-empty; the remark may be empty. isRepeatAdd matters only for adds here, because
     * edits build a map without it and finish the screen on success.
     */
    public void saveCustomer(boolean isRepeatAdd) {
        if (!PhoneUtils.isMobile(getView().getMobileEdit().getText().toString()) && !PhoneUtils.isPhone(getView().getMobileEdit().getText().toString())) {
            getView().showToast("请输入手机号");
            return;
        }

        if (getView().getNameEdit().getText().length() == 0) {
            getView().showToast("请输入姓名");
            return;
        }
        if (StringUtils.isEmpty(customerDetail.getCid())) {
            addCustomer(groupId, getView().getMobileEdit().getText().toString(), getView().getNameEdit().getText().toString(), getView().getRemarkEdit().getText().toString(), isRepeatAdd);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("cid", customerDetail.getCid());
            map.put("mobile", getView().getMobileEdit().getText().toString());
            map.put("nick_name", getView().getNameEdit().getText().toString());
            map.put("remark", getView().getRemarkEdit().getText().toString());
            // An empty groupId is sent as the integer 0, which matches the gid of the ungrouped
            // entry.
            if (!StringUtils.isEmpty(groupId)) {
                map.put("gid", groupId);
            } else {
                map.put("gid", 0);
            }
            updateCustomer(map, false);
        }


    }

    /**
     * Opens the group chooser over the groups list, marking the current groupId. A choice replaces
     * groupId and refreshes the label.
     */
    public void showGroupPicker() {
        CustomerGroupDialog dialog = new CustomerGroupDialog(getView().getBaseActivity(), groups);

        dialog.setOnSelectClickListener(new CustomerGroupDialog.SelectListener() {
            @Override
            public void onSelect(String gid) {
                groupId = gid;
                updateGroupTitle();
            }

        });
        dialog.selectGroup(groupId);
    }


    /**
     * Sets the screen title for add or edit mode. Mobile and originalMobile are written only in
     * edit mode, so in add mode the mobile field keeps any number prefilled from the Intent. Name
     * and remark are always overwritten from customerDetail, even when they were never filled.
     */
    public void bindCustomerView() {
        if (StringUtils.isEmpty(customerDetail.getCid())) {
            getView().getTitleText().setText("新增客户");
        } else {
            getView().getTitleText().setText("编辑客户");
            getView().getMobileEdit().setText(customerDetail.getMobile());
            originalMobile = customerDetail.getMobile();
        }
        getView().getNameEdit().setText(customerDetail.getNick_name());


        getView().getRemarkEdit().setText(customerDetail.getRemark());
    }

    /**
     * Sends an add request from the given fields. The request map and the callback params differ:
     * params is a copy that may also carry isRepeatAdd. That flag is never sent, but it tells the
     * success handler whether to stay on the screen.
     */
    public void addCustomer(String gid, String mobile, String nickName, String remark, boolean isRepeatAdd) {

        HttpRequest.cancelByTag("customer/fbyAddCustomer");
        getView().showLoading("添加中...", false, false);
        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getBaseActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errCode, String errMessage) {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().hideLoading();

                    if (StringUtils.isEmpty(errMessage)) {
                        getView().showToast("添加失败");
                    } else {
                        getView().showToast(errMessage);
                    }
                }


            }

            @Override
            public void showResult(HttpResult<String> httpCusMobileResult) {
                getView().hideLoading();
                if (httpCusMobileResult != null && params != null) {
                    if (httpCusMobileResult.isSuccessfully()) {
                        try {
                            // The response data holds the new cid. The local row is looked up by
                            // the number now in the form and filled from params, with the gid
                            // falling back to the groupId field.
                            JsonReader jsonReader = new JsonReader(httpCusMobileResult.getData());
                            if (jsonReader.has("cid")) {
                                CustomerLiteapl customerLiteapl = LitePal.where("mobile=?", getView().getMobileEdit().getText().toString()).findFirst(CustomerLiteapl.class);
                                if (customerLiteapl == null) {
                                    customerLiteapl = new CustomerLiteapl();
                                }
                                customerLiteapl.setCid(jsonReader.getString("cid"));
                                customerLiteapl.setGid(params.containsKey("gid") ? params.get("gid").toString() : groupId);
                                // The group title follows the groupId field, not the gid argument.
                                // Both hold the same value when this is called through
                                // saveCustomer.
                                String title = "";
                                for (HttpCusGroupResult.CusGroup group : groups) {
                                    if (group.getGid().equals(groupId)) {
                                        title = group.getTitle();
                                        break;
                                    }
                                }
                                customerLiteapl.setGroup_name(title);
                                customerLiteapl.setMobile((params.containsKey("mobile") ? params.get("mobile") : getView().getMobileEdit().getText()).toString());
                                customerLiteapl.setNick_name((params.containsKey("nick_name") ? params.get("nick_name") : getView().getNameEdit().getText()).toString());
                                customerLiteapl.setRemark((params.containsKey("remark") ? params.get("remark") : getView().getRemarkEdit().getText()).toString());
                                if (customerLiteapl.isSaved()) {
                                    customerLiteapl.update(customerLiteapl.getBaseId());
                                } else {
                                    customerLiteapl.save();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        getView().showToast(StringUtils.isEmpty(httpCusMobileResult.getMessage()) ? "添加成功" : httpCusMobileResult.getMessage());
                        if (params != null && params.containsKey("isRepeatAdd")) {
                            getView().getMobileEdit().setText("");
                            getView().getNameEdit().setText("");
                            getView().getRemarkEdit().setText("");
                        } else {
                            // Unlike the change path, only pos is returned here, with no record
                            // attached.
                            Intent intent = getView().getBaseActivity().getIntent();

                            intent.putExtra("pos", position);
                            getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
                            getView().getBaseActivity().finish();
                        }
                    } else {
                        // On failure, the message falls back to a fixed text, and a cid in the
                        // data body marks an existing customer.
                        StringBuilder msgBuilder = new StringBuilder();
                        String data = null;
                        if (StringUtils.isEmpty(httpCusMobileResult.getMessage()))
                            msgBuilder.append("添加失败");
                        else msgBuilder.append(httpCusMobileResult.getMessage());

                        try {
                            if (!StringUtils.isEmpty(httpCusMobileResult.getData())) {
                                JsonReader jsonReader = new JsonReader(httpCusMobileResult.getData());
                                if (jsonReader.has("cid")) {
                                    data = jsonReader.getString("cid");
                                }
                            }
                        } catch (Exception e) {
                            // unreadable data is handled like a missing cid
                        } finally {
                            if (data == null)
                                getView().showToast(msgBuilder.toString());
                        }

                        if (data != null) {
                            // the customer already exists: offer to overwrite it with a change request
                            params.put("cid", data);
                            // For example, adding a number already stored under cid 34 leaves
                            // params holding cid 34, the gid, mobile, nick_name and remark that
                            // were sent, and isRepeatAdd when it was set. Confirming passes all of
                            // that to updateCustomer, whose success path then honours isRepeatAdd.
                            MessageDialog dialog = new MessageDialog(getView().getBaseActivity());
                            dialog.show("提示", msgBuilder.toString(), "取消", "覆盖", new MessageDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm(Object object) {
                                    if (object != null) {
                                        if (object instanceof Map) {
                                            Map<String, Object> map = (Map<String, Object>) object;
                                            updateCustomer(map, false);
                                        }
                                    }
                                }
                            }, null, params);
                        }


                    }
                } else getView().showToast("添加失败");

            }

            @Override
            public String parseData(String result) {

                return result;
            }
        };
        // gid 0 stands for no group, as it does in saveCustomer.
        Map<String, Object> map = new HashMap<>();
        if (!StringUtils.isEmpty(gid)) {
            map.put("gid", gid);
        } else {
            map.put("gid", 0);
        }
        map.put("mobile", mobile);
        map.put("nick_name", nickName);
        map.put("remark", remark);
        // A separate copy, so that isRepeatAdd stays out of the request body.
        Map<String, Object> params = new HashMap<>();
        params.putAll(map);
        if (isRepeatAdd) {
            params.put("isRepeatAdd", isRepeatAdd);
        }
        callback.setParams(params);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("customer/fbyAddCustomer")
                .addParams(map)
                .setPost()
                .setPath("customer/fbyAddCustomer")
                .setLifecycle(getLifecycle())
                .build().execute(callback);
    }

    /**
     * Cancels through HttpRequest.cancelAll, instead of the per-tag cancels that the request
     * methods use.
     */
    public void cancelRequests() {
        HttpRequest.cancelAll();
    }

    /**
     * Fetches the group list, refills groups, inserts the synthetic ungrouped entry, then settles
     * groupId from the Intent if nothing has set it yet.
     */
    public void loadGroups() {

        HttpRequest.cancelByTag("customer/fbyIndex");
        getView().showLoading("获取中...", false, true);
        HttpSubscriber callback = new HttpSubscriber<HttpCusGroupResult>(getView().getBaseActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errCode, String errMessage) {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().hideLoading();

                    if (StringUtils.isEmpty(errMessage)) {
                        getView().showToast("获取分组失败");
                    } else {
                        getView().showToast(errMessage);
                    }
                }


            }

            @Override
            public void showResult(HttpResult<HttpCusGroupResult> httpCusGroupResults) {
                getView().hideLoading();
                if (httpCusGroupResults != null && httpCusGroupResults.isSuccessfully()) {

                    if (httpCusGroupResults.getData() != null && httpCusGroupResults.getData().getList()
                            != null) {
                        // Cleared and refilled rather than reassigned, so the list object keeps
                        // its identity.
                        groups.clear();
                        groups.addAll(httpCusGroupResults.getData().getList());
                        // Position of the group titled 黑名单, or 0 when no group has that title.
                        int index = 0;
                        for (int i = 0; i < groups.size(); i++) {
                            if (groups.get(i).getTitle().equals("黑名单")) {
                                index = i;
                                break;
                            }
                        }

                        HttpCusGroupResult.CusGroup cusGroup = new HttpCusGroupResult.CusGroup();
                        cusGroup.setTitle("未分组客户");
                        cusGroup.setGid("0");
                        // The entry with gid 0 goes right after that group, or at index 1 when
                        // that group is missing or first. For example, [A, 黑名单, B] gives index 1
                        // and insertion at 2. An empty list gives min(1, 0) = 0, so the new entry
                        // becomes the only one.
                        groups.add(Math.min(index + 1, groups.size()), cusGroup);

                        // The Intent fallbacks apply only while groupId is still empty, so a group
                        // already picked or resolved from the detail load takes precedence. The
                        // gid extra is tried before the group_name extra is matched by title.
                        if (TextUtils.isEmpty(groupId) && getView().getBaseActivity().getIntent().hasExtra("gid")) {
                            groupId = getView().getBaseActivity().getIntent().getStringExtra("gid");

                        }
                        if (TextUtils.isEmpty(groupId) && getView().getBaseActivity().getIntent().hasExtra("group_name")) {
                            String title = getView().getBaseActivity().getIntent().getStringExtra("group_name");
                            String gid = "";
                            for (HttpCusGroupResult.CusGroup cusGroup1 : groups) {
                                if (cusGroup1.getTitle().equals(title)) {
                                    gid = cusGroup1.getGid();
                                    break;
                                }
                            }
                            // An unmatched title leaves groupId empty.
                            if (!TextUtils.isEmpty(gid)) {
                                groupId = gid;
                            }
                        }
                        updateGroupTitle();


                    }
                }


            }

            @Override
            public HttpCusGroupResult parseData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // The TypeToken gives Gson the full result type. As with the detail parser, an
                    // empty body yields null.
                    Type type = new TypeToken<HttpCusGroupResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(result, type);
                }
                return null;
            }
        };


        // Sent with no parameters.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("customer/fbyIndex")
                .setPost()
                .setPath("customer/fbyIndex")
                .setLifecycle(getLifecycle())
                .build().execute(callback);
    }

    /**
     * Entry point that builds customerDetail from the Intent and starts the loads. With the notify
     * extra, every field comes from the Intent, the mobile field is locked, and no detail request
     * is made. Otherwise only cid and pos are read, and the server copy is fetched only when a cid
     * is present.
     */
    public void initData() {
        customerDetail = new HttpCustomerDetailResult.CustomerDetail();

        Intent intent = getView().getBaseActivity().getIntent();
        if (intent != null && intent.hasExtra("notify")) {
            position = intent.getIntExtra("pos", -1);

            if (intent.hasExtra("mobile")) {
                customerDetail.setMobile(intent.getStringExtra("mobile"));
                // Locked because the number was supplied by the caller.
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
            bindCustomerView();
        } else {
            if (intent != null && intent.hasExtra("cid")) {
                customerDetail.setCid(getView().getBaseActivity().getIntent().getStringExtra("cid"));
                // In this mode, pos is read only when a cid was passed. Otherwise position stays
                // -1.
                position = intent.getIntExtra("pos", -1);
            }
            if (!StringUtils.isEmpty(customerDetail.getCid())) {
                loadCustomerDetail();
            }
        }


        // Created here, after the detail request has started. loadGroups then fills it, and the
        // later group lookups search it.
        groups = new ArrayList<>();
        loadGroups();
    }

}
