package app.post.pull;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.PopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.model.PrintModel;
import com.prinonia.xbd.utils.thread.DeviceConnFactoryManager2;
import com.prinonia.xbd.view.Dialog.SendBottomDialog2;
import com.prinonia.xbd.view.adapters.ListSendNotifyAdapter;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.event.SendNotifyEvent;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.post.bean.AllMobileBean;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import app.util.GsonHelper;
import app.dialog.StorageNoDialog;
import app.web.client.CallbackHolder;
import app.view.ComplexFormView;
import app.ui.helper.SoundPlayer;
import app.ui.helper.SerialNumber;
import app.ui.helper.CustomerHelper;
import app.ui.helper.NoticeDataManager;
import app.ui.util.StringUtils;
import app.http.HttpRequest;
import app.http.json.JsonReader;
import app.net.callback.HttpSubscriber;
import app.base.BaseView;
import app.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * This presenter keeps the list of notify entries and their send numbers in step with the form
 * view, and loads entries and templates from the mobile API.
 */
public class SendNotifyPresenter2 extends BasePresenter<ComplexFormView, BaseView> {

    private String defaultCode = "0";
    private String endNo = "0";
    private String placeholder = "无";
    private String defaultPrefix = "无";
    private String lastNo;
    private boolean hasIdExtra = false;
    private SendNotifyLiteapl sendNotifyRecord;
    private NoticeDataManager dataHelper;
    private SoundPlayer dataHelper2;
    private TextWatcher textWatcher;
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;
    private UserInfoLitepal userInfo;
    private SettingLitepal settings;
    private boolean firstLoad;
    private MultiTypeAdapter adapter;
    private CallbackHolder.Callback sendCallback;
    private StorageNoDialog sendNoHost;
    private int dialogType = 1;
    private SendBottomDialog2 bottomDialog;
    private List<AllMobileBean> mobileList;
    private List<String> textList;
    private StringBuilder builder = null;
    private MobileListAdapter listAdapter;
    private PopupWindow datePopup;
    private volatile boolean canRefresh = true;
    private PopupWindow templatePopup;
    private PopupWindow sendPopup;
    private HttpTemplateResult.Templet templet = null;
    private Stack<Map<String, Object>> history;
    private int connectionId = 0;
    private PrintModel printModel = PrintModel.instance();

    // Renumbers every entry of the list according to the current numbering type
    private void updateSendNos(int mode) {
        ((ListSendNotifyAdapter) adapter.getTypePool().getItemViewBinder(0)).setSendNoMode(notifyInfo.getNo_type());
        // Type 0 drops every entry's number. The first number found, without its storage part, is
        // kept as no_start so a later numbered mode can start from it.
        if (notifyInfo.getNo_type() == 0) {
            int size = notifyInfo.getList().size();
            boolean startFound = false;
            for (int i = 0; i < size; i++) {
                HttpSendNotifyResult.SendNotify sendNotify = notifyInfo.getList().get(i);
                if (!startFound && !StringUtils.isEmpty(sendNotify.getSend_no())) {
                    String storageNo = sendNotify.getStorageNo();
                    if (!StringUtils.isEmpty(storageNo)) {
                        // String.replace removes every occurrence of the storage number, not just
                        // a leading one. For example, storage "A1-" and send_no "A1-0005" give a
                        // no_start of "0005".
                        notifyInfo.setNo_start(sendNotify.getSend_no().replace(storageNo, ""));
                    } else {
                        notifyInfo.setNo_start(sendNotify.getSend_no());
                    }
                    startFound = true;
                }
                sendNotify.setSend_no(null);
            }
        } else if (notifyInfo.getNo_type() == 4) {
            int size = notifyInfo.getList().size();
            boolean startFound = false;
            for (int i = 0; i < size; i++) {
                HttpSendNotifyResult.SendNotify sendNotify = notifyInfo.getList().get(i);
                if (!startFound && !StringUtils.isEmpty(sendNotify.getSend_no())) {
                    // With the id extra the whole send_no is taken as the start and never split by
                    // storage number.
                    if (hasIdExtra) {
                        notifyInfo.setNo_start(sendNotify.getSend_no());
                    } else {
                        String storageNo = sendNotify.getStorageNo();
                        if (!StringUtils.isEmpty(storageNo)) {
                            notifyInfo.setNo_start(sendNotify.getSend_no().replace(storageNo, ""));
                        } else {
                            notifyInfo.setNo_start(sendNotify.getSend_no());
                        }
                    }
                    startFound = true;
                }
                // the last four digits of the mobile number serve as the send number
                String mobile = sendNotify.getMobile();
                // The mobile needs at least four characters, or substring throws
                // StringIndexOutOfBoundsException. For example, "13800001234" gives "1234".
                String lastFour = mobile.substring(mobile.length() - 4, mobile.length());
                if (hasIdExtra) {
                    sendNotify.setSend_no(lastFour);
                } else {
                    // With placeholder "B2-" this gives send_no "B2-1234", strano "1234" and
                    // storageNo "B2-". A placeholder that is only "无" gives an empty prefix, so
                    // send_no becomes just "1234".
                    sendNotify.setSend_no(placeholder.replace("无", "") + lastFour);
                    sendNotify.setStrano(lastFour);
                    sendNotify.setStorageNo(placeholder.replace("无", ""));
                }
            }
            // The field shows a label instead of a number and cannot take focus, because type 4
            // numbers come from the mobiles and are not typed.
            getView().getStorageNoView().setText(placeholder);
            getView().getSendNoView().setText("手机后四位");
            getView().getSendNoView().setFocusable(false);
            getView().getSendNoView().setFocusableInTouchMode(false);
        } else {
            int size = notifyInfo.getList().size();
            StringBuilder sendNoBuilder = new StringBuilder();
            // Mode 0 keeps the stored no_start as the first number. Any other mode recomputes the
            // start from the first numbered entry of the list.
            if (mode == 0 && !StringUtils.isEmpty(notifyInfo.getNo_start())) {
                sendNoBuilder.append(notifyInfo.getNo_start());
            }
            // The "无" placeholder text is stripped, so the default placeholder yields no prefix at
            // all.
            String prefix = placeholder.replace("无", "");
            defaultPrefix.replace("无", "");
            if (sendNoBuilder.length() == 0) {
                for (int i = 0; i < size; i++) {
                    String sendNo = notifyInfo.getList().get(i).getSend_no();
                    String storageNo = notifyInfo.getList().get(i).getStorageNo();
                    if (!StringUtils.isEmpty(sendNo)) {
                        if (hasIdExtra) {
                            sendNoBuilder.append(sendNo);
                            break;
                        }
                        if (!StringUtils.isEmpty(storageNo)) {
                            sendNoBuilder.append(sendNo.replace(storageNo, ""));
                            break;
                        }
                        sendNoBuilder.append(sendNo);
                        break;
                    }
                }
            }
            // Nothing was stored, typed or found in the list, so the start is produced by
            // formatSerial from empty text.
            if (sendNoBuilder.length() == 0) {
                sendNoBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9,
                        sendNoBuilder.toString().replace(prefix, "")));
            }
            // no_start is stored without the prefix, so a later pass can add the prefix again
            // without doubling it.
            if (!StringUtils.isEmpty(prefix)) {
                notifyInfo.setNo_start(sendNoBuilder.toString().replace(prefix, ""));
            } else {
                notifyInfo.setNo_start(sendNoBuilder.toString());
            }
            for (int i = 0; i < size; i++) {
                String current = sendNoBuilder.toString();
                HttpSendNotifyResult.SendNotify sendNotify = notifyInfo.getList().get(i);
                if (hasIdExtra) {
                    sendNotify.setSend_no(current);
                } else {
                    sendNotify.setSend_no(prefix + current);
                    sendNotify.setStorageNo(prefix);
                    sendNotify.setStrano(current);
                }
                if (sendNoBuilder.length() > 0) {
                    sendNoBuilder.delete(0, sendNoBuilder.length());
                }
                if (hasIdExtra) {
                    sendNoBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, current));
                } else {
                    sendNoBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, current).replace(prefix, ""));
                }
            }
            getView().getSendNoView().setText(sendNoBuilder.toString());
        }
        // Every branch ends here, so the list is redrawn and persisted after any renumbering.
        adapter.notifyDataSetChanged();
        saveSendNotify();
    }

    private HttpSendNotifyResult.SendNotify createNotify(String mobile) {
        HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();

        sendNotify.setMobile(mobile);
        String sendNo;
        String no = getSendNoPrefix();
        // Only types 1, 2 and 3 get a running number and type 4 gets the mobile's last four
        // digits. For any other type the entry is returned with only its mobile set, and the field
        // is left untouched.
        if (notifyInfo.getNo_type() == 2 || notifyInfo.getNo_type() == 3 || notifyInfo.getNo_type() == 1) {
            sendNo = resolveSendNo();

            // With the id extra the stored send_no has no prefix and strano stays unset.
            if (hasIdExtra) {
                sendNotify.setSend_no(sendNo);
                sendNotify.setStorageNo(no);
            } else {
                if (!StringUtils.isEmpty(placeholder)) {
                    sendNotify.setSend_no(no + sendNo);
                } else {
                    sendNotify.setSend_no(sendNo);
                }
                sendNotify.setStorageNo(no);
                sendNotify.setStrano(sendNo);
            }

            // After an entry is numbered, the field shows the value formatSerial derives from that
            // number, ready for the next entry.
            CharSequence charSequence = SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, sendNo);
            getView().getSendNoView().setText(charSequence);
            getView().getSendNoView().setFocusableInTouchMode(true);
            getView().getSendNoView().setFocusable(true);

        } else if (notifyInfo.getNo_type() == 4) {
            sendNo = mobile.substring(mobile.length() - 4);

            sendNotify.setSend_no(no + sendNo);
            sendNotify.setStorageNo(no);
            sendNotify.setStrano(sendNo);

            getView().getSendNoView().setText("手机后四位");
            getView().getSendNoView().setFocusable(false);
            getView().getSendNoView().setFocusableInTouchMode(false);
        }

        return sendNotify;
    }

    private void clearNotifyList() {
        if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() > 0) {
            notifyInfo.getList().clear();
            adapter.notifyDataSetChanged();
            // The event is posted only when entries were actually removed, and clearing an empty
            // list posts nothing.
            EventBus.getDefault().post(new SendNotifyEvent(4, 0));
        }
    }

    private void reconnectDevice() {
        // A missing manager, port or connect method means no device. Both status labels say so and
        // no status update is requested. connectionId must index a slot of the managers array.
        if (DeviceConnFactoryManager2.getManagers()[connectionId] == null || DeviceConnFactoryManager2.getManagers()[connectionId].port == null || DeviceConnFactoryManager2.getManagers()[connectionId].connectMethod == null) {
            getView().getPrinterStatusView().setText("暂未连接");
            getView().getBottomPrinterStatusView().setText("暂未连接");
            return;
        }
        DeviceConnFactoryManager2.getManagers()[connectionId].updateStatus(connectionId);
    }

    public static HttpSendNotifyResult.SendNotifyInfo getNotifyInfo(SendNotifyPresenter2 presenter) {
        return presenter.notifyInfo;
    }

    public static UserInfoLitepal getUserInfo(SendNotifyPresenter2 presenter) {
        return presenter.userInfo;
    }

    private void dismissLoading(boolean success) {
        getView().hideLoading();
    }

    public static String getDefaultCode(SendNotifyPresenter2 presenter) {
        return presenter.defaultCode;
    }

    public static String setDefaultCode(SendNotifyPresenter2 presenter, String code) {
        presenter.defaultCode = code;
        return code;
    }

    // First send number of the list, else the typed one, else a generated one
    private String getFirstSendNo() {
        // Unnumbered lists have no first send number.
        if (notifyInfo.getNo_type() == 0) {
            return "";
        }
        StringBuilder sendNoBuilder = new StringBuilder();
        if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() > 0) {
            int size = notifyInfo.getList().size();
            for (int i = 0; i < size; i++) {
                if (!StringUtils.isEmpty(notifyInfo.getList().get(i).getSend_no())) {
                    sendNoBuilder.append(notifyInfo.getList().get(i).getSend_no());
                    break;
                }
            }
        }
        // This falls back to the typed number and then to a generated one, in that order.
        if (sendNoBuilder.length() == 0) {
            sendNoBuilder.append(getView().getSendNoView().getText().toString());
        }
        if (sendNoBuilder.length() == 0 && notifyInfo.getNo_type() != 0) {
            sendNoBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, sendNoBuilder.toString()));
        }
        return sendNoBuilder.toString();
    }

    public static String getEndNo(SendNotifyPresenter2 presenter) {
        return presenter.endNo;
    }

    // Typed send number, or the one following the last numbered entry
    private String resolveSendNo() {
        // Typed text always wins. Otherwise the list is scanned from the end for the last
        // non-empty send_no. If none exists, formatSerial receives the empty text.
        String sendNo = getView().getSendNoView().getText().toString();
        if (StringUtils.isEmpty(sendNo)) {
            if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() > 0) {
                for (int i = notifyInfo.getList().size() - 1; i >= 0; i--) {
                    if (!StringUtils.isEmpty(notifyInfo.getList().get(i).getSend_no())) {
                        sendNo = notifyInfo.getList().get(i).getSend_no();
                        break;
                    }
                }
            }
            sendNo = SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, sendNo);
        }
        return sendNo;
    }

    public static String setEndNo(SendNotifyPresenter2 presenter, String no) {
        presenter.endNo = no;
        return no;
    }

    public static void fetchLocationTemplate(SendNotifyPresenter2 presenter, String latitude, String longitude) {
        presenter.requestLocationTemplate(latitude, longitude);
    }

    private void requestLocationTemplate(String latitude, String longitude) {
        HttpRequest.cancelByTag("template/locatTemp");
        getView().showLoading("获取中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onCancel() {
                // Callbacks can arrive after the activity is gone, so the view is touched only
                // while the activity exists and is not finishing.
                if (SendNotifyPresenter2.this.getView() != null && SendNotifyPresenter2.this.getView().getActivity() != null
                        && !SendNotifyPresenter2.this.getView().getActivity().isFinishing()) {
                    SendNotifyPresenter2.this.getView().hideLoading();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (SendNotifyPresenter2.this.getView() != null && SendNotifyPresenter2.this.getView().getActivity() != null
                        && !SendNotifyPresenter2.this.getView().getActivity().isFinishing()) {
                    SendNotifyPresenter2.this.getView().hideLoading();
                    if (StringUtils.isEmpty(message)) {
                        SendNotifyPresenter2.this.getView().showToast("获取失败");
                    } else {
                        SendNotifyPresenter2.this.getView().showToast(message);
                    }
                }
            }

            @Override
            public void onSuccess(HttpResult<String> result) {
                SendNotifyPresenter2.this.getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    // An empty payload leaves the current template in place. The loading indicator
                    // was already hidden above.
                    if (TextUtils.isEmpty(result.getData())) {
                        return;
                    }
                    try {
                        JsonReader reader = new JsonReader(result.getData());
                        if (reader.has("info")) {
                            String info = reader.getString("info");
                            if (info != null) {
                                Gson gson = GsonHelper.getGson();
                                Type type = new TypeToken<HttpTemplateResult.Templet>() {}.getType();
                                // If fromJson throws, setTemplet is never reached and the previous
                                // templet stays in place. The exception is only printed.
                                setTemplet(SendNotifyPresenter2.this, gson.fromJson(info, type));
                                // A fetched template replaces the current one only when
                                // shouldKeepTemplet says not to keep it.
                                if (getTemplet(SendNotifyPresenter2.this) != null
                                        && !shouldKeepTemplet(SendNotifyPresenter2.this)) {
                                    useTemplet(SendNotifyPresenter2.this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String parse(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // When the intent has no sendType extra, 1 is sent.
        params.put("type", getView().getActivity().getIntent().getIntExtra("sendType", 1));
        new HttpRequest.Builder().baseUrl("https://mobile-api.example/newapi/mobile/").path("template/locatTemp")
                .params(params).post().tag("template/locatTemp").bindLifecycle(getLifecycleProvider()).build()
                .execute(subscriber);
    }

    public static boolean getHasIdExtra(SendNotifyPresenter2 presenter) {
        return presenter.hasIdExtra;
    }

    /**
     * Types 1 to 4 map to themselves and any other value maps to 0.
     */
    private int getNoTypeCode() {
        int noType = notifyInfo.getNo_type();
        if (noType == 4) {
            return 4;
        }
        if (noType == 1) {
            return 1;
        }
        if (noType == 3) {
            return 3;
        }
        if (noType == 2) {
            return 2;
        }
        return 0;
    }

    public static PopupWindow getTemplatePopup(SendNotifyPresenter2 presenter) {
        return presenter.templatePopup;
    }

    public static String setDefaultPrefix(SendNotifyPresenter2 presenter, String prefix) {
        presenter.defaultPrefix = prefix;
        return prefix;
    }

    private void requestSendInfo(String id) {
        HttpRequest.cancelByTag("send/info");
        getView().showLoading("获取中...", false, false);
        HttpSubscriber<HttpSendNotifyResult> subscriber = new HttpSubscriber<HttpSendNotifyResult>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (SendNotifyPresenter2.this.getView() != null && SendNotifyPresenter2.this.getView().getActivity() != null
                        && !SendNotifyPresenter2.this.getView().getActivity().isFinishing()) {
                    finishSendInfoLoad(SendNotifyPresenter2.this, false);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (SendNotifyPresenter2.this.getView() != null && SendNotifyPresenter2.this.getView().getActivity() != null
                        && !SendNotifyPresenter2.this.getView().getActivity().isFinishing()) {
                    finishSendInfoLoad(SendNotifyPresenter2.this, false);
                    if (StringUtils.isEmpty(message)) {
                        SendNotifyPresenter2.this.getView().showToast("获取失败");
                    } else {
                        SendNotifyPresenter2.this.getView().showToast(message);
                    }
                }
            }

            @Override
            public void onSuccess(HttpResult<HttpSendNotifyResult> result) {
                if (result != null && result.isSuccessfully()) {
                    // Loading is finished before the empty check, so the indicator is cleared even
                    // when the activity closes.
                    finishSendInfoLoad(SendNotifyPresenter2.this, true);
                    if (result.getData() == null || result.getData().getInfo() == null
                            || result.getData().getInfo().getList() == null
                            || result.getData().getInfo().getList().size() == 0) {
                        // A result without entries closes the screen, so it never shows an empty
                        // list.
                        SendNotifyPresenter2.this.getView().getActivity().finish();
                        return;
                    }
                    // for send type 3 only the entries of send type 1 are kept
                    if (result.getData().getInfo().getSend_type() == 3) {
                        Iterator<HttpSendNotifyResult.SendNotify> iterator = result.getData().getInfo().getList()
                                .iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getSend_type() != 1) {
                                iterator.remove();
                            }
                        }
                    }
                    // The list is reversed after the send-type filter, so the order shown is the
                    // opposite of the server's order.
                    Collections.reverse(result.getData().getInfo().getList());
                    getNotifyInfo(SendNotifyPresenter2.this).copySendNotifyList(result.getData().getInfo());
                    // For send type 2, SMS is turned on only when both an SMS template and an SMS
                    // id are present. Otherwise both are cleared.
                    if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 2) {
                        if (getNotifyInfo(SendNotifyPresenter2.this).getSms_temp() != null
                                && !StringUtils.isEmpty(getNotifyInfo(SendNotifyPresenter2.this).getSms_id())) {
                            getNotifyInfo(SendNotifyPresenter2.this).setIs_sms(1);
                        } else {
                            getNotifyInfo(SendNotifyPresenter2.this).setSms_temp(null);
                            getNotifyInfo(SendNotifyPresenter2.this).setSms_id(null);
                        }
                        if (getNotifyInfo(SendNotifyPresenter2.this).getIs_sms() == 1) {
                            // The template is split whenever the SMS id differs from the call id.
                            if (StringUtils.isEqual(getNotifyInfo(SendNotifyPresenter2.this).getSms_id(),
                                    getNotifyInfo(SendNotifyPresenter2.this).getCall_id())) {
                                getNotifyInfo(SendNotifyPresenter2.this).setSplitTemplate(false);
                            } else {
                                getNotifyInfo(SendNotifyPresenter2.this).setSplitTemplate(true);
                            }
                        }
                    } else if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 3) {
                        if (StringUtils.isEqual(getNotifyInfo(SendNotifyPresenter2.this).getSms_id(),
                                getNotifyInfo(SendNotifyPresenter2.this).getCall_id())) {
                            getNotifyInfo(SendNotifyPresenter2.this).setSplitTemplate(false);
                        } else {
                            getNotifyInfo(SendNotifyPresenter2.this).setSplitTemplate(true);
                        }
                    }
                    SendNotifyPresenter2 presenter = SendNotifyPresenter2.this;
                    // Merge mode follows the user's merge_switch, which is on only when it equals
                    // 1.
                    presenter.setMergeMode(getUserInfo(presenter).getMerge_switch() == 1, null, false);
                    ((ListSendNotifyAdapter) getAdapter(SendNotifyPresenter2.this).getTypePool().getItemViewBinder(0))
                            .setSendNoMode(getNotifyInfo(SendNotifyPresenter2.this).getNo_type());
                    getAdapter(SendNotifyPresenter2.this).notifyDataSetChanged();
                    SendNotifyPresenter2.this.updateCountLabels();
                    refreshSendState(SendNotifyPresenter2.this);
                    SendNotifyPresenter2.this.refreshBottomViews();
                    // The number field is refilled only for numbered lists. Type 4 locks it with a
                    // label, and other types show the start number with focus.
                    if (getNotifyInfo(SendNotifyPresenter2.this).getList().size() > 0
                            && getNotifyInfo(SendNotifyPresenter2.this).getNo_type() != 0) {
                        SendNotifyPresenter2.this.getView().getSendNoView().setText("");
                        if (getNotifyInfo(SendNotifyPresenter2.this).getNo_type() == 4) {
                            SendNotifyPresenter2.this.getView().getSendNoView().setText("手机后四位");
                            SendNotifyPresenter2.this.getView().getSendNoView().setFocusable(false);
                            SendNotifyPresenter2.this.getView().getSendNoView().setFocusableInTouchMode(false);
                        } else {
                            String startNo = getStartNo(SendNotifyPresenter2.this);
                            SendNotifyPresenter2.this.getView().getSendNoView().setText(startNo);
                            SendNotifyPresenter2.this.getView().getSendNoView().requestFocus();
                            SendNotifyPresenter2.this.getView().getSendNoView().setFocusable(true);
                            SendNotifyPresenter2.this.getView().getSendNoView().setFocusableInTouchMode(true);
                        }
                    }
                } else {
                    finishSendInfoLoad(SendNotifyPresenter2.this, false);
                    SendNotifyPresenter2.this.getView()
                            .showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage()
                            : "获取失败");
                    // On failure the screen stays open if earlier data exists and closes only when
                    // no notifyInfo was ever loaded.
                    if (getNotifyInfo(SendNotifyPresenter2.this) == null) {
                        SendNotifyPresenter2.this.getView().getActivity().finish();
                    }
                }
            }

            @Override
            public HttpSendNotifyResult parse(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return GsonHelper.getGson().fromJson(data, HttpSendNotifyResult.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        new HttpRequest.Builder().baseUrl("https://mobile-api.example/newapi/mobile/").path("send/info").params(params)
                .post().tag("send/info").bindLifecycle(getLifecycleProvider()).build().execute(subscriber);
    }

    public static StorageNoDialog getSendNoHost(SendNotifyPresenter2 presenter) {
        return presenter.sendNoHost;
    }

    public static void clearNotifyListOf(SendNotifyPresenter2 presenter) {
        presenter.clearNotifyList();
    }

    private void refreshMobileList(String key, boolean flags) {
        // The same list instance is cleared and refilled instead of being replaced.
        if (mobileList == null) {
            mobileList = new ArrayList<>();
        } else {
            mobileList.clear();
        }

        List<AllMobileBean> beans = CustomerHelper.searchMobiles(key, flags);
        // Results are dropped and the popup closed when the search is empty or the input, with
        // dashes removed, no longer contains the key. This keeps results for an older key from
        // showing.
        if (beans == null || beans.size() == 0 || !getView().getMobileInput().getText().toString().replace("-", "").contains(key)) {
            if (datePopup != null && datePopup.isShowing()) {
                datePopup.dismiss();
            }
            return;
        }
        mobileList.addAll(beans);
        // No popup is shown over a finishing activity, because its window may already be going
        // away.
        if (!getView().getHostActivity().isFinishing()) {
            showMobileListPopup();
        }
    }

    private void applyTemplet() {
        // This does nothing until a template has been fetched.
        if (templet == null) return;

        // When the intent has no sendType extra, 1 is used.
        int sendType = getView().getActivity().getIntent().getIntExtra("sendType", 1);
        notifyInfo.copyTemplet(templet, sendType);

        refreshTemplateTexts();
    }
}
