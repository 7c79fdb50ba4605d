/*
 * Collects mobile numbers and waybill numbers from camera scans, typing and speech into a list of
 * notification entries. Each entry is kept in two places: in `notifies`, which holds only what
 * this screen added and drives the list view, and in `notifyInfo.getList()`, which also holds the
 * entries loaded from the cache record on entry. After each change, `saveNotifyCache` writes the
 * whole `notifyInfo` back as JSON to the LitePal record named by the `cacheId` extra. Camera
 * results arrive in `onRecognized`, pass through similarity checks that may open a choice dialog
 * or a result screen, and end in `handlePhoneResult`, which calls `addMobile` or `addTicketNo`.
 * Scanning is paused and resumed through `handler` messages 6 and 7. `onCreate` must run
 * `loadCache`, then `readIntentExtras`, then `initView` before anything else reads the shared
 * state.
 */
package com.prinonia.xbd.view.ui.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.ModifyNotifyDialog;
import com.prinonia.xbd.view.Dialog.ModifyNotifyDialog2;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.adapters.ListScanPhoneAdapter;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.Preview.ScanPhoneResultActivity;
import com.prinonia.xbd.view.ui.Preview.SpeechActivity;
import com.prinonia.xbd.view.ui.main.WebActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.MobileListLitpal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.widget.VoiceView;

import app.AppConstants;
import app.gson.CommonUtils;
import app.gson.PermissionCallbacks;
import app.gson.PermissionCallback2;
import app.util.AppInstallChecker;
import lib.app.core.helper.HelperUtils;
import app.util.PhoneFormatter;
import app.util.VoicePlayer;
import app.util.ScreenUtils;
import app.dialog.WriteDialog;
import app.dialog.PhoneChoiceDialog;
import app.dialog.RepeatPhoneDialog;
import app.dialog.AlertDialog2;
import app.dialog.VoiceDialog;
import app.web.client.PromptSound;
import app.net.callback.HttpSubscriber;
import app.http.HttpRequest;
import app.http.json.JsonReader;
import app.http.json.JsonArrayReader;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.ui.helper.CustomerHelper;
import app.ui.helper.SerialNumber;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 扫描界面
 * 主要实现手机号、运单号扫描
 *
 */
@Deprecated
public class ScanActivity extends SpeechActivity implements
        ScanResultListener, View.OnClickListener, TextToSpeech.OnInitListener {

    /**
     * Camera preview whose callback handler is paused by message 6 and resumed by message 7;
     * `onResume` sets its `cameraId` from `mobileCompare` and restarts it, and `onPause` pauses
     * it.
     */
    private Preview preview = null;

    /**
     * Entries added during this visit, in order; the adapter shows this very list. Every entry is
     * appended to `notifyInfo.getList()` in the same order, so entry i here sits at index i +
     * `initialCount` there, and both lists hold the same objects, so edits made here also change
     * `notifyInfo`.
     */
    private List<HttpSendNotifyResult.SendNotify> notifies = new ArrayList<>();
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private TextView phoneNoView;
    private TextView splashView;
    private ImageView flashImage;//闪光灯
    private Switch scanSwitch;//扫描开关
    /**
     * Passed to `SerialNumber.next` and `SerialNumber.getModeName`. With 0, `readIntentExtras`
     * leaves `sendNoBuilder` empty, so entries get empty send numbers; with 4, the send number is
     * taken from the last four digits of the entry's mobile.
     */
    private int numModel = 0;//货号模式，4为手机号后四位
    /**
     * When true, `handlePhoneResult` accepts only mobiles and ignores waybill barcodes. It is set
     * from `userInfo`'s sticket_switch: 1 gives false, and any other value gives true.
     */
    private boolean phoneOnly = true;
    /**
     * In draft mode, send numbers are stored without the `storageNo` prefix and the
     * `storageNo`/`strano` fields of entries are not filled.
     */
    private boolean draft;//是否编辑草稿

    /**
     * Prefix put in front of the bare send number outside draft mode; it is set from the intent
     * and replaced by the prefix chosen in the all-change edit of `modifySendNo`.
     */
    private String storageNo;//仓库
    /**
     * Pending bare send number for the next new entry. `updateSendNoText` advances it each time an
     * entry is created, and the edit and delete paths rewrite it.
     */
    private StringBuilder sendNoBuilder;//货号
    /**
     * With 0, `onRecognized` skips the local lookup of similar numbers and hands results straight
     * to `handlePhoneResult`; it becomes 0 when the choice dialog is dismissed with true.
     */
    private int phoneCompare = 1;
    /**
     * With 1, `handlePhoneResult` compares each scan with the previous entry's mobile; it is also
     * handed to the preview as camera id and to `ScanCameraManager` as orientation.
     */
    private int mobileCompare = 1;
    private UserInfoLitepal userInfo;//用户信息

    private MediaPlayer mediaPlayer;
    private SoundPool soundPool;
    public int[] slots = new int[10];

    /**
     * Together with `lastToastTime`, lets `showToast` drop an identical message shown less than
     * 2000 ms before.
     */
    private String lastToast = "";
    private long lastToastTime = 0;

    private TextToSpeech tts;
    /**
     * Set to false only in `onInit` when Simplified Chinese is missing or unsupported; `addMobile`
     * then speaks through `VoicePlayer` without checking whether `tts` is busy.
     */
    private boolean ttsAvailable = true;
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;
    private SharedPreferences preferences;
    /**
     * LitePal record found by `loadCache`; its text holds the JSON of `notifyInfo`. `onCreate`
     * finishes when the record is absent or unsaved, so every later method can use it.
     */
    private SendNotifyLiteapl notifyCache;//缓冲
    private PromptSound.Player voiceHelper;

    /**
     * Example: if the cache held 5 entries on entry and the user deletes `notifies` position 2,
     * index 7 of `notifyInfo.getList()` is removed.
     */
    private int initialCount = 0;//进入时已有的数量，删除时作为偏移

    /**
     * Set in `openPhoneResult` and cleared when request 17 returns. While it is true, the
     * `finally` block of `onRecognized` does not post message 7, so scanning stays paused until
     * the result screen closes.
     */
    private volatile boolean phoneResultOpen = false;//结果界面是否打开

    /**
     * 编辑对话框
     */
    private WriteDialog writeDialog;

    /**
     * 语音对话框
     */
    private VoiceDialog voiceDialog;

    /**
     * 重复
     */
    private RepeatPhoneDialog repeatDialog;

    /**
     * 手机号选择界面
     */
    private PhoneChoiceDialog phoneChoiceDialog;

    /**
     * Callback of `phoneChoiceDialog`. Both paths post message 7 unless the screen is finishing;
     * `onRecognized` also posts it, so the preview keeps running while the dialog is open, but
     * results are discarded until it closes.
     */
    private PhoneChoiceDialog.PhoneChoiceListener listener = new PhoneChoiceDialog.PhoneChoiceListener() {
        @Override
        public void onDismissed(boolean n) {
            // A true argument turns off the similar-number lookup for the rest of this visit and,
            // when a `WebActivity` is found, sends it "0" with code 1028.
            if (n) {
                phoneCompare = 0;
                Activity activity = AppInstallChecker.findActivity(getApplication(), "WebActivity");
                if (activity != null && activity instanceof WebActivity) {
                    ((WebActivity) activity).sendHandlerMessage("0", 1028);
                }
            }
            if (!isFinishing())
                handler.sendEmptyMessage(7);
        }

        @Override
        public void onPhoneChosen(String phone) {
            // `addMobile` validates the phone and shows its own toast on failure; the count, marks
            // and cache are then refreshed here as well.
            if (!TextUtils.isEmpty(phone)) {
                addMobile(phone);
                String s1 = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifies.size());
                phoneNoView.setText(Html.fromHtml(s1));
                refreshMergeMarks();
                saveNotifyCache();
            }
            if (!isFinishing())
                handler.sendEmptyMessage(7);
        }
    };
    // 处理收到的消息
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the screen is closing are ignored, so no dialog is shown
            // over a window that is going away.
            if (ScanActivity.this == null || ScanActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 20171225:
                    final AlertDialog2 alert = new AlertDialog2(ScanActivity.this);
                    alert.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    alert.setAlertListener(new AlertDialog2.AlertListener() {
                        @Override
                        public void onConfirm() {
                            alert.dismiss();
                            ScanActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // The dialog can't be cancelled by back or by touching outside, so the confirm
                    // path, which finishes the screen, is the only way out.
                    alert.setCancelable(false);
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                    break;
                case 6:
                    // Pauses only a running handler; message 7 below resumes only a stopped one,
                    // so repeated messages have no further effect.
                    if (preview != null && preview.getCallbackHandler() != null && preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().pause();
                    }
                    break;
                case 7:
                    if (preview != null && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().resume();
                    }
                    break;
            }
        }
    };

    /**
     * 更新标记
     */
    private void refreshMergeMarks() {
        // Recomputes repeat and merge marks over `notifies` without showing a dialog; whether
        // merging is on comes from `userInfo`'s merge_switch being 1.
        updateMarkList(userInfo.getMerge_switch() == 1, null, false);
    }

    /**
     * 多个手机号时、暂停扫描并打开结果界面
     */
    private synchronized void openPhoneResult(Bitmap bitmap, List<Map<String, String>> list) {
        // Pauses scanning, sets `phoneResultOpen`, and starts `ScanPhoneResultActivity` with
        // request code 17, passing the candidate phones as JSON, the frame as JPEG bytes with its
        // width and height, and type 2. `onActivityResult` reads the edited list back.
        // `synchronized` shares one lock with `handlePhoneResult`.
        if (isFinishing()) {
            return;
        }
        handler.sendEmptyMessage(6);
        phoneResultOpen = true;
        // Defaults for each map: `isDelete` "0" means keep, and `isAlreadAdd` "-1" means the phone
        // is not in `notifies` yet. Any other `isAlreadAdd` value is an index into `notifies`,
        // which `onActivityResult` uses for deletion.
        for (Map<String, String> map : list) {
            if (!map.containsKey("isDelete")) {
                map.put("isDelete", "0");
            }
            if (!map.containsKey("isAlreadAdd")) {
                map.put("isAlreadAdd", "-1");
            }
        }
        // `serializeNulls` writes map values that are null as explicit JSON nulls instead of
        // leaving the keys out.
        String json = new GsonBuilder().serializeNulls().create().toJson(list);
        Intent intent = new Intent(ScanActivity.this, ScanPhoneResultActivity.class);
        intent.putExtra("phones", json);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The whole frame is compressed at quality 100 and travels inside the intent extras along
        // with its size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        intent.putExtra("image", byteArrayOutputStream.toByteArray());
        intent.putExtra("width", bitmap.getWidth());
        intent.putExtra("height", bitmap.getHeight());
        intent.putExtra("type", 2);
        startActivityForResult(intent, 17);
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新到下一个货号并显示状态信息
     */
    private void updateSendNoText() {
        // 更新下一个货号
        if (sendNoBuilder.length() == 0) {
            // Both branches store `SerialNumber.next(numModel, 9, current)` into the same builder;
            // when the builder is empty, the current value passed is "".
            sendNoBuilder.append(SerialNumber.next(numModel, 9, sendNoBuilder.toString()));
        } else {
            sendNoBuilder.replace(0, sendNoBuilder.length(), SerialNumber.next(numModel, 9, sendNoBuilder.toString()));
        }
        refreshStatusText();
    }

    /**
     * 显示状态信息
     */
    private void refreshStatusText() {
        // Builds the status line from the mode name and the pending number. Outside draft mode the
        // number carries the storage prefix: for example, `storageNo` "A" and pending "12" show
        // "A12". An empty pending number shows "无".
        String mode;
        if (draft) {
            mode = sendNoBuilder.length() > 0 ? sendNoBuilder.toString() : "无";
        } else {
            mode = sendNoBuilder.length() > 0 ? (storageNo + sendNoBuilder.toString()) : ("无");
        }
        String s = String.format("当前为<font color=\"#00ff00\">%1s</font>，货号【<font color=\"#00ff00\">%2s</font>】", SerialNumber.getModeName(numModel), mode);
        ((TextView) findViewById(R.id.msg)).setText(Html.fromHtml(s));
    }

    /**
     * 语音
     */
    private void showVoiceDialog() {
        // The dialog is built and positioned once and reused. Each call shows it if it is hidden
        // and starts recognition again; recognized text comes back through `onRecognizedText`, and
        // both buttons dismiss the dialog and stop recognition.
        if (isFinishing()) return;
        if (voiceDialog == null) {
            voiceDialog = new VoiceDialog(this);
            voiceDialog.setListener(new VoiceDialog.VoiceDialogListener() {
                @Override
                public void onCancel() {
                    voiceDialog.dismiss();
                    stopRecognition();
                }

                @Override
                public void onConfirm() {
                    voiceDialog.dismiss();
                    stopRecognition();
                }
            });
            voiceDialog.setCanceledOnTouchOutside(false);
            // A fresh `LayoutParams` replaces the window's attributes. With bottom gravity, the y
            // offset and the height both equal the control bar's height, so the dialog sits right
            // above the bar at the bar's height.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            LinearLayout linearLayout = findViewById(R.id.preview_group_ll_controll);
            int[] coordinate = new int[2];//坐标系
            linearLayout.getLocationOnScreen(coordinate);
            ScreenUtils.getDisplayMetrics(this);
            params.gravity = Gravity.BOTTOM;
            params.y = linearLayout.getHeight();//底部高度
            params.height = linearLayout.getHeight();
            voiceDialog.getWindow().setAttributes(params);
        }
        if (!voiceDialog.isShowing())
            voiceDialog.show();

        startRecognition();
    }

    /**
     * 编辑
     */
    private void showWriteDialog() {
        // Built once and reused. Typed input goes through `addMobile`, which shows a toast for
        // invalid numbers, and the dialog is dismissed either way.
        if (isFinishing()) return;
        if (writeDialog == null) {
            writeDialog = new WriteDialog(this);
            writeDialog.setListener(new WriteDialog.WriteListener() {
                @Override
                public void onWritten(String input) {
                    addMobile(input);
                    saveNotifyCache();
                    writeDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    writeDialog.dismiss();
                }
            });
            writeDialog.setCanceledOnTouchOutside(false);
        }
        if (!writeDialog.isShowing())
            writeDialog.show();
    }

    /**
     * 添加手机号
     *
     * @param mobile 手机号
     */
    private void addMobile(String mobile) {
        // Either creates an entry or completes the last one. If the last entry has no mobile,
        // which happens when `addTicketNo` started it, the mobile is put on that entry; then
        // `isNew` stays false, so neither the limit check, the list append nor the number advance
        // happens.
        if (mobile == null || !PhoneUtils.isMobile(mobile)) {
            showToast("请输入有效的手机号");
            return;
        }
        // 是否新增
        boolean isNew = true;
        HttpSendNotifyResult.SendNotify notify = null;
        // Looked up only for the blacklist test further down: the customer counts as blacklisted
        // when its group name is "黑名单" and its gid is not empty.
        CustomerLiteapl customerLiteapl = LitePal.select("group_name,gid")
                .where("mobile=?", mobile)
                .findFirst(CustomerLiteapl.class);
        // Last four characters, used as the send number when `numModel` is 4. Example: 13800138000
        // gives "8000", and outside draft mode with `storageNo` "A" the send_no becomes "A8000"
        // and strano "8000".
        String substring = mobile.substring(mobile.length() - 4, mobile.length());
        if (notifies.size() == 0) {
            notify = new HttpSendNotifyResult.SendNotify();
            notify.setMobile(mobile);
            notify.setTicket_no("");
            // In draft mode the send number is stored bare, with no storage prefix and no
            // `storageNo`/`strano` fields.
            if (draft) {//编辑通知
                if (numModel == 4) {//手机号后四位
                    notify.setSend_no(substring);
                } else {
                    notify.setSend_no(sendNoBuilder.length() > 0 ? sendNoBuilder.toString() : (sendNoBuilder.toString()));
                }
            } else {
                if (numModel == 4) {//手机号后四位
                    notify.setSend_no(storageNo + substring);
                    notify.setStorageNo(storageNo);
                    notify.setStrano(substring);
                } else {
                    // Outside draft mode, send_no is `storageNo` plus the pending number and
                    // strano is the bare number; an empty builder, as with `numModel` 0, leaves
                    // both empty.
                    notify.setSend_no(sendNoBuilder.length() > 0 ? (storageNo + sendNoBuilder.toString()) : (sendNoBuilder.toString()));
                    notify.setStorageNo(storageNo);
                    notify.setStrano(sendNoBuilder.length() > 0 ? (sendNoBuilder.toString()) : (sendNoBuilder.toString()));
                }
            }
        } else if (notifies.size() > 0) {
            if (draft) {
                // Completing the entry keeps its existing send number unless `numModel` is 4, in
                // which case the last four digits replace it.
                if (TextUtils.isEmpty(notifies.get(notifies.size() - 1).getMobile())) {//最后一条只有运单号，补上手机号
                    notify = notifies.get(notifies.size() - 1);
                    notify.setMobile(mobile);
                    if (numModel == 4) {
                        notify.setSend_no(substring);
                    }
                    isNew = false;
                } else {
                    notify = new HttpSendNotifyResult.SendNotify();
                    notify.setMobile(mobile);
                    notify.setTicket_no("");
                    if (numModel == 4) {
                        notify.setSend_no(substring);
                    } else if (sendNoBuilder.length() > 0) {
                        notify.setSend_no(sendNoBuilder.toString());
                    } else {
                        notify.setSend_no(sendNoBuilder.toString());
                    }

                }
            } else {
                if (TextUtils.isEmpty(notifies.get(notifies.size() - 1).getMobile())) {
                    notify = notifies.get(notifies.size() - 1);
                    notify.setMobile(mobile);
                    if (numModel == 4) {
                        notify.setSend_no(storageNo + substring);
                        notify.setStorageNo(storageNo);
                        notify.setStrano(substring);
                    }
                    isNew = false;
                } else {
                    // New non-draft entry after a complete one; `storageNo` is set just below for
                    // both send-number cases.
                    notify = new HttpSendNotifyResult.SendNotify();
                    notify.setMobile(mobile);
                    notify.setTicket_no("");
                    if (numModel == 4) {
                        notify.setSend_no(storageNo + substring);
                        notify.setStrano(substring);
                    } else {
                        if (sendNoBuilder.length() > 0) {
                            notify.setSend_no(storageNo + sendNoBuilder.toString());
                            notify.setStrano(sendNoBuilder.toString());
                        } else {
                            notify.setSend_no(sendNoBuilder.toString());
                            notify.setStrano(sendNoBuilder.toString());
                        }
                    }
                    notify.setStorageNo(storageNo);
                }
            }
        }

        // Applies only to new entries, and counts the whole `notifyInfo` list, including entries
        // that were there before this visit, against `Constant.SEND_MAX_NUM`.
        if (isNew && notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() >= Constant.SEND_MAX_NUM) {
            ToastUtils.makeText(ScanActivity.this, "一次最多发送2000条通知", Toast.LENGTH_SHORT).show();
            return;
        }

        // Runs for new and completed entries alike, before the entry is counted, marked or
        // announced.
        CustomerHelper.getInstance(ScanActivity.this).fillSendNotifyRole(notify);
        boolean inMobileBlacklisted = customerLiteapl != null && StringUtils.equals("黑名单", customerLiteapl.getGroup_name()) && !StringUtils.isEmpty(customerLiteapl.getGid());

        // The entry is appended to both lists in the same order, which keeps the `initialCount`
        // offset valid; only new entries advance the pending send number.
        if (isNew) {
            notifies.add(notify);
            // 把新增的手机号、运单号添加
            notifyInfo.getList().add(notify);

            updateSendNoText();
        }
        // The marks are recomputed before `getRepeat` and `getMerge` are read below, so they
        // already take the new mobile into account.
        refreshMergeMarks();//更新标记，
        recyclerView.smoothScrollToPosition(notifies.size());
        String s1 = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifies.size());
        phoneNoView.setText(Html.fromHtml(s1));
        // The last entry is always `notify` at this point. The prompt code is 3 when it is marked
        // as a repeat, 5 when its customer is blacklisted, and 0 otherwise.
        if (voiceHelper != null) {
            if (notifies.get(notifies.size() - 1).getRepeat() > 0)//这里是判断最后一个有没有标记
            {
                voiceHelper.onResult(3);
            } else if (inMobileBlacklisted) {
                voiceHelper.onResult(5);
            } else {
                voiceHelper.onResult(0);
            }
        }

        // For a repeat, or else a merge, every entry with the same mobile is collected, and the
        // shared `repeatDialog` shows them when there are two or more; speech happens only when
        // neither mark is set.
        if (notify.getRepeat() > 0) {
            List<HttpSendNotifyResult.SendNotify> tempList = new ArrayList<>();
            for (HttpSendNotifyResult.SendNotify item : notifies) {
                if (item.getMobile().equals(notify.getMobile())) {
                    tempList.add(item);
                }
            }
            if (tempList.size() > 1) {
                if (repeatDialog == null)
                    repeatDialog = new RepeatPhoneDialog(this);
                if (!repeatDialog.isShowing())
                    repeatDialog.show();

                repeatDialog.showRepeatHint(tempList);
            }
        } else if (notify.getMerge() > 0) {
            List<HttpSendNotifyResult.SendNotify> tempList = new ArrayList<>();
            for (HttpSendNotifyResult.SendNotify item : notifies) {
                if (item.getMobile().equals(notify.getMobile())) {
                    tempList.add(item);
                }
            }
            if (tempList.size() > 1) {
                if (repeatDialog == null)
                    repeatDialog = new RepeatPhoneDialog(this);
                if (!repeatDialog.isShowing())
                    repeatDialog.show();
                repeatDialog.showMergeHint(tempList);
            }
        } else {//不存在重复的才语音播报
            // Speech needs voice_switch 1 and a customer that isn't blacklisted. While TTS works,
            // a number is spoken only if `tts` is not speaking; pitch and rate are set on `tts`,
            // but the words go through `VoicePlayer`.
            if (userInfo != null && userInfo.getVoice_switch() == 1 && !inMobileBlacklisted) {
                if (ttsAvailable) {
                    if (tts != null && !tts.isSpeaking()) {
                        tts.setPitch(1.5f);
                        tts.setSpeechRate(3f);
                        String brand = Build.BRAND;
                        VoicePlayer
                                .getInstance(this)
                                .speak(notify.getMobile());
                    }
                } else {
                    VoicePlayer
                            .getInstance(this)
                            .speak(notify.getMobile());
                }
            }
        }
    }

    /**
     * 添加运单号
     *
     * @param trackMail 运单号
     */
    private void addTicketNo(String trackMail) {
        // Entries fill up as ticket-then-mobile or mobile-then-ticket pairs: a new ticket is
        // refused while the last entry lacks a valid mobile, and a ticket scanned after a
        // mobile-only entry completes that entry.
        if (trackMail == null || trackMail.trim().isEmpty()) {
            showToast("请输入正确的运单号");
            return;
        } else if (!(PhoneUtils.isTicketNo(trackMail))) {
            showToast("请输入正确的运单号");
            return;
        }
        //存在在完全重复运单
        for (int i = 0; i < notifyInfo.getList().size(); i++) {
            if (!StringUtils.isEmpty(notifyInfo.getList().get(i).getTicket_no())
                    && notifyInfo.getList().get(i).getTicket_no().equals(trackMail)) {
                showToast("运单号已经存在");
                return;
            }
        }
        // Both branches look at the last entry: an empty mobile or one that fails `isMobile`
        // blocks the new ticket with the same message.
        if (notifies.size() > 0 && TextUtils.isEmpty(notifies.get(notifies.size() - 1).getMobile())) {
            showToast("当前已存在运单号的数据没有手机号，请先录入手机号");
            return;
        } else if (notifies.size() > 0 && !PhoneUtils.isMobile(notifies.get(notifies.size() - 1).getMobile())) {
            showToast("当前已存在运单号的数据没有手机号，请先录入手机号");
            return;
        }

        // The limit applies here only to the first entry of the visit; for later entries it is
        // checked only when a new entry is about to be created.
        if (notifies.size() == 0 && notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() >= Constant.SEND_MAX_NUM) {
            Toast.makeText(ScanActivity.this, "一次最多发送2000条通知", Toast.LENGTH_SHORT).show();
            return;
        }
        if (notifies.size() == 0) {
            HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
            notify.setTicket_no(trackMail);
            notify.setRepeat(0);
            notify.setMobile("");
            // With `numModel` 4 the send number stays empty until `addMobile` completes the entry
            // with the mobile's last four digits.
            if (numModel == 4) {
                notify.setSend_no("");
            } else {
                if (draft) {
                    notify.setSend_no(sendNoBuilder.toString());
                } else {
                    notify.setStorageNo(storageNo);
                    notify.setSend_no(storageNo + sendNoBuilder.toString());
                    notify.setStrano(sendNoBuilder.toString());
                }
            }
            // The entry has already taken the current pending number, so advancing it before the
            // append leaves the entry's value unchanged.
            updateSendNoText();
            notifies.add(notify);
            notifyInfo.getList().add(notify);
        } else {
            if (!notifies.get(notifies.size() - 1).getTicket_no().trim().isEmpty()) {
                if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() >= Constant.SEND_MAX_NUM) {
                    Toast.makeText(ScanActivity.this, "一次最多发送2000条通知", Toast.LENGTH_SHORT).show();
                    return;
                }
                HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
                notify.setMobile("");
                notify.setTicket_no(trackMail);
                notify.setRepeat(0);
                if (numModel == 4) {
                    notify.setSend_no("");
                } else {
                    if (draft) {
                        notify.setSend_no(sendNoBuilder.toString());
                    } else {
                        notify.setSend_no(storageNo + sendNoBuilder.toString());
                        notify.setStorageNo(storageNo);
                        notify.setStrano(sendNoBuilder.toString());
                    }
                }

                updateSendNoText();
                notifies.add(notify);
                notifyInfo.getList().add(notify);
            } else {
                // The last entry has a valid mobile but no ticket, so the ticket is attached to
                // it: no new entry, no limit check and no number advance.
                notifies.get(notifies.size() - 1).setTicket_no(trackMail);
            }
        }
        // Only the adapter is refreshed; unlike `addMobile`, this method does not recompute the
        // repeat and merge marks.
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(notifies.size());
        String s1 = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifies.size());
        phoneNoView.setText(Html.fromHtml(s1));
        if (voiceHelper != null) {
            voiceHelper.onResult(0);
        }
    }

    /**
     * 处理手机号识别结果
     *
     * @param result 识别结果
     */
    private synchronized void handlePhoneResult(RecognResult result) {
        // When `mobileCompare` is 1 and an entry exists, the scanned phone and the previous mobile
        // go to `PhoneFormatter.findDiffPositions`. A result with one to three positions opens the
        // result screen with both numbers instead of adding; otherwise the phone goes on to the
        // normal checks.
        String mobile = result.phone;
        boolean add = true;
        /**
         * 与上一个手机号相似时，打开结果界面确认
         */
        if (notifies != null && notifies.size() > 0 && mobileCompare == 1) {
            String mobileFormer = notifies.get(notifies.size() - 1).getMobile();
            // Both numbers must be present; results sent here by `onRecognized` because of a
            // waybill barcode may lack a phone.
            if (HelperUtils.isAllNotEmpty(new String[]{mobileFormer, result.phone})) {
                List<String> phoneCompute = new ArrayList<>();
                phoneCompute.add(result.phone);
                phoneCompute.add(mobileFormer);
                List<Integer> similarNo = PhoneFormatter.findDiffPositions(phoneCompute);

                if (similarNo != null && similarNo.size() > 0 && similarNo.size() < 4) {
                    List<Map<String, String>> list = PhoneFormatter.toPhoneMaps(phoneCompute);
                    if (list != null && list.size() > 0) {
                        for (Map<String, String> map : list) {
                            //标记已添加的手机号位置
                            if (map.get("phone").equals(mobileFormer)) {
                                // The previous phone's map gets its `notifies` index, for example
                                // "2" when three entries exist, so `onActivityResult` can delete
                                // it if the user marks it.
                                map.put("isAlreadAdd", (notifies.size() - 1) + "");
                                break;
                            }
                        }
                        openPhoneResult(result.bitmap, list);
                        add = false;
                    }
                }
            }
        }
        // Taken when no result screen was opened. A phone must be 11 characters and pass
        // `isMobile`, and it is refused with a toast when it equals the previous entry's mobile.
        // In phone-only mode anything else gets the "请扫描手机号" toast; in mixed mode a barcode that
        // passes `isTicketNo` and is longer than 7 characters goes to `addTicketNo`, and other
        // results are ignored. The cache is saved in every case.
        if (add) {
            if (phoneOnly) {
                if (mobile.length() == 11 && PhoneUtils.isMobile(mobile)) {
                    // 核对下是不是和上个一样
                    if (notifies.size() == 0) {
                        addMobile(mobile);
                    } else if (mobile.equals(notifies.get(notifies.size() - 1).getMobile())) {
                        showToast("连续两次扫描的手机号不能一致");
                    } else {
                        addMobile(mobile);
                    }

                } else {
                    showToast("请扫描手机号");
                }
            } else {//扫描运单号或手机号
                if (mobile.length() == 11 && PhoneUtils.isMobile(mobile)) {
                    // 核对下是不是和上个一样
                    if (notifies.size() == 0) {
                        addMobile(mobile);
                    } else if (mobile.equals(notifies.get(notifies.size() - 1).getMobile())) {
                        showToast("连续两次扫描的手机号不能一致");
                    } else {
                        addMobile(mobile);
                    }

                } else if (PhoneUtils.isTicketNo(result.barcode) && result.barcode.length() > 7) {
                    addTicketNo(result.barcode);
                }
            }
            saveNotifyCache();
        }
    }

    /**
     * 完成返回
     */
    private void finishWithResult() {
        // Refuses to close while the newest entry, which the reversed list shows first, lacks a
        // valid mobile. Otherwise it returns `RESULT_OK`, setting `success` only when entries were
        // added. The intent carries only that flag; the entries themselves live in the cache
        // record.
        if (isFinishing()) {
            return;
        }
        if (notifies != null && notifies.size() > 0 && !PhoneUtils.isMobile(notifies.get(notifies.size() - 1).getMobile())) {
            new MessageDialog(this).showMessage("提示", "发送列表的第一条没有录入手机号，请录入手机号或者删除该条通知", null,
                    "知道了", null, null, null);
        } else {
            Intent intent = new Intent();
            if (notifies != null && notifies.size() > 0) {
                // 将获得的扫描结果返回
                intent.putExtra("success", true);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * 查找相似项
     *
     * @return 相似的手机号
     */
    private List<String> querySimilarMobiles(String mobile) {
        // Builds the where clause "mobile != ? and (mobile like ? or ...)" with one LIKE pattern
        // for each position from 1 to the end, where that character becomes the SQL
        // single-character wildcard '_'. Example: 13800138000 yields 10 patterns such as
        // "1_800138000" and "13800138_00", so the query finds stored numbers that differ from it
        // in exactly one position other than the first.
        List<String> conditions = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        sb.append("mobile != ? and (");
        conditions.add(mobile);

        for (int i = 1; i < mobile.length(); i++) {
            char[] charArray = mobile.toCharArray();
            charArray[i] = '_';

            sb.append("mobile like ?");
            conditions.add(new String(charArray));
            if (i < mobile.length() - 1)
                sb.append(" or ");
        }
        sb.append(")");
        // `LitePal.where` takes the clause first and then the bind values, so the clause is
        // inserted in front after all the arguments have been collected.
        conditions.add(0, sb.toString());
        List<MobileListLitpal> mobileListLitpals = LitePal.where(conditions.toArray(new String[0])).find(MobileListLitpal.class);
        List<String> mobiles = new ArrayList<>();
        for (MobileListLitpal mobileList : mobileListLitpals) {
            System.out.println("手机号：" + mobileList.mobile);
            mobiles.add(mobileList.mobile);
        }

        return mobiles;
    }

    /**
     * Loads `userInfo`; when it is missing, the screen finishes and `onCreate` stops right after
     * this call. `numModel` must already be set by `readIntentExtras` because the row adapter
     * receives it. With reverse layout and stack-from-end, entry 0 sits at the bottom and the
     * newest entry at the top.
     */
    private void initView() {
        if ((userInfo = LitePal.findFirst(UserInfoLitepal.class)) == null) {
            finish();
            return;
        }
        preview = findViewById(R.id.preview);
        flashImage = findViewById(R.id.flash_img);
        splashView = findViewById(R.id.splash);
        phoneNoView = findViewById(R.id.phone_no);
        recyclerView = findViewById(R.id.note_recyclerView2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_color_gray_line));
        recyclerView.addItemDecoration(decoration);
        adapter = new MultiTypeAdapter();
        ListScanPhoneAdapter phoneAdapter = new ListScanPhoneAdapter(numModel);
        phoneAdapter.setOnItemClickListener(new ListScanPhoneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                // Action codes from the row adapter: 1 delete, 20 edit mobile, 21 edit send
                // number, 22 edit ticket, 23 open customer editing; negative positions are
                // ignored.
                if (position < 0) {
                    return;
                }
                switch (action) {
                    case 1:
                        confirmDelete(position);
                        break;
                    case 20:
                        modifyMobile(position);
                        break;
                    case 21:
                        modifySendNo(position);
                        break;
                    case 22:
                        modifyTicketNo(position);
                        break;
                    case 23:
                        openCustomerModify(position);
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.register(HttpSendNotifyResult.SendNotify.class, phoneAdapter);
        // The adapter is given `notifies` itself, so changes to that list appear after the
        // `notify...` calls made throughout this class.
        adapter.setItems(notifies);
        recyclerView.setAdapter(adapter);
        // The preview is restarted once camera permission is granted; `onResume` restarts it as
        // well.
        CommonUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                preview.restartPreview();
            }

            @Override
            public void onDenied(List permissionList, String message, boolean isOnly) {
                PermissionCallbacks.onDenied(this, permissionList, message, isOnly);
            }
        });
    }

    /**
     * Needs `userInfo` from `initView`. The switch does not change `phoneOnly` directly: a click
     * sends the flipped setting to the server, and `setSystemSwitch` updates `phoneOnly` and the
     * switch only after the server succeeds and the local save completes.
     */
    private void initControls() {
        preferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);

        if (userInfo.getSticket_switch() != 1) {
            phoneOnly = true;
        } else {
            phoneOnly = false;
        }
        View scan = findViewById(R.id.startCameraBtn);
        // 返回
        View back = findViewById(R.id.rl_back);
        View write = findViewById(R.id.write);
        View voice = findViewById(R.id.voice);
        //开关
        scanSwitch = findViewById(R.id.switchscan);
        back.setOnClickListener(this);
        scan.setOnClickListener(this);
        splashView.setOnClickListener(this);
        flashImage.setOnClickListener(this);
        scanSwitch.setChecked(!phoneOnly);
        scanSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSystemSwitch("sticket_switch", userInfo.getSticket_switch() == 1 ? 0 : 1);
            }
        });
        write.setOnClickListener(this);
        voice.setOnClickListener(this);
    }

    /**
     * Defaults: both compare flags 1 and `numModel` 0. For a non-zero mode, the "i_Huohao" extra
     * continues from the given number with the given storage prefix and draft flag (extra "draf");
     * without it, numbering starts from `SerialNumber.next(numModel, 9, null)`. Mode 0 keeps the
     * builder empty.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        HelperUtils.checkIntent(intent);
        phoneCompare = intent.getIntExtra("isPhoneCompare", 1);
        mobileCompare = intent.getIntExtra("isMobileCompare", 1);
        numModel = intent.getIntExtra("num_model", 0);//扫描的模式,默认0
        sendNoBuilder = new StringBuilder();
        if (numModel != 0) {
            if (intent.hasExtra("i_Huohao")) {
                storageNo = intent.getStringExtra("currentStorageNo");
                sendNoBuilder.append(intent.getStringExtra("i_Huohao"));
                draft = intent.getBooleanExtra("draf", false);
            } else {
                sendNoBuilder.append(SerialNumber.next(numModel, 9, null));
            }
        } else {
            sendNoBuilder.append("");
        }
    }

    /**
     * When preferences hold unsaved data, a dialog that can't be dismissed offers to load it. The
     * stored string is passed as the dialog's payload and comes back to `onConfirm`, where each
     * object's mobile, send_no and ticket_no, when present, become a new entry appended to both
     * lists. Cancelling removes the stored key.
     */
    private void offerUnsavedData() {
        SharedPreferences preferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        String data = preferences.getString(AppConstants.KEY_UNSAVED_NOTIFY, "");
        if (!StringUtils.isEmpty(data)) {
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.setCancelable(false);
            messageDialog.showMessage("提示", "您上次进入扫描界面时数据未保存，是否继续编辑?", "取消", "加载"
                    , new MessageDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(Object data) {
                            if (data != null) {
                                try {
                                    JsonReader jsonReader = new JsonReader(data.toString());
                                    if (jsonReader.has("list")) {
                                        JsonArrayReader dataArray = new JsonArrayReader(jsonReader.getString("list"));
                                        if (dataArray.length() > 0) {
                                            // Only mobile, send_no and ticket_no are restored.
                                            // Because the entries go into `notifies`, they count
                                            // as entries of this visit, so the `initialCount`
                                            // offset still holds for them.
                                            int beginResult = notifies.size();
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JsonReader jsonTemp = dataArray.getObject(i);
                                                if (jsonTemp != null) {
                                                    HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
                                                    if (jsonTemp.has("mobile"))
                                                        notify.setMobile(jsonTemp.getString("mobile"));
                                                    if (jsonTemp.has("send_no"))
                                                        notify.setSend_no(jsonTemp.getString("send_no"));
                                                    if (jsonTemp.has("ticket_no")) {
                                                        notify.setTicket_no(jsonTemp.getString("ticket_no"));
                                                    }
                                                    notifies.add(notify);
                                                    notifyInfo.getList().add(notify);
                                                }
                                            }

                                            // The key is removed only after at least one entry was
                                            // appended; an empty or unparsable list leaves it, so
                                            // the offer appears again next time.
                                            if ((notifies.size() - beginResult) > 0) {
                                                saveNotifyCache();
                                                //刷新标记集合
                                                updateMarkList(userInfo.getMerge_switch() == 1, null, false);
                                                String s1 = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifies.size());
                                                phoneNoView.setText(Html.fromHtml(s1));
                                                SharedPreferences preferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
                                                if (preferences.contains(AppConstants.KEY_UNSAVED_NOTIFY)) {
                                                    preferences.edit().remove(AppConstants.KEY_UNSAVED_NOTIFY).commit();
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new MessageDialog.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            SharedPreferences preferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
                            if (preferences.contains(AppConstants.KEY_UNSAVED_NOTIFY)) {
                                preferences.edit().remove(AppConstants.KEY_UNSAVED_NOTIFY).commit();
                            }
                        }
                    }, data);
        }
    }

    /**
     * 保存缓存
     */
    public void saveNotifyCache() {
        // Serializes the whole `notifyInfo`, meaning the earlier entries plus this visit's, with
        // the lenient Gson, and updates the cache row by its id asynchronously. Every method that
        // changes entries calls it afterwards.
        if (notifyInfo != null) {
            String data = CommonUtils.getLenientGson().toJson(notifyInfo);
            notifyCache.setText(data);
            notifyCache.updateAsync(notifyCache.getBaseId()).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    String s = "" + rowsAffected;
                }
            });
        }
    }

    /**
     * 更新标记
     *
     * @param mergeSwitch 合并开关
     * @param s
     * @param repeatPhone 为true时弹出提示窗口
     */
    public void updateMarkList(boolean mergeSwitch, String s, boolean repeatPhone) {
        // `SendNotify.updateListMark` marks `notifies` and returns the marked entries, with `s`
        // passed through unchanged. The dialog appears only when `repeatPhone` is true, and the
        // callers in this class all pass false. The adapter is refreshed in either case.
        if (notifies == null || notifies.size() == 0) {
            return;
        }
        List<HttpSendNotifyResult.SendNotify> markList = HttpSendNotifyResult.SendNotify.updateListMark(notifies,
                mergeSwitch,
                s);
        if (repeatPhone) {
            if (markList != null && markList.size() > 0) {
                if (mergeSwitch) {
                    final RepeatPhoneDialog dialog = new RepeatPhoneDialog(this, R.style.Loading_Dialog);
                    dialog.show();
                    dialog.showMergeHint(markList);
                } else {
                    final RepeatPhoneDialog dialog = new RepeatPhoneDialog(this, R.style.Loading_Dialog);
                    dialog.show();
                    dialog.showRepeatHint(markList);
                }
            }
        }
        //刷新
        adapter.notifyDataSetChanged();
    }


    /**
     * 更新语音音量
     */
    @Override
    public void updateVolume(int volume) {
        // Forwards the microphone volume to the voice dialog's `VoiceView`; does nothing when no
        // dialog exists.
        if (voiceDialog != null) {
            VoiceView voiceView = voiceDialog.voiceView;
            if (voiceView != null) {
                voiceView.setVolume(volume);
            }
        }
    }

    /**
     * 标记 对手机号重复同样进行标记
     */
    @Deprecated
    public void markRepeats() {
        // Resets every entry's repeat value to 0, then sorts only the entries with valid mobiles
        // into a separate list, so `notifies` keeps its order. A span runs from i to
        // `filters.lastIndexOf(entry)`, which depends on `SendNotify.equals`; each span longer
        // than one gets the next group number 1, 2, and so on, and i jumps to the span's end.
        if (notifies == null || notifies.size() == 0) {
            return;
        }

        int length = notifies.size();
        List<HttpSendNotifyResult.SendNotify> filters = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            HttpSendNotifyResult.SendNotify notify = notifies.get(i);
            notify.setRepeat(0);
            if (PhoneUtils.isMobile(notify.getMobile())) {
                filters.add(notify);
            }
        }
        int repeat = 0;
        //由小到大
        Collections.sort(filters, new Comparator<HttpSendNotifyResult.SendNotify>() {
            @Override
            public int compare(HttpSendNotifyResult.SendNotify a, HttpSendNotifyResult.SendNotify b) {
                return a.getMobile().compareTo(b.getMobile());
            }
        });

        for (int i = 0, j = filters.size(); i < j; i++) {
            HttpSendNotifyResult.SendNotify notify = filters.get(i);
            int pos = filters.lastIndexOf(notify);
            if (pos > i) {
                //在往下寻找
                repeat += 1;
                for (int s = i; s <= pos; s++) {
                    filters.get(s).setRepeat(repeat);
                }
                i = pos;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 语音识别结果回调
     *
     * @param mobile 手机号
     */
    @Override
    public void onRecognizedText(String mobile) {
        // Speech results must pass `isMobile`; unlike scans, they are not compared with the
        // previous entry's mobile.
        if (PhoneUtils.isMobile(mobile)) {
            addMobile(mobile);
            saveNotifyCache();
        } else {
            showToast("请输入手机号");
        }
    }

    /**
     * 显示提示信息
     */
    @Override
    public void showToast(String msg) {
        // A message identical to the last one is dropped within 2000 ms, while a different message
        // is shown at once and restarts the window. Example: the same text at 0 ms and 1500 ms
        // shows once; at 2100 ms it shows again.
        if (isFinishing()) return;

        if (lastToast.equals(msg)) {
            if ((System.currentTimeMillis() - lastToastTime) < 2000) {
                // 此处重复提示
                return;
            }
        }

        lastToast = msg;
        lastToastTime = System.currentTimeMillis();

        Toast toast = Toast.makeText(this, lastToast, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onRecognized(final RecognResult result) {
        // Routing: results are discarded, with their frame recycled, while the screen is closing
        // or the choice dialog is showing. A barcode passing `isTicketNo` goes straight to
        // `handlePhoneResult`. A valid phone without a similar list goes there directly when
        // `phoneCompare` is 0 or no frame exists; otherwise, when newold_switch is 1, stored
        // numbers one character apart are offered in the choice dialog. Results with neither a
        // ticket nor a valid phone are ignored.
        try {
            /**
             * 界面关闭或正在选择手机号时丢弃本次结果
             */
            if (isFinishing() || (phoneChoiceDialog != null && phoneChoiceDialog.isShowing())) {
                if (result.bitmap != null && !result.bitmap.isRecycled()) {
                    result.bitmap.recycle();
                }
                result.bitmap = null;
                return;
            }
            if (PhoneUtils.isTicketNo(result.barcode)) {
                handlePhoneResult(result);
            } else if (PhoneUtils.isMobile(result.phone)) {
                if (TextUtils.isEmpty(result.similar)) {
                    if (phoneCompare == 0 || result.bitmap == null || result.bitmap.isRecycled()) {
                        handlePhoneResult(result);
                    } else {//相似处理结果
                        // 追加相似数据列表
                        List<String> list = null;
                        // 查找相似号码
                        if (userInfo.getNewold_switch() == 1) {
                            list = querySimilarMobiles(result.phone);
                        }
                        // The scanned number goes first in the candidate list, ahead of the stored
                        // look-alikes found by `querySimilarMobiles`.
                        if (list != null && list.size() != 0) {
                            // 扫描的号码
                            list.add(0, result.phone);
                            List<Map<String, String>> keys = PhoneFormatter.toPhoneMaps(list);
                            if (phoneChoiceDialog == null) {
                                phoneChoiceDialog = new PhoneChoiceDialog(this);
                                phoneChoiceDialog.setListener(listener);
                            }
                            if (!phoneChoiceDialog.isShowing())
                                phoneChoiceDialog.show();
                            // The frame is known to be present here, because the branch above was
                            // taken only for a frame that is non-null and not recycled.
                            int width = result.bitmap.getWidth();
                            int height = result.bitmap.getHeight();
                            phoneChoiceDialog.updateWithBitmap(keys, result.bitmap, width, height);
                        } else {
                            handlePhoneResult(result);
                        }
                    }
                } else {//识别结果带有相似号码
                    // A similar list with no usable frame drops the result entirely. Otherwise,
                    // the comma-separated candidates that pass `isMobile` follow the scanned
                    // phone, and the result screen opens when `toPhoneMaps` yields more than one
                    // map.
                    if (result.bitmap != null && !result.bitmap.isRecycled()) {
                        List<String> keys = new ArrayList<String>();
                        keys.add(result.phone);
                        List<String> tmpKeys = new ArrayList<>();
                        String[] split = result.similar.split(",");
                        for (int i = 0; i < split.length; i++) {
                            if (PhoneUtils.isMobile(split[i])) {
                                tmpKeys.add(split[i]);
                            }
                        }
                        keys.addAll(tmpKeys);

                        List<Map<String, String>> list = PhoneFormatter.toPhoneMaps(keys);

                        if (list != null && list.size() > 1) {
                            openPhoneResult(result.bitmap, list);
                        } else {
                            handlePhoneResult(result);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Every path, including discarded and failed results, posts message 7 on the way out,
            // unless the result screen has been opened.
            if (!phoneResultOpen) {
                handler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * Left empty: the preview is started by the permission callback in `initView` and by
     * `onResume`.
     */
    @Override
    public void onCameraReady() {

    }

    /**
     * 设置系统开关
     */
    public void setSystemSwitch(final String name, final int type) {
        // Cancels any request with the same tag, shows a loading indicator and posts `name` and
        // `type`. On success the local sticket_switch is flipped rather than set from `type`, so
        // the two agree only when nothing else changed it meanwhile. A server message, or a
        // fallback text, is shown in every outcome.
        HttpRequest.cancelByTag("user/setSystem");
        showLoading("设置中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(ScanActivity.this) {
            @Override
            public void onSuccessView() {
                ScanActivity.this.dismissLoading();
            }

            @Override
            public void showError(final int code,
                                  final String rs) {
                ScanActivity.this.dismissLoading();
                if (StringUtils.isEmpty(rs)) {
                    ScanActivity.this.showToast("操作失败");
                } else {
                    ScanActivity.this.showToast(rs);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                ScanActivity.this.dismissLoading();
                if (result != null && result.isSuccessfully()) {
                    userInfo.setSticket_switch(userInfo.getSticket_switch() == 1 ? 0 : 1);
                    if (userInfo.getSticket_switch() == 0) {
                        // LitePal skips fields holding their default value when updating, so
                        // `setToDefault` is needed for 0 to be written to the row.
                        userInfo.setToDefault(name);
                    }
                    userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                            // Runs after the async save; `phoneOnly` and the switch are set from
                            // the saved value, so the two stay consistent.
                            if (userInfo != null)  {
                                if(userInfo.getSticket_switch() == 1)
                                {
                                    phoneOnly = false;
                                }
                                else {
                                    phoneOnly = true;
                                }
                                scanSwitch.setChecked(!phoneOnly);
                            }
                        }
                    });
                    ScanActivity.this.showToast(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                } else {
                    ScanActivity.this.showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "设置失败");
                }
            }

            @Override
            public String parseData(String data) {
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("type", type);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("user/setSystem")
                .addParams(params)
                .setPost()
                .setPath("user/setSystem")
                .build()
                .execute(subscriber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closing the result screen, whatever its result code, clears the flag and resumes
        // scanning. Only result code 18 carries changes; this method acts on no other request
        // code, including 23 from `openCustomerModify`.
        if (requestCode == 17 && phoneResultOpen) {
            phoneResultOpen = false;
            handler.sendEmptyMessage(7);
        }
        if (requestCode == 17 && resultCode == 18) {
            // A changed compare flag is passed on to an open `WebActivity` (code 0x300) and to the
            // camera manager's orientation.
            if (data != null && data.hasExtra("isMobileCompare")) {
                int isMobileCompare = data.getIntExtra("isMobileCompare", 1);
                if (mobileCompare != isMobileCompare) {
                    Activity activity = AppInstallChecker.findActivity(getApplication(), "WebActivity");
                    if (activity != null && activity instanceof WebActivity) {
                        ((WebActivity) activity).sendHandlerMessage("0", 0x300);
                    }
                    mobileCompare = isMobileCompare;
                    ScanCameraManager.peekInstance().setOrientation(mobileCompare);
                }
            }
            if (data != null && data.hasExtra("result")) {
                String result = data.getStringExtra("result");
                List<Map<String, String>> list = new GsonBuilder().create().fromJson(result, (new TypeToken<List<Map<String, String>>>() {
                }).getType());
                if (list == null || list.size() == 0) {
                    return;
                }

                for (Map<String, String> map : list) {
                    // "-1" is the default set by `openPhoneResult`, so phones not yet in the list
                    // are added, each through the checks in `addMobile`.
                    if (map.get("isAlreadAdd").equals("-1")) {//添加时
                        String string = map.get("phone");

                        addMobile(string);
                    } else if (!map.get("isDelete").equals("0")) {//删除时
                        try {
                            // The index was stored by `handlePhoneResult` as the previous entry's
                            // position. Its copy in `notifyInfo` is removed at the `initialCount`
                            // offset, and any parse error just skips that map.
                            int position = Integer.valueOf(map.get("isAlreadAdd"));
                            if (position >= 0 && notifies.size() > position) {
                                if (notifyInfo.getList().size() > position + initialCount) {
                                    notifyInfo.getList().remove(position + initialCount);
                                }
                                notifies.remove(position);
                                if (notifies.size() > 0) {
                                    refreshMergeMarks();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                String s1 = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifies.size());
                                phoneNoView.setText(Html.fromHtml(s1));
                            }

                        } catch (Exception ex) {

                        }

                    }
                }
                // Saved once after all maps are processed, covering both additions and deletions.
                saveNotifyCache();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The back control, the scan button and the system back key all close through
                // `finishWithResult`, so the check on the last entry's mobile applies to each of
                // them.
                finishWithResult();
                break;
            case R.id.splash:
            case R.id.flash_img:
                // Both views share one toggle so the text and the icon stay in step.
                HelperUtils.toggleFlash(splashView, flashImage);
                break;
            case R.id.startCameraBtn:
                finishWithResult();
                break;
            case R.id.write:
                showWriteDialog();
                break;
            case R.id.voice:
                // Speech input needs microphone permission; the dialog opens only after it is
                // granted.
                CommonUtils.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        showVoiceDialog();
                    }

                    @Override
                    public void onDenied(List permissionList, String message, boolean isOnly) {
                        PermissionCallbacks.onDenied(this, permissionList, message, isOnly);
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: fullscreen must be set before `setContentView`; the cache must load
        // before `notifyInfo` is parsed; `readIntentExtras` must run before `initView`, which
        // hands `numModel` to the adapter; and `initView` must run before `initControls`, which
        // reads `userInfo`.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 全屏需要在setContentView之前设置
        setFullScreenWindow();
        setContentView(R.layout.activity_scan);

        this.loadCache();
        if (notifyCache == null || !notifyCache.isSaved()) {
            finish();
        } else {
            if (!StringUtils.isEmpty(notifyCache.getText())) {
                // A missing or empty cache text, or JSON that parses to null, falls back to an
                // empty `SendNotifyInfo` with an empty list.
                notifyInfo = CommonUtils.getLenientGson().fromJson(notifyCache.getText(), HttpSendNotifyResult.SendNotifyInfo.class);
            }
            if (notifyInfo == null) {
                notifyInfo = new HttpSendNotifyResult.SendNotifyInfo();
            }
            if (notifyInfo.getList() == null) {
                notifyInfo.setList(new ArrayList<HttpSendNotifyResult.SendNotify>());
            }
            // Captured before `offerUnsavedData`, so restored entries count as entries of this
            // visit and keep the offset between the two lists valid.
            initialCount = notifyInfo.getList().size();
            voiceHelper = PromptSound.create(ScanActivity.this);

            readIntentExtras();
            initView();
            if (userInfo == null) {
                // 没有用户信息时界面已关闭
                return;
            }
            initControls();
            //初始化货号状态
            refreshStatusText();
            offerUnsavedData();
            // Scanning starts last, after all state is ready, and gets `handler` for the messages
            // it handles.
            ScanCameraManager.startScanWithHandler(getApplication(), this, "1", ScanPreviewMode.ScanPreviewMode1, handler);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The camera follows `mobileCompare`, and the preview mode is set back to
        // `ScanPreviewMode1` if it differs, before the preview restarts. The wake lock taken here
        // is released in `onPause`.
        preview.cameraId = mobileCompare;
        if (ScanCameraManager.peekInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode1)
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode1);
        preview.restartPreview();
        WakeLockUtil.acquire2(this);
        /**
         * 页面跳转后再返回、数据正常显示
         */
        if (notifies != null && notifies.size() > 0 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // A new TTS instance is created on resume when none exists, because onStop shuts the
        // previous one down. onInit turns ttsAvailable off when Chinese is unavailable.
        if (tts == null) {
            tts = new TextToSpeech(ScanActivity.this, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors `onResume`: pauses the preview and releases the wake lock.
        preview.pausePreview();
        WakeLockUtil.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 取消请求
        HttpRequest.cancelByTag("user/setSystem");
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

    @Override
    public void onDestroy() {

        // Each open dialog is cancelled and its reference cleared; `tts` is shut down here as well
        // in case `onStop` did not do it.
        deleteTempImage();
        if (writeDialog != null) {
            if(writeDialog.isShowing())
            {
                writeDialog.cancel();
            }
            writeDialog = null;
        }
        if (voiceDialog != null) {
            if(voiceDialog.isShowing())
            {
                voiceDialog.cancel();
            }
            voiceDialog = null;
        }
        if (repeatDialog != null) {
            if(repeatDialog.isShowing())
            {
                repeatDialog.cancel();
            }
            repeatDialog = null;
        }

        if (phoneChoiceDialog != null) {
            if(phoneChoiceDialog.isShowing())
            {
                phoneChoiceDialog.cancel();
            }
            listener = null;
        }

        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }

        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // Only a failed language check turns speech off; a failed engine start leaves
        // `ttsAvailable` true.
        if (status == TextToSpeech.SUCCESS) {
            if (tts != null) {
                int result = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    ttsAvailable = false;
                }
            }
        }
    }

    /**
     * 修改手机号
     */
    public void modifyMobile(final int pos) {
        // Invalid input shows a toast and returns false; a valid mobile, or a position that no
        // longer exists, returns true. With `numModel` 4 the send number follows the new last four
        // digits, prefixed outside draft mode, and the marks are recomputed because the mobile
        // changed.
        if (notifies == null || notifies.size() <= pos) {
            return;
        }
        ModifyNotifyDialog dialog = new ModifyNotifyDialog(this);
        dialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {
            @Override
            public boolean onModify(String newValue, int type, int position, boolean allChange) {
                if (notifies == null || notifies.size() <= position) {
                    return true;
                }

                if (PhoneUtils.isMobile(newValue)) {
                    notifies.get(position).setMobile(newValue);
                    if (numModel == 4) {
                        String substring = newValue.substring(newValue.length() - 4, newValue.length());
                        if (draft) {
                            notifies.get(position).setSend_no(substring);
                        } else {
                            notifies.get(position).setStrano(substring);
                            notifies.get(position).setStorageNo(storageNo);
                            notifies.get(position).setSend_no(storageNo + substring);
                        }
                    }
                    updateMarkList(userInfo.getMerge_switch() == 1, null, false);
                    saveNotifyCache();
                    return true;
                } else {
                    showToast("请输入手机号");
                    return false;
                }
            }
        });
        dialog.setupDialog("修改手机号", notifies.get(pos).getMobile(), 0, pos);
    }

    /**
     * 修改货号
     */
    public void modifySendNo(final int pos) {

        // Does nothing when `notifyInfo`'s no_type is 0. Draft mode uses the plain dialog with an
        // all-change option; other modes use `ModifyNotifyDialog2`, which edits the prefix
        // separately.
        if (notifies == null || notifies.size() <= pos || notifyInfo.getNo_type() == 0) {
            return;
        }
        if (draft) {//编辑通知
            ModifyNotifyDialog dialog = new ModifyNotifyDialog(this);
            dialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {
                @Override
                public boolean onModify(String newValue, int type, int position, boolean allChange) {
                    if (notifies == null || notifies.size() <= position) {
                        return true;
                    }

                    /**
                     * 全部修改：从该位置往后的货号依次更新
                     */
                    if (allChange) {

                        // All-change renumbers from `position` to the end: each entry takes the
                        // current value, and the next value is `SerialNumber.next` of it. Example:
                        // the new value v at position 2 of 5 gives entries v, next(v) and
                        // next(next(v)), and the pending number becomes the value after the last
                        // one.
                        StringBuilder builder = new StringBuilder();
                        builder.append(newValue);
                        int size = notifies.size();
                        for (int i = position; i < size; i++) {
                            notifies.get(i).setSend_no(builder.toString());
                            if (builder.length() > 0)
                                builder.delete(0, builder.length());

                            builder.append(SerialNumber.next(numModel, 9, notifies.get(i).getSend_no()));

                        }

                        if (builder.length() > 0) {
                            if (sendNoBuilder.length() > 0)
                                sendNoBuilder.delete(0, sendNoBuilder.length());
                            sendNoBuilder.append(builder.toString());
                            refreshStatusText();
                        }

                        adapter.notifyItemRangeChanged(position, notifies.size() - position);
                    } else {
                        notifies.get(position).setSend_no(newValue);
                        //如果是最后一个要更新当前货号
                        adapter.notifyItemChanged(position);
                        // When the last entry is edited, the pending number becomes the new value
                        // and is then advanced, so the next entry continues after it.
                        if ((notifies.size() - 1) == position) {
                            if (sendNoBuilder.length() > 0) {
                                sendNoBuilder.delete(0, sendNoBuilder.length());
                            }
                            sendNoBuilder.append(newValue);
                            updateSendNoText();
                        }
                    }
                    saveNotifyCache();
                    return true;
                }
            });
            dialog.showAllChange("修改货号", notifies.get(pos).getSend_no(), 1, pos);
        } else {
            // Outside draft mode an all-change also replaces `storageNo` with the new prefix and
            // saves it to `SettingLitepal`; a single change leaves `storageNo` alone.
            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
            ModifyNotifyDialog2 dialog = new ModifyNotifyDialog2(this);

            dialog.setOnModifyNotifyListener(new ModifyNotifyDialog2.OnModifyNotifyListener2() {
                @Override
                public boolean onModify(String prefix, String newValue, int position, boolean allChange) {
                    if (notifies == null || notifies.size() <= position) {
                        return true;
                    }

                    /**
                     * 全部修改：从该位置往后的货号依次更新
                     */
                    if (allChange) {
                        if (numModel != 4) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(newValue);
                            int size = notifies.size();
                            for (int i = position; i < size; i++) {
                                notifies.get(i).setSend_no(prefix + builder.toString());
                                notifies.get(i).setStorageNo(prefix);
                                notifies.get(i).setStrano(builder.toString());
                                if (builder.length() > 0)
                                    builder.delete(0, builder.length());

                                builder.append(SerialNumber.next(numModel, 9, notifies.get(i).getStrano()));

                            }
                            if (builder.length() > 0) {
                                if (sendNoBuilder.length() > 0)
                                    sendNoBuilder.delete(0, sendNoBuilder.length());
                                sendNoBuilder.append(builder.toString());
                                storageNo = prefix;
                                setting.setStorageNo(storageNo);
                                setting.update(setting.getBaseId());
                                refreshStatusText();
                            }
                            adapter.notifyItemRangeChanged(position, notifies.size() - position);
                        } else {
                            // With `numModel` 4, each entry's send number is rebuilt from the
                            // prefix and the last four digits of its own mobile; entries without a
                            // mobile get empty values but still take the new prefix.
                            StringBuilder builder = new StringBuilder();
                            int size = notifies.size();
                            for (int i = position; i < size; i++) {
                                String mobile = notifies.get(i).getMobile();
                                if (!StringUtils.isEmpty(mobile)) {
                                    mobile = mobile.substring(mobile.length() - 4, mobile.length());
                                    notifies.get(i).setSend_no(prefix + mobile);
                                    notifies.get(i).setStorageNo(prefix);
                                    notifies.get(i).setStrano(mobile);

                                } else {
                                    notifies.get(i).setSend_no("");
                                    notifies.get(i).setStorageNo(prefix);
                                    notifies.get(i).setStrano("");

                                }

                                if (builder.length() > 0)
                                    builder.delete(0, builder.length());

                                builder.append(SerialNumber.next(numModel, 9, notifies.get(i).getStrano()));

                            }

                            if (builder.length() > 0) {
                                if (sendNoBuilder.length() > 0)
                                    sendNoBuilder.delete(0, sendNoBuilder.length());
                                sendNoBuilder.append(builder.toString());
                                storageNo = prefix;
                                setting.setStorageNo(storageNo);
                                setting.update(setting.getBaseId());
                                refreshStatusText();
                            }

                            adapter.notifyItemRangeChanged(position, notifies.size() - position);
                        }

                    } else {

                        if (numModel != 4) {
                            notifies.get(position).setSend_no(prefix + newValue);
                            notifies.get(position).setStorageNo(prefix);
                            notifies.get(position).setStrano(newValue);

                        } else {//手机号后四位
                            String mobile = notifies.get(position).getMobile();
                            if (!StringUtils.isEmpty(mobile)) {
                                mobile = mobile.substring(mobile.length() - 4, mobile.length());
                                notifies.get(position).setSend_no(prefix + mobile);
                                notifies.get(position).setStrano(mobile);
                            } else {
                                notifies.get(position).setSend_no("");
                                notifies.get(position).setStrano("");
                            }
                            notifies.get(position).setStorageNo(prefix);
                        }

                        adapter.notifyItemChanged(position);
                        if ((notifies.size() - 1) == position) {
                            if (sendNoBuilder.length() > 0) {
                                sendNoBuilder.delete(0, sendNoBuilder.length());
                            }
                            sendNoBuilder.append(newValue);
                            updateSendNoText();
                        }
                    }
                    saveNotifyCache();
                    return true;
                }
            });
            // The dialog starts from the current storage prefix and the entry's bare number.
            String strano = notifies.get(pos).getStrano();

            dialog.showWithAllChange("", storageNo, strano, numModel, pos);
        }
    }

    /**
     * 修改运单号
     */
    public void modifyTicketNo(final int pos) {
        // Length limits come first, then the position check. An empty value clears the ticket.
        // Duplicates are checked only against this visit's entries, excluding the edited one.
        if (notifies == null || notifies.size() <= pos || pos < 0) {
            return;
        }
        ModifyNotifyDialog dialog = new ModifyNotifyDialog(this);
        dialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {
            @Override
            public boolean onModify(String newValue, int type, int position, boolean allChange) {
                if ((!StringUtils.isEmpty(newValue) && newValue.length() < Constant.TICKET_NO_MIN_LEN)) {
                    showToast("运单号长度最低7位");
                    return false;
                } else if (!StringUtils.isEmpty(newValue) && newValue.length() > Constant.TICKET_NO_MAX_LEN) {
                    showToast("运单号长度最长24位");
                    return false;
                }

                if (notifies == null || notifies.size() <= position || position < 0) {
                    return true;
                }
                if (!StringUtils.isEmpty(newValue)) {//运单号非空，则判断有否重复

                    int length = notifies.size();

                    boolean repeat = false;

                    for (int i = 0; i < length; i++) {
                        if (i != position) {
                            String no = notifies.get(i).getTicket_no();
                            if (!StringUtils.isEmpty(no))
                                if (StringUtils.equals(notifies.get(i).getTicket_no(), newValue)) {
                                    repeat = true;
                                    break;
                                }


                        }
                    }

                    if (!repeat) {
                        notifies.get(position).setTicket_no(newValue);
                        adapter.notifyItemChanged(position);
                    } else {
                        showToast("已经存在该运单号,请重新输入");
                        return false;
                    }
                } else {//运单号为空则清空运单号

                    notifies.get(position).setTicket_no("");
                    //数据清空
                    adapter.notifyItemChanged(position);
                }
                saveNotifyCache();
                return true;
            }
        });
        dialog.setupDialog("修改运单号", notifies.get(pos).getTicket_no(), 2, pos);
    }

    /**
     * 确认删除
     *
     * @param pos 下标
     */
    public void confirmDelete(final int pos) {
        // The prompt lists the send number and the mobile when present. The dialog returns `pos`
        // as its payload, and the removal runs only when that payload is an `Integer`.
        if (notifies == null || notifies.size() <= pos || pos < 0) {
            return;
        }

        HttpSendNotifyResult.SendNotify item = notifies.get(pos);
        MessageDialog messageDialog = new MessageDialog(this);
        StringBuilder mobileOrTicketNo = new StringBuilder();
        if (!StringUtils.isEmpty(item.getSend_no()))
            mobileOrTicketNo.append("货号为[" + item.getSend_no() + "]");

        if (!StringUtils.isEmpty(item.getMobile())) {
            if (mobileOrTicketNo.length() > 0) {
                mobileOrTicketNo.append(",");
            }
            mobileOrTicketNo.append("手机号为[" + item.getMobile() + "]");
        }
        messageDialog.showMessage("提示", "确定删除" + mobileOrTicketNo.toString(), "取消", "删除", new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Object data) {

                if (data == null || !(data instanceof Integer)) return;

                int pos = Integer.valueOf(data.toString());//下标
                /**
                 * notifyInfo 中还包含进入前已有的数据，按偏移删除
                 */
                List<HttpSendNotifyResult.SendNotify> tempNotifyInfo = notifyInfo.getList();

                // The `notifyInfo` copy is removed at the `initialCount` offset first, and the
                // `notifies` entry after it.
                if (tempNotifyInfo.size() > pos + initialCount) {
                    tempNotifyInfo.remove(pos + initialCount);
                }

                if (notifies.size() > 0) {
                    // The last entry's numbers are read before removal so that, if the list
                    // becomes empty, the pending number can go back to the deleted entry's number.
                    String strano = notifies.get(notifies.size() - 1).getStrano();
                    String sendNo = notifies.get(notifies.size() - 1).getSend_no();
                    if (notifies.size() > pos) {
                        notifies.remove(pos);
                    }
                    // Deleting the newest entry while others remain sets the pending number to the
                    // new last entry's number and then advances it. Example: strano values 1, 2, 3
                    // with pending 4; deleting the third entry gives pending next("2").
                    if (numModel != 0 && notifies.size() > 0 && notifies.size() == pos) {
                        if (sendNoBuilder.length() > 0)
                            sendNoBuilder.delete(0, sendNoBuilder.length());
                        if (draft) {//编辑通知
                            if (numModel == 4)
                                sendNoBuilder.append("手机号后四位");
                            else {
                                String curNo = notifies.get(notifies.size() - 1).getSend_no();
                                sendNoBuilder.append(curNo);
                            }
                        } else {
                            if (numModel == 4)
                                sendNoBuilder.append("手机号后四位");
                            else {
                                String lastStrano = notifies.get(notifies.size() - 1).getStrano();
                                sendNoBuilder.append(lastStrano);
                            }
                        }
                        updateSendNoText();
                    }

                    // Once the list is empty, the pending number becomes the deleted last entry's
                    // own number without advancing, so the next entry gets that number again; with
                    // `numModel` 4 a placeholder text is stored instead.
                    if (numModel != 0 && notifies.size() == 0) {
                        if (sendNoBuilder.length() > 0)
                            sendNoBuilder.delete(0, sendNoBuilder.length());

                        if (draft) {
                            if (numModel == 4)
                                sendNoBuilder.append("手机号后四位");
                            else {
                                sendNoBuilder.append(sendNo);
                            }//保存货号
                        } else {
                            if (numModel == 4)
                                sendNoBuilder.append("手机号后四位");
                            else {
                                sendNoBuilder.append(strano);
                            }//保存货号
                        }
                        refreshStatusText();
                    }
                }
                String s1 = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifies.size());
                phoneNoView.setText(Html.fromHtml(s1));
                refreshMergeMarks();

                saveNotifyCache();
            }
        }, null, pos);
    }

    /**
     * 加载记录
     */
    public void loadCache() {
        // Finds the record whose id comes from the "cacheId" extra; without the extra
        // `notifyCache` stays null, and `onCreate` then finishes.
        if (getIntent().hasExtra("cacheId")) {
            notifyCache = LitePal.where("id=?",
                    getIntent().getLongExtra("cacheId", 0) + "")
                    .findFirst(SendNotifyLiteapl.class);
        }
    }

    public void openCustomerModify(final int position) {
        // Only entries with a valid mobile open customer editing. Nickname is sent only with a
        // cid, group name only with a gid, and the local id only for a saved role; the request
        // code is 23.
        if (notifies == null || notifies.size() <= position) {
            return;
        }
        HttpSendNotifyResult.SendNotify notify = notifies.get(position);
        if (!PhoneUtils.isMobile(notify.getMobile())) {
            return;
        }

        Intent intent = new Intent(this, CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", notify.getMobile());
        if (notify.getRole() != null) {
            if (!StringUtils.isEmpty(notify.getRole().getCid())) {
                intent.putExtra("cid", notify.getRole().getCid());
                if (!StringUtils.isEmpty(notify.getRole().getNick_name())) {
                    intent.putExtra("nickName", notify.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(notify.getRole().getGid())) {
                intent.putExtra("gid", notify.getRole().getGid());
                if (!StringUtils.isEmpty(notify.getRole().getGroup_name())) {
                    intent.putExtra("group_name", notify.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(notify.getRole().getRemark())) {
                intent.putExtra("remark", notify.getRole().getRemark());
            }
            if (notify.getRole().isSaved()) {
                intent.putExtra("localId", notify.getRole().getBaseId());
            }
        }
        startActivityForResult(intent, 23);
    }
}
