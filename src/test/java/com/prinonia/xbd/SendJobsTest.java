package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinonia.xbd.view.Dialog.ModifyTempDialog2;
import com.prinonia.xbd.view.Dialog.TimingSendDialog;
import com.prinonia.xbd.view.ui.CallPhoneActivity;
import com.prinonia.xbd.view.ui.CallPhoneActivity2;
import com.prinonia.xbd.view.ui.ScanMobileActivity;
import com.prinonia.xbd.view.ui.camera.ScanActivity2;
import com.prinonia.xbd.view.ui.notice.DraftBoxActivity;
import com.prinonia.xbd.view.ui.notice.SendNotifyActivity;
import com.prinonia.xbd.view.ui.notice.SendNotifySettingActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.MobileListLitpal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.CallSettingsActivity;
import com.prinonia.xbd.view.ui.post.ui.RepeatSendActivity;
import com.prinonia.xbd.view.ui.post.ui.SendListCacheActivity;
import com.prinonia.xbd.view.ui.post.ui.ThirdScanActivity;
import com.prinonia.xbd.view.ui.post.ui.ThirdScanSettingsActivity;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import com.prinonia.xbd.view.ui.verify.ui.VerifyListActivity;
import com.prinonia.xbd.view.widget.DateView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Section C jobs: notify sending (SMS / group call), drafts, resend, calls. */
public class SendJobsTest extends JobTest {

    /** Type a phone, pick the approved SMS template, send; the stand-in's gateway gets the SMS. */
    @Test
    public void smsNotifySendsToTypedPhone() throws Exception {
        login();
        api("receive/package");
        verifyRealName();
        String phone = newMobile();
        SendNotifyActivity screen = compose(1, phone);
        click(screen, R.id.include_send_notify_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitFor("send", screen::isFinishing);
        assertEquals(SendRecordActivity2.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(serverLog().contains("SMS to " + phone + ": 【快递驿站】"));
    }

    /** Rules: before real-name verification the send is refused with the app's 去实名 dialog; after it, a new account without quota is told so. */
    @Test
    public void sendIsRefusedUnverifiedThenWithoutQuota() {
        login();
        SendNotifyActivity screen = compose(1, "13900002345");
        click(screen, R.id.include_send_notify_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitFor("real-name dialog", () -> shows("发送通知前请先完成实名认证"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去实名");
        assertEquals(VerifyListActivity.class.getName(), nextIntent().getComponent().getClassName());

        verifyRealName();
        click(screen, R.id.include_send_notify_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitForToast("短信余额不足（需要 1 条，剩余 0 条），请充值");
        assertFalse(screen.isFinishing());
    }

    /** A group-call list with the call template goes out as voice calls. */
    @Test
    public void groupCallNotifyCallsTypedPhone() throws Exception {
        login();
        api("receive/package");
        verifyRealName();
        String phone = newMobile();
        SendNotifyActivity screen = compose(2, phone);
        assertEquals("群呼通知", screen.getTitleView().getText().toString());
        click(screen, R.id.include_send_notify_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitFor("send", screen::isFinishing);
        assertTrue(serverLog().contains("voice call to " + phone + ": "));
        assertFalse(serverLog().contains("SMS to " + phone));
    }

    /** Inline edit: the template dialog counts {货号} and {运单号} at their values' lengths (9 and 16 with no stored config) and the sign with its brackets. */
    @Test
    public void templateEditCountsBothPlaceholders() {
        login();
        SendNotifyActivity screen = compose(1);
        click(screen, R.id.include_send_notify_bottom_iv_modifyTemp);
        waitFor("the template dialog", () -> ShadowDialog.getLatestDialog() instanceof ModifyTempDialog2 && ShadowDialog.getLatestDialog().isShowing());
        ModifyTempDialog2 dialog = (ModifyTempDialog2) ShadowDialog.getLatestDialog();
        assertEquals("您的{快递公司}包裹已到驿站，凭取件码{货号}取件，运单尾号{运单号}。", dialog.etSmsContent.getText().toString());
        assertEquals("58 / 134", dialog.tvSmsLength.getText().toString());   // 36 characters, {货号} +5, {运单号} +11, 【快递驿站】 6
    }

    /** A timed send, tomorrow picked on the day wheel, is saved; the draft box lists it and reopens it for editing. */
    @Test
    public void timedSendIsKeptInDraftBox() {
        login();
        api("receive/package");
        verifyRealName();
        SendNotifyActivity screen = compose(1, "13900007890");
        click(screen, R.id.activity_send_notify_tv_draftbox);
        clickDialog(R.id.dialog_draftbox_timing_tv_remind);
        TimingSendDialog timing = (TimingSendDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DateView days = timing.dvDate;
        days.scrollTo(0, ((ViewGroup) days.getChildAt(0)).getChildAt(0).getHeight());   // swipe one day on
        days.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        clickDialog(R.id.dialog_timing_send_tv_setting);
        waitFor("saved", screen::isFinishing);

        DraftBoxActivity box = startNext(DraftBoxActivity.class);
        RecyclerView rows = box.findViewById(R.id.activity_draftbox_rv_dataList);
        waitFor("the draft", () -> rows.getAdapter().getItemCount() == 1);
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adapter_list_draftbox_item_ll_content).performClick();
        idle();
        SendNotifyActivity reopened = startNext(SendNotifyActivity.class);
        waitFor("the batch", () -> reopened.getRecyclerView().getAdapter().getItemCount() == 1);
        assertEquals("草稿箱", reopened.getTitleView().getText().toString());
    }

    /** The notify settings switch the channel to SMS + group call and the numbering to the mobile's last four; the screen takes both, and a picked shelf number heads the codes. */
    @Test
    public void settingsSwitchChannelAndNumbering() {
        login();
        SendNotifyActivity screen = start(SendNotifyActivity.class, new Intent(app, SendNotifyActivity.class).putExtra("sendType", 1));
        click(screen, R.id.rl_send_number_notify_type);
        Intent open = nextIntent();
        SendNotifySettingActivity settings = start(SendNotifySettingActivity.class, open);
        click(settings, R.id.rl_sms_call_wx);
        tap(settings.findViewById(R.id.rb_send_mode_3));   // the group checks on the touch itself
        click(settings, R.id.btn_confirm);
        clickDialog(R.id.dialog_message_tv_confirm);   // 货号模式有更改 -> 更改
        assertTrue(settings.isFinishing());
        shadowOf(screen).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        idle();
        assertEquals("短信+群呼+微信", screen.getSendModeView().getText().toString());
        assertEquals("手机后四位", screen.getModeView().getText().toString());
        click(screen, R.id.ll_storage_no);
        View shelves = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(shelves);
        clickText(shelves, "3");
        type(screen, R.id.activity_send_notify_et_mobile, "13900001234");
        idle();
        layout(screen.getRecyclerView());
        assertNotNull(findText(screen.getRecyclerView(), "31234"));
    }

    /** A numbering mode pressed and slid off before the finger lifts is not chosen; the mode shown stays. */
    @Test
    public void numberingModeSlidOffStaysUnchosen() {
        login();
        SendNotifyActivity screen = start(SendNotifyActivity.class, new Intent(app, SendNotifyActivity.class).putExtra("sendType", 1));
        click(screen, R.id.rl_send_number_notify_type);
        SendNotifySettingActivity settings = start(SendNotifySettingActivity.class, nextIntent());
        View mode = settings.rbSendMode3;
        assertFalse(settings.rbSendMode3.isChecked());
        long t = android.os.SystemClock.uptimeMillis();
        mode.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        mode.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 1, mode.getHeight() + 200, 0));
        idle();
        assertFalse(settings.rbSendMode3.isChecked());
    }

    /** Pasted text with several phones, imported from the setting menu, adds each valid mobile to the list; 7 typed digits of a stored mobile show it in the match popup. */
    @Test
    public void importPastedPhones() {
        login();
        SendNotifyActivity screen = start(SendNotifyActivity.class, new Intent(app, SendNotifyActivity.class).putExtra("sendType", 1));
        click(screen, R.id.activity_send_notify_ll_setting);
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.popupwindow_sendnotify_setting_tv_importPhone).performClick();
        idle();
        typeDialog(R.id.dialog_import_phone_et_phones, "张三 13900008881\n李四:13900008882；12345");
        clickDialog(R.id.dialog_import_phone_tv_complete);
        assertEquals(2, screen.getRecyclerView().getAdapter().getItemCount());
        MobileListLitpal stored = new MobileListLitpal();   // a mobile of the station's list (send/allMobileList)
        stored.mobile = "13900008883";
        stored.save();
        type(screen, R.id.activity_send_notify_et_mobile, "1390000");
        idle();
        PopupWindow match = shadowOf(app).getLatestPopupWindow();
        assertTrue(match.isShowing() && match.getContentView() instanceof ListView);
        type(screen, R.id.activity_send_notify_et_mobile, "13");
        assertFalse(match.isShowing());
    }

    /** A sent batch is loaded into the resend screen (再次下单) with its template and sent again. */
    @Test
    public void resendSentBatch() throws Exception {
        login();
        api("receive/package");
        verifyRealName();
        String phone = newMobile();
        String id = api("send/sendIndex", "send_all", "[{\"mobile\":\"" + phone + "\",\"ticket_no\":\"SF1234567890999\"}]",
                "sms_temp", "1", "send_type", "1").getAsJsonObject("data").get("id").getAsString();
        RepeatSendActivity screen = start(RepeatSendActivity.class,
                new Intent(app, RepeatSendActivity.class).putExtra("sendId", id).putExtra("status", ""));
        TextView send = screen.getTextView(2);
        waitFor("the batch", () -> "立即发送(1)".contentEquals(send.getText()));
        click(screen, R.id.include_send_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitFor("resent", () -> ShadowToast.showedToast("发送成功"));
        assertEquals(2, serverLog().split("SMS to " + phone + ": ", -1).length - 1);   // sent, then sent again
    }

    /** A landline of a sent batch shows in the resend list as stored, not split like a mobile. */
    @Test
    public void resendListShowsLandlineAsStored() {
        login();
        api("receive/package");
        verifyRealName();
        String id = api("send/sendIndex", "send_all", "[{\"mobile\":\"025-83456789\",\"ticket_no\":\"SF1234567890998\"}]",
                "sms_temp", "1", "send_type", "1").getAsJsonObject("data").get("id").getAsString();
        RepeatSendActivity screen = start(RepeatSendActivity.class,
                new Intent(app, RepeatSendActivity.class).putExtra("sendId", id).putExtra("status", ""));
        waitFor("the batch", () -> screen.getRecyclerView().getAdapter().getItemCount() == 1);
        layout(screen.getRecyclerView());
        assertNotNull(findText(screen.getRecyclerView(), "025-83456789"));
    }

    /** 待寄列表 from the privacy-number scan: its cached row, sent with a picked template, goes out as SMS and the send records open. */
    @Test
    public void sendListCacheSendsAndOpensRecords() throws Exception {
        login();
        api("receive/package");
        verifyRealName();
        String phone = newMobile();
        api("send/addsendlistCache", "ticket_no", "YT3000000000001", "mobile", phone, "strack", "A", "strano", "1");
        ThirdScanActivity scan = start(ThirdScanActivity.class);
        click(scan, R.id.tv_finish_send);
        Intent open = nextIntent();
        assertEquals(SendListCacheActivity.class.getName(), open.getComponent().getClassName());
        SendListCacheActivity cache = start(SendListCacheActivity.class, open);
        click(cache, R.id.ll_ordinary);
        waitFor("the cached row", () -> cache.getRecyclerView().getAdapter().getItemCount() == 1);
        pickTemplate(cache, R.id.activity_send_reminder_tv_smsTitle);
        click(cache, R.id.include_send_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitFor("sent", cache::isFinishing);
        assertTrue(serverLog().contains("SMS to " + phone + ": "));
        shadowOf(scan).receiveResult(open, shadowOf(cache).getResultCode(), shadowOf(cache).getResultIntent());
        assertEquals(SendRecordActivity2.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** Edit: a cached row numbered by its waybill's last four gets the corrected waybill's last four from 修改. */
    @Test
    public void sendListCacheEditRenumbersWaybillTail() {
        login();
        api("send/addsendlistCache", "ticket_no", "YT3000000001111", "mobile", newMobile(), "strack", "A", "strano", "1111", "no_type", "4");
        SendListCacheActivity cache = start(SendListCacheActivity.class);
        click(cache, R.id.ll_ordinary);
        waitFor("the cached row", () -> cache.getRecyclerView().getAdapter().getItemCount() == 1);
        PickupJobsTest.clickRow(cache, 0, R.id.ll_content);
        typeDialog(R.id.et_ticketNo, "YT3000000002222");
        clickDialog(R.id.tv_ok);
        java.util.function.Supplier<JsonObject> row = () -> api("send/sendlistCache").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        waitFor("the edit", () -> row.get().get("ticket_no").getAsString().equals("YT3000000002222"));
        assertEquals("2222", row.get().get("strano").getAsString());
    }

    /** Search by 货架号 opens a text keyboard, not the number pad that 手机号后四位 takes. */
    @Test
    public void sendListCacheShelfSearchTakesText() {
        login();
        SendListCacheActivity cache = start(SendListCacheActivity.class);
        click(cache, R.id.tv_search_mode);
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "货架号");
        click(cache, R.id.rl_showSearch);
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) cache.findViewById(R.id.et_key)).getInputType());
    }

    /** The phone-scan screen opens with its ticket switch on when the stored account allows tickets. */
    @Test
    public void phoneScanShowsStoredTicketSwitch() {
        login();
        UserInfoLitepal user = LitePal.findFirst(UserInfoLitepal.class);
        user.setSticket_switch(1);
        user.save();
        SendNotifyActivity screen = compose(1);
        click(screen, R.id.activity_send_notify_iv_scan);
        ScanActivity2 scan = startNext(ScanActivity2.class);
        assertTrue(((android.widget.Switch) scan.findViewById(R.id.switchscan)).isChecked());
    }

    /** The privacy-number scan settings turn the mobile tip on; the server and the stored user take it. */
    @Test
    public void privacyScanSettingTurnsMobileTipOn() {
        login();
        ThirdScanSettingsActivity screen = start(ThirdScanSettingsActivity.class);
        click(screen, R.id.rl_privacy_mobileTip);
        waitFor("mobile tip", () -> screen.sb_privacy_mobileTip.isChecked());
        assertEquals(1, LitePal.findFirst(UserInfoLitepal.class).getMobileTip_switch());
        assertEquals(1, api("user/info").getAsJsonObject("data").getAsJsonObject("info").get("mobileTip_switch").getAsInt());
    }

    /** The mobile tip turned off again stays off: the settings reopen with it off. */
    @Test
    public void privacyScanSettingTurnsMobileTipOff() {
        login();
        ThirdScanSettingsActivity screen = start(ThirdScanSettingsActivity.class);
        click(screen, R.id.rl_privacy_mobileTip);
        waitFor("mobile tip on", () -> screen.sb_privacy_mobileTip.isChecked());
        click(screen, R.id.rl_privacy_mobileTip);
        waitFor("mobile tip off", () -> !screen.sb_privacy_mobileTip.isChecked());
        assertFalse(start(ThirdScanSettingsActivity.class).sb_privacy_mobileTip.isChecked());
    }

    /** 语音手机号 picked as the scan mode is kept: the settings reopen with it. */
    @Test
    public void privacyScanSettingKeepsVoiceMode() {
        login();
        ThirdScanSettingsActivity screen = start(ThirdScanSettingsActivity.class);
        click(screen, R.id.rl_scan_mode);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("语音手机号", screen.tvScanMode.getText().toString());
        assertEquals("语音手机号", start(ThirdScanSettingsActivity.class).tvScanMode.getText().toString());
    }

    /** Typed phones fill the list (kept as the screen's stored draft); a row is deleted, then the list is cleared. */
    @Test
    public void deleteEntryThenClearList() {
        login();
        SendNotifyActivity screen = start(SendNotifyActivity.class, new Intent(app, SendNotifyActivity.class).putExtra("sendType", 1));
        for (String m : new String[]{"13900005671", "13900005672", "13900005673"}) {
            type(screen, R.id.activity_send_notify_et_mobile, m);
            idle();
        }
        RecyclerView list = screen.getRecyclerView();
        assertEquals(3, list.getAdapter().getItemCount());
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.adapter_list_send_notify_item_ll_delete).performClick();
        idle();
        assertTrue(shows("手机号为[13900005672]"));
        clickDialog(R.id.dialog_message_tv_confirm);
        assertEquals(2, list.getAdapter().getItemCount());

        screen.findViewById(R.id.activity_send_notify_tv_clear).performClick();
        idle();
        clickDialog(R.id.dialog_message_tv_confirm);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The dial pad types a number (a wrong digit deleted) and the call key dials it. */
    @Test
    public void dialPadCallsTypedNumber() {
        login();
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        CallPhoneActivity screen = start(CallPhoneActivity.class, new Intent(app, CallPhoneActivity.class).putExtra("isOpen", false));
        int[] keys = {R.id.activity_call_phone_tv_zero, R.id.activity_call_phone_tv_one, R.id.activity_call_phone_tv_two,
                R.id.activity_call_phone_tv_three, R.id.activity_call_phone_tv_four, R.id.activity_call_phone_tv_five,
                R.id.activity_call_phone_tv_six, R.id.activity_call_phone_tv_seven, R.id.activity_call_phone_tv_eight,
                R.id.activity_call_phone_tv_nine};
        for (char c : "139000067899".toCharArray()) {
            click(screen, keys[c - '0']);
        }
        click(screen, R.id.activity_call_phone_tv_delete);
        click(screen, R.id.activity_call_phone_ll_call);
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900006789", call.getDataString());
    }

    /** Scan-to-dial shows the server's daily free quota; the recognised number is dialled. */
    @Test
    public void scanDialShowsFreeQuotaAndDials() {
        login();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE);
        CallPhoneActivity2 screen = start(CallPhoneActivity2.class);
        waitFor("free quota", () -> "每天免费体验3次，剩余3次".equals(screen.tv_vip_sub_title.getText().toString()));
        screen.et_rec_mobile.setText("13900006543");   // what the camera's recognition fills in
        click(screen, R.id.btn_scan_submit);
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900006543", call.getDataString());
    }

    /** On the scan that the dial pad's 扫描 opens, the light's word and icon say the next tap's action and change back. */
    @Test
    @Config(shadows = Device.SurfaceViewShadow.class)   // the preview gets a surface, so the back camera opens
    public void scanDialLightShowsNextAction() {
        login();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        Device.backCamera();
        CallPhoneActivity pad = start(CallPhoneActivity.class, new Intent(app, CallPhoneActivity.class).putExtra("isOpen", false));
        click(pad, R.id.activity_call_phone_iv_scan);
        ScanMobileActivity scan = startNext(ScanMobileActivity.class);
        Device.surfaces(java.util.Collections.singletonList(scan.getWindow().getDecorView()));
        ImageView icon = scan.findViewById(R.id.flash_img);
        String[] words = {"开灯", "关灯", "开灯"};
        int[] icons = {R.drawable.icon_flash_light_on2, R.drawable.icon_flash_light_off2, R.drawable.icon_flash_light_on2};
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                clickText(scan.getWindow().getDecorView(), words[i - 1]);
            }
            assertEquals(words[i], ((TextView) scan.findViewById(R.id.include_scan_mobile_tv_lightStatus)).getText().toString());
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /** The call-mode screen, opened from the dial pad, stores scan dialling with auto call and hands the mode back. */
    @Test
    public void callModeScanWithAutoCallIsStored() {
        login();
        CallPhoneActivity pad = start(CallPhoneActivity.class, new Intent(app, CallPhoneActivity.class).putExtra("isOpen", false));
        click(pad, R.id.iv_call_settings);
        CallSettingsActivity modes = startNext(CallSettingsActivity.class);
        click(modes, R.id.rl_scan_dial);
        click(modes, R.id.rl_scan_auto_dial);
        click(modes, R.id.ll_back);
        assertTrue(modes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modes).getResultCode());
        assertEquals(2, shadowOf(modes).getResultIntent().getIntExtra("call_settings", -1));
        assertEquals(2, prefs().getInt("call_settings", -1));
    }

    static boolean shows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && containing(d.getWindow().getDecorView(), text) != null;
    }

    /** Opens the notify screen as the work tab does, picks the first approved template and types the phones. */
    private SendNotifyActivity compose(int sendType, String... mobiles) {
        Intent intent = new Intent(app, SendNotifyActivity.class).putExtra("sendType", sendType);
        SendNotifyActivity screen = start(SendNotifyActivity.class, intent);
        pickTemplate(screen, sendType == 2 ? R.id.include_send_notify_bottom_tv_callTitle : R.id.include_send_notify_bottom_tv_smsTitle);
        for (String m : mobiles) {
            type(screen, R.id.activity_send_notify_et_mobile, m);
            idle();
        }
        return screen;
    }

    /** The first text view in v or below it whose text contains text, or null. */
    static TextView containing(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = containing(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String serverLog() {
        try {
            return new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 获取隐私号 for a typed waybill asks the platforms' lookup; the stand-in knows no private number, and the screen
     * says so. A typed mobile adds the waybill; 查看图片's photo, written where the camera was told, is uploaded.
     */
    @Test
    @Config(shadows = Device.AddressShadow.class)   // the storage SDK's host check answers as on a device
    public void privacyNumberLookup() throws Exception {
        login();
        String ticket = "YT" + newMobile() + "00";   // a 圆通 waybill (YT and 13 digits)
        ThirdScanActivity screen = start(ThirdScanActivity.class);
        type(screen, R.id.et_ticketNo, ticket);
        click(screen, R.id.tv_get_privacy_mobile);
        waitForToast("该件不是隐号面单件，请核实。");
        assertTrue(serverLog().contains("/open/clickGetPrivate -> success"));
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        type(screen, R.id.et_phone, newMobile());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // the mobile field's completion delay
        while (shadowOf(app).getNextStartedActivity() != null) { }   // screens started before
        waitFor("the camera", () -> {
            click(screen, R.id.tv_look_pic);   // 你的信息未添加！ until the waybill is added
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        answerCamera(screen, nextIntent());
        waitFor("the photo stored", () -> serverLog().contains("stored upload kdyuploads/miandan/" + ticket + "_101.png_"));
    }
}
