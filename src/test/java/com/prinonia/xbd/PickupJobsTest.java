package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;
import com.prinonia.xbd.model.ScanResult;
import com.prinonia.xbd.view.Dialog.PickupDetailsDialog;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.Preview.PreviewSettingActivity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS2Activity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS3Activity;
import com.prinonia.xbd.view.ui.Preview.PreviewSheetRecordActivity2;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.notice.LongSearchActivity2;
import com.prinonia.xbd.view.ui.notice.OperateSettingActivity;
import com.prinonia.xbd.view.ui.notice.ScanSaveStatActivity;
import com.prinonia.xbd.view.ui.post.ui.PickupListScanActivity;
import com.prinonia.xbd.view.ui.post.ui.ChatActivity;
import com.prinonia.xbd.view.ui.notice.TakeManageActivity2;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.ui.RepeatSendActivity;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.litepal.PostExpressLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.ReasonListLitpal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;

import app.ui.preview.PreviewSettings;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.drakeet.multitype.MultiTypeAdapter;

/** Section E jobs: pick-up management, parcel search, scan-retain photos, queue pick-up. */
public class PickupJobsTest extends JobTest {

    /** 取件管理 lists the account's notified parcels, newest first; the picked search mode is kept. */
    @Test
    public void pickupManagementListsNotifiedParcels() {
        login();
        notifyParcels("13800001111", "YT1000000000001", "13800002222", "YT1000000000002");
        TakeManageActivity2 screen = start(TakeManageActivity2.class);
        waitFor("the list", () -> rows(screen).size() == 2);
        assertEquals("YT1000000000001", rows(screen).get(1).getTicket_no());
        pickSearchMode(screen, "手机号", 3);
        pickSearchMode(screen, "手机后四位", 0);   // the first mode is stored too, for the screen's next opening
    }

    /** 发送 on the selected rows opens the resend list with them; a row's customer area there opens the customer editor. */
    @Test
    public void pickupManagementResendsSelectedRows() {
        login();
        notifyParcels("13800007761", "YT1000000000761");
        TakeManageActivity2 screen = start(TakeManageActivity2.class);
        waitFor("the list", () -> rows(screen).size() == 1);
        click(screen, R.id.iv_check);
        click(screen, R.id.activity_take_manage_btn_send);
        RepeatSendActivity resend = startNext(RepeatSendActivity.class);
        waitFor("the row", () -> resend.getRecyclerView().getAdapter().getItemCount() == 1);
        layout(resend.getRecyclerView());
        resend.getRecyclerView().getChildAt(0).findViewById(R.id.ll_customer).performClick();
        idle();
        Intent edit = nextIntent();
        assertEquals(CustomerModifyActivity2.class.getName(), edit.getComponent().getClassName());
        assertEquals("13800007761", edit.getStringExtra("mobile"));
    }

    /** A parcel notified to a number shorter than seven digits (a service number) is listed with the number as it is. */
    @Test
    public void pickupManagementListsShortNumber() {
        login();
        notifyParcels("95338", "YT1000000000015");
        TakeManageActivity2 screen = start(TakeManageActivity2.class);
        waitFor("the list", () -> rows(screen).size() == 1);
        RecyclerView list = screen.findViewById(R.id.activity_take_manage_sv_dataList);
        layout(list);
        assertNotNull(findText(list, "95338"));
    }

    /** Picks 取件管理's search mode in its drop-down; waits until the settings row holds its index. */
    private void pickSearchMode(TakeManageActivity2 screen, String mode, int index) {
        click(screen, R.id.ll_search_mode);
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), mode);
        waitFor(mode + " kept", () -> LitePal.findFirst(SettingLitepal.class).getStockManageIndex2() == index);
    }

    /** "快速取件" on a not-taken row marks it picked up on the server; the list reloads with the new state. */
    @Test
    public void quickPickupMarksRecordTaken() {
        login();
        notifyParcels("13800003333", "YT1000000000003");
        TakeManageActivity2 screen = start(TakeManageActivity2.class);
        waitFor("the list", () -> rows(screen).size() == 1);
        clickRow(screen, 0, R.id.tv_btn_3);
        waitFor("picked up", () -> rows(screen).size() == 1 && rows(screen).get(0).getReceive_state() == 3);
        assertEquals(1, api("record/pull", "receive_state", "3").getAsJsonObject("data").get("pull_num").getAsInt());
    }

    /** The row's camera takes a photo (the camera app is a device: the test writes its picture) that is uploaded to the record. */
    @Test
    public void pickupPhotoIsUploadedToRecord() throws Exception {
        login();
        notifyParcels("13800012345", "YT1000000000012");
        TakeManageActivity2 screen = start(TakeManageActivity2.class);
        waitFor("the list", () -> rows(screen).size() == 1);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        clickRow(screen, 0, R.id.adapter_list_take_manage_item_ll_camera);
        Intent camera = nextIntent();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        answerCamera(screen, camera);
        waitFor("the photo on the record", () -> api("record/pull").getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("is_upload").getAsInt() == 1);
    }

    /** Rejection item 22 (非本人包裹 here) opens the address box; confirming it empty is refused, as an empty 客户拒收 reason is. */
    @Test
    public void rejectionAddressNeedsText() {
        login();
        notifyParcels("13800012347", "YT1000000000014");
        start(MainActivity.class);
        waitFor("reasons stored", () -> LitePal.where("reason = ?", "非本人包裹").findFirst(ReasonListLitpal.class) != null);
        TakeManageActivity2 screen = start(TakeManageActivity2.class);
        waitFor("the list", () -> rows(screen).size() == 1);
        clickRow(screen, 0, R.id.tv_btn_2);
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(box);
        clickText(box, "非本人包裹");
        clickDialog(R.id.tv_send_confirm);
        waitForToast("请输入地址！");
    }

    /** Calling from a row asks for confirmation, then dials the customer's number. */
    @Test
    public void callCustomerFromRow() {
        login();
        notifyParcels("13800012346", "YT1000000000013");
        TakeManageActivity2 screen = start(TakeManageActivity2.class);
        waitFor("the list", () -> rows(screen).size() == 1);
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        clickRow(screen, 0, R.id.ll_callPhone);
        clickDialog(R.id.confirm);
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800012346", call.getDataString());
    }

    /** "发送详情" on a row shows the message that was sent for it. */
    @Test
    public void rowDetailsShowSentMessage() {
        login();
        notifyParcels("13800004444", "YT1000000000004");
        TakeManageActivity2 screen = start(TakeManageActivity2.class);
        waitFor("the list", () -> rows(screen).size() == 1);
        clickRow(screen, 0, R.id.tv_btn_1);
        PickupDetailsDialog dialog = (PickupDetailsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.tvShowContent.getText().toString().contains("YT1000000000004"));
    }

    /** From a row the customer's chat opens; a reply goes out to that mobile as an SMS. */
    @Test
    public void replyToCustomerFromRow() throws Exception {
        login();
        notifyParcels("13800007777", "YT1000000000007");
        TakeManageActivity2 screen = start(TakeManageActivity2.class);
        waitFor("the list", () -> rows(screen).size() == 1);
        clickRow(screen, 0, R.id.tv_take_phone);
        ChatActivity chat = startNext(ChatActivity.class);
        type(chat, R.id.activity_chat_et_content, "请明天来取");
        click(chat, R.id.activity_chat_tv_send);
        waitForToast("回复已发送");
        assertTrue(new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8).contains("SMS to 13800007777: 请明天来取"));
    }

    /** 查件 by the last four digits of the mobile (the default mode) finds that customer's parcel only. */
    @Test
    public void searchByMobileLastFour() {
        login();
        notifyParcels("13800005555", "YT1000000000005", "13800006666", "YT1000000000006");
        LongSearchActivity2 screen = start(LongSearchActivity2.class);
        type(screen, R.id.fragment_long_search_et_key, "5555");
        click(screen, R.id.tv_search);
        waitFor("the result", () -> findList(screen.getWindow().getDecorView()) != null);
        List<?> found = ((MultiTypeAdapter) findList(screen.getWindow().getDecorView()).getAdapter()).getItems();
        assertEquals(1, found.size());
        assertEquals("YT1000000000005", ((HttpTakeResult.TakeList) found.get(0)).getTicket_no());
    }

    /** 查件's 发送 on the selected results opens the resend list with them. */
    @Test
    public void searchResultsResend() {
        login();
        notifyParcels("13800007762", "YT1000000000762");
        LongSearchActivity2 screen = start(LongSearchActivity2.class);
        type(screen, R.id.fragment_long_search_et_key, "7762");
        click(screen, R.id.tv_search);
        waitFor("the result", () -> findList(screen.getWindow().getDecorView()) != null);
        click(screen, R.id.iv_check);
        click(screen, R.id.activity_take_manage_btn_send);
        RepeatSendActivity resend = startNext(RepeatSendActivity.class);
        assertEquals("立即发送(1)", resend.getTextView(2).getText().toString());
    }

    /** 查件's 运单号 mode, whose numbers hold letters, brings up a text keyboard, not the number pad. */
    @Test
    public void searchByTicketNumberTakesText() {
        login();
        LongSearchActivity2 screen = start(LongSearchActivity2.class);
        click(screen, R.id.ll_search_mode);
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "运单号");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, ((TextView) screen.findViewById(R.id.fragment_long_search_et_key)).getInputType());
    }

    /** The operate setting's switch makes the main screen open on the scan-retain tab. */
    @Test
    public void autoOpenScanRetainTab() {
        login();
        OperateSettingActivity setting = start(OperateSettingActivity.class);
        click(setting, R.id.rl_auto_into_scan);
        assertTrue(prefs().getBoolean("AUTO_INTO_SCAN_SAVE", false));
        MainActivity main = start(MainActivity.class);
        assertEquals(1, main.tabControls.getCurrentTab());
    }

    /** The photo-confirm choice is stored and becomes the delay the scan screen confirms after. */
    @Test
    public void photoConfirmSetting() {
        PreviewSettingActivity setting = start(PreviewSettingActivity.class);
        click(setting, R.id.rl_photo_confirm);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "延迟5秒后自动确认");
        assertEquals(2, PreviewSettings.getConfirmMode());
        assertEquals(5000, PreviewSettings.getConfirmDelayMillis());
        assertEquals("延迟5秒后自动确认", ((TextView) setting.findViewById(R.id.tv_photo_confirm)).getText().toString());
    }

    /**
     * A queued customer's scan screen (opened from the queue list with the customer's mobile; the queue itself
     * is filled by customers from outside) lists their waiting parcels; select all + 出库 marks them picked up.
     */
    @Test
    public void queuePickupHandsOverCustomersParcels() {
        login();
        notifyParcels("13800008888", "YT1000000000008", "13800008888", "YT1000000000009", "13800009999", "YT1000000000010");
        PickupListScanActivity scan = start(PickupListScanActivity.class,
                new Intent(app, PickupListScanActivity.class).putExtra("mobile", "13800008888"));
        RecyclerView list = scan.findViewById(R.id.rv_list);
        waitFor("the customer's parcels", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        click(scan, R.id.tv_all_select);
        click(scan, R.id.tv_create);
        waitFor("handed over", () -> api("record/pull", "receive_state", "3").getAsJsonObject("data").get("pull_num").getAsInt() == 2);
        JsonObject taken = api("record/pull", "receive_state", "3").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("扁担圈自取件", taken.getAsJsonObject("theState").get("reason").getAsString());
    }

    /** 扫码记录 lists the account's scan-retain records with their waybill and company; mode 运单号 finds one by its whole number, and none without a network error. */
    @Test
    public void scanRecordsList() {
        login();
        api("upload/ssmiandan", "ticket_no", "YT3000000000001", "eid", YUANTONG);
        api("upload/ssmiandan", "ticket_no", "YT3000000000002", "eid", YUANTONG);
        PreviewSheetRecordActivity2 screen = start(PreviewSheetRecordActivity2.class);
        RecyclerView list = screen.findViewById(R.id.activity_preview_sheet_record_rv_list);
        waitFor("the records", () -> ((MultiTypeAdapter) list.getAdapter()).getItems().size() == 2);
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            shown.add(((ScanResult) item).getTicket_no() + " " + ((ScanResult) item).getEname());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("YT3000000000001 圆通速递", "YT3000000000002 圆通速递")), shown);
        click(screen, R.id.ll_search_mode);
        View modes = shadowOf(app).getLatestPopupWindow().getContentView();
        layout(modes);
        clickText(modes, "运单号");
        type(screen, R.id.include_search_header_et_key, "YT3000000000002");
        click(screen, R.id.tv_search);
        waitFor("the one record", () -> ((MultiTypeAdapter) list.getAdapter()).getItems().size() == 1);
        type(screen, R.id.include_search_header_et_key, "YT3000000000009");   // no scan has it
        click(screen, R.id.tv_search);
        waitForToast("无更多数据");
        assertFalse(ShadowToast.showedToast("网络异常，请检查网络数据"));
    }

    /** The old scan-retain screen marks a hand-typed waybill of a notified parcel; 去授权 and 允许 open the camera. */
    @Test
    public void oldScanScreenMarksTypedWaybill() {
        login();
        notifyParcels("13800012347", "YT1000000000014");
        PreviewScanSMS2Activity scan = start(PreviewScanSMS2Activity.class);
        scan.sbAutoCamera.setChecked(false);   // the user's "auto photo" switch off: no camera (a device) involved
        click(scan, R.id.tv_scan_input_ticket_no);
        typeDialog(R.id.writeText, "YT1000000000014");
        clickDialog(R.id.confirm);
        waitForToast("标记成功");
        while (shadowOf(app).getNextStartedActivity() != null) { }   // the screen's own camera request at its start
        clickDialog(R.id.tv_confirm);   // 去授权
        Intent ask = nextIntent();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(scan).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{android.Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED}));
        idle();
        assertNotEquals("the camera opens", ask.getAction(), nextIntent().getAction());
    }

    /** 扫码统计 counts the photographed waybills of the period (by date, the first tab). */
    @Test
    public void scanStatisticsCountPhotos() throws Exception {
        login();
        photographed("YT3000000000003");
        photographed("YT3000000000004");
        api("upload/ssmiandan", "ticket_no", "YT3000000000005", "eid", YUANTONG);   // scanned, photo never uploaded
        ScanSaveStatActivity screen = start(ScanSaveStatActivity.class);
        waitFor("the total", () -> {
            TextView total = screen.findViewById(R.id.tv_total);
            return total != null && "2".contentEquals(total.getText());
        });
    }

    /** By company: the 快递 tab's filter, confirmed before the tab's first count arrives, applies; the count follows. */
    @Test
    public void scanStatisticsFilterConfirmedAtOnce() throws Exception {
        login();
        photographed("YT3000000000006");
        ScanSaveStatActivity screen = start(ScanSaveStatActivity.class);
        screen.findViewById(R.id.fl_express).performClick();
        shadowOf(android.os.Looper.getMainLooper()).runOneTask();   // the click listener takes taps again
        screen.getSupportFragmentManager().executePendingTransactions();   // the tab opens and asks for its count
        View tab = screen.getSupportFragmentManager().findFragmentByTag("StatExpressFragment").getView();
        tab.findViewById(R.id.rl_express).performClick();   // at once, no answer handled yet
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_send_confirm).performClick();
        waitFor("the count", () -> "1".contentEquals(((TextView) tab.findViewById(R.id.tv_total)).getText()));
    }

    /** A scan-retain record whose photo was uploaded, as the scan screen leaves it. */
    static void photographed(String ticket) throws java.io.IOException {
        JsonObject c = api("upload/ssmiandan", "ticket_no", ticket, "eid", YUANTONG).getAsJsonObject("data").getAsJsonObject("config");
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("OSSAccessKeyId", c.get("accessid").getAsString())
                .addFormDataPart("policy", c.get("policy").getAsString())
                .addFormDataPart("signature", c.get("signature").getAsString())
                .addFormDataPart("key", c.get("dir").getAsString() + c.get("savefile").getAsString())
                .addFormDataPart("file", "t.jpg", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(c.get("host").getAsString()).post(body).build()).execute()) {
            assertEquals(200, r.code());
        }
    }

    static final String YUANTONG = "MDAwMDAwMDAwMISub58";

    /**
     * Scan-retain. The scanner engine (a device) hands the screen a recognised waybill with its frame; the app
     * marks it and uploads the photo: the server keeps the photo on the scan record and on the notified parcel.
     */
    @Test
    public void scanRetainUploadsWaybillPhoto() {
        login();
        notifyParcels("13800010000", "YT1000000000011");
        PreviewSettings.setConfirmMode(0);   // 立即自动确认
        PreviewScanSMS3Activity scan = start(PreviewScanSMS3Activity.class);
        RecognResult result = new RecognResult();
        result.barcode = "YT1000000000011";
        result.bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        scan.onRecognized(result);
        waitFor("the photo stored", () -> api("record/pull").getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("is_upload").getAsInt() == 1);
        JsonObject record = api("record/scanListTwo").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("YT1000000000011", record.get("ticket_no").getAsString());
        assertEquals("圆通速递", record.get("ename").getAsString());
        assertTrue(record.get("url").getAsString().startsWith("http"));
    }

    /**
     * A new account's first 扫码留存 lists 自动识别 and every company of express/index (none cached yet, no
     * error toast); the company picked shows on the screen.
     */
    @Test
    public void scanRetainCompanyIsPicked() {
        login();
        PreviewScanSMS3Activity scan = start(PreviewScanSMS3Activity.class);
        waitFor("the companies cached", () -> !LitePal.findAll(PostExpressLitepal.class).isEmpty());
        JsonArray companies = api("express/index").getAsJsonObject("data").getAsJsonArray("list");
        click(scan, R.id.ll_select_express);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_data_list);
        List<?> rows = ((MultiTypeAdapter) list.getAdapter()).getItems();
        assertEquals(companies.size() + 1, rows.size());
        assertEquals("自动识别", ((PostExpress) rows.get(0)).getName());
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(companies.get(1).getAsJsonObject().get("name").getAsString(), ((TextView) scan.findViewById(R.id.tv_express_name)).getText().toString());
        assertFalse(ShadowToast.showedToast("未知错误"));
    }

    /** Clicks a view inside a shown row of the screen's list. */
    static void clickRow(android.app.Activity screen, int position, int viewId) {
        RecyclerView list = findList(screen.getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(viewId).performClick();
        idle();
    }

    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<HttpTakeResult.TakeList> rows(TakeManageActivity2 screen) {
        RecyclerView list = screen.findViewById(R.id.activity_take_manage_sv_dataList);
        return (List<HttpTakeResult.TakeList>) ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    /** Sends an SMS pick-up notice (system template) for each (mobile, waybill) pair, after taking the new-user gift. */
    static void notifyParcels(String... mobileTicket) {
        api("receive/package");
        JsonArray rows = new JsonArray();
        for (int i = 0; i < mobileTicket.length; i += 2) {
            JsonObject row = new JsonObject();
            row.addProperty("mobile", mobileTicket[i]);
            row.addProperty("ticket_no", mobileTicket[i + 1]);
            row.addProperty("send_no", "A-" + (i / 2 + 1));
            row.addProperty("ename", "圆通速递");
            rows.add(row);
        }
        api("send/sendIndex", "send_all", rows.toString(), "sms_temp", "1", "send_type", "1");
    }
}
