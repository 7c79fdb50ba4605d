package app.post.pull;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.ModifyTempDialog2;
import com.prinonia.xbd.view.adapters.ListSendNotifyAdapter;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateDetailResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import app.AppConstants;
import app.gson.CommonUtils;
import app.thread.ThreadPoolManager;
import app.dialog.RepeatPhoneDialog;
import app.web.client.CallbackHolder;
import app.http.HttpRequest;
import app.http.json.JsonReader;
import app.net.callback.HttpSubscriber;
import app.view.ComplexFormView;
import app.ui.helper.SoundPlayer;
import app.data.PhoneUtils;
import app.notice.NoticeDataManager;
import app.data.StringUtils;
import app.ui.base.BaseView;
import app.ui.main.base.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

// Presenter for the send-notify screen: loads template and user data, switches between split
// and single templates, handles sending-type changes, detects repeated numbers and applies a
// chosen template.
public class SendNotifyPresenter2 extends BasePresenter<ComplexFormView, BaseView> {
    private NoticeDataManager dataHelper;
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;
    private MultiTypeAdapter adapter;
    private List<String> mobileNumbers;
    private boolean firstLoad;
    private CallbackHolder.Callback sendCallback;

    private ModifyTempDialog2 modifyDialog;
    private UserInfoLitepal userInfo;
    private StringBuilder builder = null;
    private SoundPlayer dataHelper2;
    private PopupWindow datePopup;
    private PopupWindow templatePopup;

    private Stack<Map<String, Object>> history;
    private SendNotifyLiteapl sendNotifyRecord;
    private MobileListAdapter listAdapter;
    private ThreadPoolManager loadingHelper;

    public void fetchTemplateInfo(String str) {
        HttpRequest.cancelByTag("template/templateInfoChange");
        getView().showLoading("获取中...", false, true);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void showError(int i, String str) {
                // The activity may have finished before the error arrives, so the view is touched
                // only while it is still alive.
                if (getView() != null && getView().getBaseActivity() != null &&
                        !getView().getBaseActivity().isFinishing()) {

                    getView().hideLoading();
                    getView().showToast("模板获取失败");
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();

                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JsonReader jsonReader = new JsonReader(result.getData());

                        if (jsonReader.has("template")) {
                            List templetDetails = CommonUtils.getLenientGson().fromJson(jsonReader.getString("template"), new TypeToken<ArrayList<HttpTemplateDetailResult.TempletDetail>>() {
                            }.getType());

                            if (templetDetails != null && templetDetails.size() > 0) {
                                HttpTemplateResult.Templet smsTemplet = null;
                                HttpTemplateResult.Templet callTemplet = null;

                                for (int i = 0; i < templetDetails.size(); i++) {
                                    HttpTemplateDetailResult.TempletDetail templetDetail = (HttpTemplateDetailResult.TempletDetail) templetDetails.get(i);

                                    if (templetDetail != null) {
                                        // A detail whose tid matches the SMS id becomes a type 1
                                        // templet, and one matching the call id becomes type 2. If
                                        // both ids are equal, the SMS slot wins. A later match
                                        // overwrites an earlier one.
                                        if (StringUtils.isEqual(templetDetail.getTid(), getNotifyInfo(SendNotifyPresenter2.this).getSms_id())) {
                                            smsTemplet = HttpTemplateResult.Templet.copyTemplet(templetDetail, 1);
                                        } else if (StringUtils.isEqual(templetDetail.getTid(), getNotifyInfo(SendNotifyPresenter2.this).getCall_id())) {
                                            callTemplet = HttpTemplateResult.Templet.copyTemplet(templetDetail, 2);
                                        }
                                    }
                                }

                                // The dialog is bound only when at least one id matched. Otherwise
                                // nothing is shown, and loading is already hidden.
                                if (smsTemplet != null || callTemplet != null) {
                                    getModifyTempDialog(SendNotifyPresenter2.this).bindTemplets(smsTemplet, callTemplet);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Falls back to a fixed message when the server sends none.
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取详情失败");
                }
            }

            @Override
            public String parseData(String str) {
                // The raw body is passed through unchanged and parsed with JsonReader in
                // showResult.
                return str;
            }

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null &&
                        !getView().getBaseActivity().isFinishing()) {

                    getView().hideLoading();
                }
            }
        };
        HashMap hashMap = new HashMap();
        hashMap.put("tid", str);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("template/templateInfoChange")
                .addParams(hashMap)
                .setPost()
                .setPath("template/templateInfoChange")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    public void refreshTempDialog(String str, String str2) {
        // The signature is pushed only into a dialog that is currently showing; otherwise the call
        // has no effect.
        if (modifyDialog != null && modifyDialog.isShowing()) {
            modifyDialog.setSmsSign(str, str2);
        }
    }

    @Deprecated
    public void showRepeatedNumbers(String str) {
        if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() != 0) {
            int size = this.notifyInfo.getList().size();
            ArrayList<HttpSendNotifyResult.SendNotify> mobileList = new ArrayList<>();

            int i = 0;

            for (int i2 = 0; i2 < size; i2++) {
                HttpSendNotifyResult.SendNotify sendNotify = this.notifyInfo.getList().get(i2);
                // Every entry is reset, including non-mobile ones, so group numbers from an
                // earlier run never survive.
                sendNotify.setRepeat(0);

                if (PhoneUtils.isMobile(sendNotify.getMobile())) {
                    mobileList.add(sendNotify);
                }
            }

            // Sorted by mobile, so equal numbers end up next to each other as one repeat group.
            Collections.sort(mobileList, new Comparator<HttpSendNotifyResult.SendNotify>() {
                public int compare(HttpSendNotifyResult.SendNotify o1, HttpSendNotifyResult.SendNotify o2) {
                    return o1.getMobile().compareTo(o2.getMobile());
                }
            });

            int size2 = mobileList.size();

            ArrayList repeatList = null;

            for (int i3 = 0; i3 < size2; i3++) {
                HttpSendNotifyResult.SendNotify current = mobileList.get(i3);
                // A group runs from this entry to the last entry in the sorted list that equals
                // it. For example, sorted [a, b, b, b, c] at i3 = 1 gives lastIndexOf = 3, so
                // entries 1..3 get group number 1.
                int lastIndexOf = mobileList.lastIndexOf(current);

                if (lastIndexOf > i3) {
                    i++;

                    for (int i4 = i3; i4 <= lastIndexOf; i4++) {
                        mobileList.get(i4).setRepeat(i);
                    }

                    // Only the group whose mobile equals str is collected for the dialog. With an
                    // empty str, groups are still numbered but no dialog opens.
                    if (!StringUtils.isEmpty(str) && StringUtils.isEqual(current.getMobile(), str)) {
                        repeatList = new ArrayList();
                        repeatList.addAll(mobileList.subList(i3, lastIndexOf + 1));
                    }

                    // Jumps to the end of the group; the loop's increment then moves to the first
                    // entry after it, so each group is numbered once.
                    i3 = lastIndexOf;
                }
            }

            if (repeatList != null && repeatList.size() > 0) {
                RepeatPhoneDialog dialog = new RepeatPhoneDialog(getView().getBaseActivity(), R.style.Loading_Dialog);
                dialog.show();
                dialog.showRepeatHint(repeatList);
            }
        }
    }

    public void fetchUserInfo() {
        HttpRequest.cancelByTag("user/info");

        HttpSubscriber<HttpUserResult> subscriber = new HttpSubscriber<HttpUserResult>(getView().getBaseActivity()) {
            @Override
            public void showError(int i, String str) {
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                // A response without a token is ignored entirely. showError and onSuccessView are
                // empty, so failures of this request are silent.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken())) {
                    if (result.getData().getInfo() != null) {
                        getUserInfo(SendNotifyPresenter2.this).copyValue(result.getData().getInfo());

                        // The copied values are persisted asynchronously by base id, and
                        // completion is not observed.
                        getUserInfo(SendNotifyPresenter2.this).updateAsync(getUserInfo(SendNotifyPresenter2.this).getBaseId()).listen(new UpdateOrDeleteCallback() {
                            public void onFinish(int i) {
                            }
                        });
                    }

                    if (result.getData().getNotice_setting() != null) {
                        // Reuses the first stored notice setting, or a new object when none
                        // exists.
                        NoticeSettingLitepal litepal = LitePal.findFirst(NoticeSettingLitepal.class);

                        (litepal != null ? litepal : new NoticeSettingLitepal()).copyNotice(result.getData().getNotice_setting());
                    }
                }
            }

            @Override
            public HttpUserResult parseData(String str) {
                if (!StringUtils.isEmpty(str)) {
                    return CommonUtils.getLenientGson().fromJson(str, new TypeToken<HttpUserResult>() {
                    }.getType());
                }

                return null;
            }

            @Override
            public void onSuccessView() {
            }
        };

        HashMap hashMap = new HashMap();
        hashMap.put("is_new", 1);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(hashMap)
                .setPost()
                .setPath("user/info")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * Re-applies the current split flag so visibility and template texts match the stored state.
     */
    public void refreshSplitTemplate() {
        applySplitTemplate(notifyInfo.isSplitTemplate());
    }

    public void applySplitTemplate(boolean bool) {
        notifyInfo.setSplitTemplate(bool);

        // Split mode shows both rows. Otherwise send_type 1 or 3 shows only the SMS row and 2
        // shows only the call row. Any other value leaves visibility unchanged.
        if (notifyInfo.isSplitTemplate()) {
            getView().getTextView3(0).setVisibility(View.VISIBLE);
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView3(1).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
        } else if (notifyInfo.getSend_type() == 1 || notifyInfo.getSend_type() == 3) {
            getView().getTextView3(0).setVisibility(View.VISIBLE);
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView3(1).setVisibility(View.GONE);
            getView().getTextView(1).setVisibility(View.GONE);
        } else if (notifyInfo.getSend_type() == 2) {
            getView().getTextView3(0).setVisibility(View.GONE);
            getView().getTextView(0).setVisibility(View.GONE);
            getView().getTextView3(1).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
        }

        refreshTemplateTexts();
        saveNotifyAsync();
    }

    public void addPhoneNumbers(String str) {
        SettingLitepal litepal = LitePal.findFirst(SettingLitepal.class);

        // The input is normalized to comma-separated numbers first. An empty result splits to one
        // empty entry, which fails the mobile check.
        str = PhoneUtils.normalizeNumbers(str);
        String[] split = str.split(",");

        if (split != null && split.length > 0) {
            int length = split.length;
            // The size before adding tells whether anything new arrived. If nothing did, marking,
            // scrolling and the callback are all skipped.
            int size = notifyInfo.getList().size();

            for (int i = 0; i < length; i++) {
                // The 2000 cap counts entries already in the list and is checked before each add,
                // so this method never grows the list past 2000. The toast shows once and the
                // remaining input is dropped.
                if (notifyInfo.getList().size() >= 2000) {
                    getView().showToast("一次最多发送2000条通知");
                    break;
                } else if (PhoneUtils.isMobile(split[i])) {
                    HttpSendNotifyResult.SendNotify sendNotify = createNotify(split[i]);
                    notifyInfo.getList().add(sendNotify);
                }
            }

            // Repeat marking uses merging only when the user's merge switch is 1.
            if ((notifyInfo.getList().size() - size) > 0) {
                markAllMobiles(userInfo.getMerge_switch() == 1, null, false);
                adapter.notifyDataSetChanged();
                getView().getRecyclerView().scrollToPosition(notifyInfo.getList().size() - 1);
                updateCountLabels();

                if (sendCallback != null) {
                    sendCallback.onSendTypeChanged(0);
                }
            }

            // Saves even when nothing new was added.
            saveNotifyAsync();
        }
    }

    public void updateCountLabels() {
        if (notifyInfo != null) {
            int num = 0;

            if (notifyInfo.getList() != null) {
                num = notifyInfo.getList().size();
            }

            // The label reads scheduled only when send_state is 3 and a positive timing is set;
            // otherwise it reads immediate. The count is 0 when the list is null.
            if (notifyInfo.getSend_state() == 3 && notifyInfo.getSend_timing() > 0) {
                getView().getTextView().setText("定时\n发送\n(" + num + ")");
            } else {
                getView().getTextView().setText("立即\n发送\n(" + num + ")");
            }

            getView().getTextView9().setText("已录入号码（" + num + "条）");
        }
    }

    public void setSendType(int i) {
        if (notifyInfo != null) {
            notifyInfo.setSend_type(i);
        }

        // Saves even when notifyInfo is null.
        saveNotifyAsync();
    }

    public void initData() {
        mobileNumbers = Arrays.asList(getView().getBaseActivity().getResources().getStringArray(R.array.shelf_num));
        userInfo = LitePal.findFirst(UserInfoLitepal.class);

        // With no stored user the screen closes and notifyInfo stays null. The null checks in the
        // other methods then turn them into no-ops.
        if (userInfo == null) {
            getView().getBaseActivity().finish();
            return;
        }

        if (isNewRecord() && userInfo.getLocatTemp_switch() == 1) {
            updatePrivacyConsent();
        }

        notifyInfo = new HttpSendNotifyResult.SendNotifyInfo();

        SettingLitepal user_setting = LitePal.findFirst(SettingLitepal.class);

        // A stored noType of 8 is rewritten to 2, both in memory and in the saved setting. Any
        // other value leaves no_type at its default.
        if (user_setting.getNoType() == 8) {
            notifyInfo.setNo_type(2);
            user_setting.setNoType(2);
            user_setting.getBaseId();
            user_setting.save();
        }

        notifyInfo.setList(new ArrayList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getBaseActivity());
        // 1 is LinearLayoutManager.VERTICAL.
        linearLayoutManager.setOrientation(1);
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter();

        ListSendNotifyAdapter notifyAdapter = new ListSendNotifyAdapter();
        notifyAdapter.setSendNoMode(notifyInfo.getNo_type());

        adapter.register(HttpSendNotifyResult.SendNotify.class, notifyAdapter);
        adapter.setItems(notifyInfo.getList());
        getView().getRecyclerView().setAdapter(adapter);
        updateCountLabels();
        sendCallback = CallbackHolder.create(getView().getBaseActivity());
        firstLoad = isManualLastFourOnly();
        bindMobileInputWatcher();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = getView().getBaseActivity().getSharedPreferences(AppConstants.SHARED_PREFS_NAME, 0);
        builder = new StringBuilder();
        builder.append(sharedPreferences.getString(AppConstants.PREF_KEY, ""));

        if (isNewRecord()) {
            resetStorageNoDaily();
        }

        if (isNewRecord() && userInfo.getLocatTemp_switch() == 1) {
            requestLocationPermission();
        }

        // Printer setup runs only for a new record. Otherwise both buttons are hidden.
        if (isNewRecord()) {
            initPrinterConnection();
        } else {
            getView().getButton().setVisibility(View.GONE);
            getView().getButton2().setVisibility(View.GONE);
        }
    }

    public void setSmsEnabled(int i) {
        if (notifyInfo != null) {
            notifyInfo.setIs_sms(i);
        }

        saveNotifyAsync();
    }

    /**
     * A template is cleared when its id is empty, its temp is null or its num is 0, and the row
     * falls back to its placeholder. Row 0 holds the SMS template and row 1 the call template.
     */
    public void refreshTemplateTexts() {
        if (notifyInfo != null) {
            if (notifyInfo.isSplitTemplate()) {
                // In split mode with send_type 2, the call row is always refreshed, but the SMS
                // row only when is_sms is 1.
                if (notifyInfo.getSend_type() == 2) {
                    if (StringUtils.isEmpty(notifyInfo.getCall_id()) || notifyInfo.getCall_temp() == null || notifyInfo.getCall_temp().getNum() == 0) {
                        notifyInfo.setCall_id(null);
                        notifyInfo.setCall_temp(null);
                        getView().getTextView3(1).setText("群呼");
                        getView().getTextView(1).setText("点击选择发送模板");
                    } else {
                        getView().getTextView3(1).setText(notifyInfo.getCall_temp().getTitle());
                        getView().getTextView(1).setText(notifyInfo.getCall_temp().getContent());
                    }

                    if (notifyInfo.getIs_sms() == 1) {
                        if (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null || notifyInfo.getSms_temp().getNum() == 0) {
                            notifyInfo.setSms_id(null);
                            notifyInfo.setSms_temp(null);
                            getView().getTextView3(0).setText("短信");
                            getView().getTextView(0).setText("点击选择发送模板");
                        } else {
                            getView().getTextView3(0).setText(notifyInfo.getSms_temp().getTitle());
                            getView().getTextView(0).setText(notifyInfo.getSms_temp().getContent());
                        }
                    }
                } else if (notifyInfo.getSend_type() == 3) {
                    if (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null || notifyInfo.getSms_temp().getNum() == 0) {
                        notifyInfo.setSms_id(null);
                        notifyInfo.setSms_temp(null);
                        getView().getTextView3(0).setText("短信");
                        getView().getTextView(0).setText("点击选择发送模板");
                    } else {
                        getView().getTextView3(0).setText(notifyInfo.getSms_temp().getTitle());
                        getView().getTextView(0).setText(notifyInfo.getSms_temp().getContent());
                    }

                    if (StringUtils.isEmpty(notifyInfo.getCall_id()) || notifyInfo.getCall_temp() == null || notifyInfo.getCall_temp().getNum() == 0) {
                        notifyInfo.setCall_id(null);
                        notifyInfo.setCall_temp(null);
                        getView().getTextView3(1).setText("群呼");
                        getView().getTextView(1).setText("点击选择发送模板");
                    } else {
                        getView().getTextView3(1).setText(notifyInfo.getCall_temp().getTitle());
                        getView().getTextView(1).setText(notifyInfo.getCall_temp().getContent());
                    }
                } else if (notifyInfo.getSend_type() == 1) {
                    if (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null || notifyInfo.getSms_temp().getNum() == 0) {
                        notifyInfo.setSms_id(null);
                        notifyInfo.setSms_temp(null);
                        getView().getTextView3(0).setText("短信");
                        getView().getTextView(0).setText("点击选择发送模板");
                    } else {
                        getView().getTextView3(0).setText(notifyInfo.getSms_temp().getTitle());
                        getView().getTextView(0).setText(notifyInfo.getSms_temp().getContent());
                    }
                }
            } else if (notifyInfo.getSend_type() == 2) {
                if (StringUtils.isEmpty(notifyInfo.getCall_id()) || notifyInfo.getCall_temp() == null || notifyInfo.getCall_temp().getNum() == 0) {
                    notifyInfo.setCall_id(null);
                    notifyInfo.setCall_temp(null);
                    getView().getTextView3(1).setText("群呼");
                    getView().getTextView(1).setText("点击选择发送模板");
                } else {
                    getView().getTextView3(1).setText(notifyInfo.getCall_temp().getTitle());
                    getView().getTextView(1).setText(notifyInfo.getCall_temp().getContent());
                }
            } else if (notifyInfo.getSend_type() == 3 || notifyInfo.getSend_type() == 1) {
                if (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null || notifyInfo.getSms_temp().getNum() == 0) {
                    notifyInfo.setSms_id(null);
                    notifyInfo.setSms_temp(null);
                    getView().getTextView3(0).setText("短信");
                    getView().getTextView(0).setText("点击选择发送模板");
                } else {
                    getView().getTextView3(0).setText(notifyInfo.getSms_temp().getTitle());
                    getView().getTextView(0).setText(notifyInfo.getSms_temp().getContent());
                }
            }

            saveNotifyAsync();
        }
    }

    public void applyTemplate(HttpTemplateResult.Templet templet) {
        // A null templet or an empty tid leaves everything unchanged and saves nothing.
        if (templet != null && !StringUtils.isEmpty(templet.getTid())) {
            HttpSendNotifyResult.SendTemp sendTemp = new HttpSendNotifyResult.SendTemp();
            sendTemp.setTitle(templet.getTitle());
            sendTemp.setContent(templet.getContent());
            sendTemp.setNum(templet.getNum());

            // Type 1 fills the SMS slot and type 2 the call slot; any other type stores nothing
            // but still refreshes. A templet with num 0 is cleared again at once by
            // refreshTemplateTexts.
            if (templet.getType() == 1) {
                notifyInfo.setSms_id(templet.getTid());
                notifyInfo.setSms_temp(sendTemp);
            } else if (templet.getType() == 2) {
                notifyInfo.setCall_id(templet.getTid());
                notifyInfo.setCall_temp(sendTemp);
            }

            refreshTemplateTexts();
            saveNotifyAsync();
        }
    }
}
