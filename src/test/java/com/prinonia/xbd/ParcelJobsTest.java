package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinonia.xbd.permission2.PermissionReminderDialog;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS2Activity;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.litepal.PostExpressLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.MergePullActivity;
import com.prinonia.xbd.view.ui.post.ui.MovePullActivity;
import com.prinonia.xbd.view.ui.post.ui.OperaListActivity;
import com.prinonia.xbd.view.ui.post.ui.PostStationActivity;
import com.prinonia.xbd.view.ui.post.ui.PutPostActivity;
import com.prinonia.xbd.view.ui.post.ui.QuestionsActivity;
import com.prinonia.xbd.view.ui.post.ui.ScanPullActivity;
import com.prinonia.xbd.view.ui.post.ui.SendActivity;
import com.prinonia.xbd.view.ui.post.ui.SendReminderActivity;
import com.prinonia.xbd.view.ui.post.ui.StockManageActivity;
import com.prinonia.xbd.view.ui.post.ui.TakePull2Activity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.scan.camera.ScanResultListener;
import me.drakeet.multitype.MultiTypeAdapter;

/** Section D jobs: station parcels — receive, stock, pick-up, return, move, station notify. */
public class ParcelJobsTest extends JobTest {

    /** Receive a parcel: waybill, phone and pick-up number typed, "入库"; the server holds it as a mobile's; a repeat is marked. */
    @Test
    public void receiveParcelThenRepeatIsMarked() {
        login();
        PutPostActivity screen = station(R.id.fragment_post_ll_put_scan, PutPostActivity.class);
        waitFor("express companies", () -> LitePal.findFirst(PostExpressLitepal.class) != null);
        TextView state = screen.getTextView(2);
        checkIn(screen, "A8", "1027", "SF1234567890123", "13900004567");
        waitFor("check-in", () -> "入库成功".contentEquals(state.getText()));
        JsonObject y = stock("1").get(0).getAsJsonObject();
        assertEquals("SF1234567890123", y.get("ticket_no").getAsString());
        assertEquals("A8-1027", y.get("send_no").getAsString());
        assertEquals("顺丰速运", y.get("ename").getAsString());   // company found by the waybill rule
        assertEquals(0, y.get("mtype").getAsInt());   // the visit's first parcel, typed with a mobile, goes out as one

        checkIn(screen, "A8", "1028", "SF1234567890123", "13900004567");
        waitFor("repeat", () -> "重复入库".contentEquals(state.getText()));
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.hjq.shape.R.id.message);
        assertEquals("该运单已入库，请勿重复入库", message.getText().toString());
        assertEquals(1, stock("1").size());
    }

    /** Edit: "修改" on the parcel just checked in corrects its phone and number on the server. */
    @Test
    public void editCheckedInParcel() {
        login();
        PutPostActivity screen = station(R.id.fragment_post_ll_put_scan, PutPostActivity.class);
        waitFor("express companies", () -> LitePal.findFirst(PostExpressLitepal.class) != null);
        checkIn(screen, "A8", "1027", "SF1234567890124", "13900004567");
        waitFor("check-in", () -> "入库成功".contentEquals(screen.getTextView(2).getText()));
        click(screen, R.id.activity_put_post_tv_modifyPost);
        typeDialog(R.id.dialog_modify_putpost_et_phone, "13900009999");
        typeDialog(R.id.dialog_modify_putpost_et_send_no, "2000");
        clickDialog(R.id.dialog_modify_putpost_tv_ok);
        waitFor("edit", () -> "修改成功".contentEquals(screen.getTextView(2).getText()));
        JsonObject y = stock("1").get(0).getAsJsonObject();
        assertEquals("13900009999", y.get("mobile").getAsString());
        assertEquals("A8-2000", y.get("send_no").getAsString());
    }

    /** "扫描出库": the typed waybill of a parcel in stock is taken out; it shows in the list and leaves the stock. */
    @Test
    public void pickUpParcelByWaybill() {
        login();
        putIn("YT1234567890123", "13900001111", "B2", "7");
        TakePull2Activity screen = station(R.id.fragment_post_ll_pull_scan, TakePull2Activity.class);
        type(screen, R.id.activity_take_pull2_et_searchMode, "YT1234567890123");
        click(screen, R.id.activity_take_pull2_tv_search);
        RecyclerView list = screen.findViewById(R.id.activity_take_pull2_rv_datalist);
        waitFor("taken-out row", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(0, stock("1").size());
        assertEquals("YT1234567890123", stock("2").get(0).getAsJsonObject().get("ticket_no").getAsString());
    }

    /** 取消 on the camera reminder after a take-out leaves no photo waiting, so the next take-out asks again. */
    @Test
    public void takeOutAsksForPhotoAgainAfterReminderCancelled() {
        login();
        putIn("YT1234567890141", "13900001127", "B2", "24");
        putIn("YT1234567890142", "13900001128", "B2", "25");
        TakePull2Activity screen = station(R.id.fragment_post_ll_pull_scan, TakePull2Activity.class);
        type(screen, R.id.activity_take_pull2_et_searchMode, "YT1234567890141");
        click(screen, R.id.activity_take_pull2_tv_search);
        waitFor("the reminder", () -> ShadowDialog.getLatestDialog() instanceof PermissionReminderDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        clickDialog(R.id.tv_cancel);
        type(screen, R.id.activity_take_pull2_et_searchMode, "YT1234567890142");
        click(screen, R.id.activity_take_pull2_tv_search);
        waitFor("asked again", () -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof PermissionReminderDialog);
    }

    /** Taking out one parcel of a customer who has more in stock opens the merged pick-up with the others. */
    @Test
    public void pickUpOffersMergedPickUpOfTheCustomersOtherParcels() {
        login();
        putIn("YT1234567890131", "13900001119", "B2", "15");
        putIn("YT1234567890132", "13900001119", "B2", "16");
        TakePull2Activity take = station(R.id.fragment_post_ll_pull_scan, TakePull2Activity.class);
        type(take, R.id.activity_take_pull2_et_searchMode, "YT1234567890131");
        click(take, R.id.activity_take_pull2_tv_search);
        Intent merge = startedForResult(take, MergePullActivity.class);
        assertTrue(merge.getStringExtra("stage").contains("YT1234567890131"));
        assertTrue(merge.getStringExtra("list").contains("YT1234567890132"));
        assertEquals(1, stock("1").size());
    }

    /** Undo: "撤销" on a taken-out row, confirmed, puts the parcel back in stock and drops the row. */
    @Test
    public void undoTakeOutPutsParcelBack() {
        login();
        putIn("YT1234567890139", "13900001125", "B2", "22");
        TakePull2Activity screen = station(R.id.fragment_post_ll_pull_scan, TakePull2Activity.class);
        type(screen, R.id.activity_take_pull2_et_searchMode, "YT1234567890139");
        click(screen, R.id.activity_take_pull2_tv_search);
        RecyclerView list = screen.findViewById(R.id.activity_take_pull2_rv_datalist);
        waitFor("taken-out row", () -> list.getAdapter().getItemCount() == 1);
        layout(list);
        list.getChildAt(0).findViewById(R.id.adapter_list_take_pull_item_tv_cancelPull).performClick();
        idle();
        clickDialog(R.id.dialog_message_tv_confirm);
        waitFor("undone", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(1, stock("1").size());
    }

    /** "退件": the same screen opened for returns sends the parcel back to the courier (returned, not taken). */
    @Test
    public void returnParcelToCourier() {
        login();
        putIn("YT1234567890124", "13900001112", "B2", "8");
        TakePull2Activity screen = station(R.id.fragment_post_ll_exitpull_post, TakePull2Activity.class);
        type(screen, R.id.activity_take_pull2_et_searchMode, "YT1234567890124");
        click(screen, R.id.activity_take_pull2_tv_search);
        RecyclerView list = screen.findViewById(R.id.activity_take_pull2_rv_datalist);
        waitFor("returned row", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(0, stock("2").size());
        assertEquals(1, stock("3").size());
    }

    /** "移库": with the new shelf typed, a scanned waybill of a parcel in stock is listed under that shelf. */
    @Test
    public void moveParcelsToAnotherShelf() {
        login();
        putIn("YT1234567890125", "13900001113", "B2", "9");
        MovePullActivity screen = station(R.id.fragment_post_ll_move_post, MovePullActivity.class);
        type(screen, R.id.activity_move_pull_et_stageNo, "C3");
        scan(screen, "YT1234567890125");
        TextView count = screen.findViewById(R.id.activity_move_pull_tv_number);
        waitFor("scanned row", () -> "1".contentEquals(count.getText()));
        assertEquals("C3-9", stock("1").get(0).getAsJsonObject().get("send_no").getAsString());
    }

    /** "库存管理" lists the station's parcels with a count per state; the "待取件" tab shows only those waiting. */
    @Test
    public void stockListFiltersByState() {
        login();
        putIn("YT1234567890126", "13900001114", "B2", "10");
        putIn("YT1234567890127", "13900001115", "B2", "11");
        api("stage/changePull", "ticket_no", "YT1234567890126", "type", "1");
        StockManageActivity screen = station(R.id.fragment_post_ll_stock_manage, StockManageActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_stock_manage_sv_dataList);
        waitFor("all parcels", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("1", screen.getItemText(1).getText().toString());   // 待取件
        assertEquals("1", screen.getItemText(2).getText().toString());   // 已出库
        click(screen, R.id.adapter_list_stock_manage_header_ll_waitPull);
        waitFor("waiting parcels", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("YT1234567890127", ((PostStage) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0)).getTicket_no());
    }

    /** 拨打电话 on a parcel in "库存管理" asks first, then dials its mobile. */
    @Test
    public void stockRowCallDialsMobile() {
        login();
        putIn("YT1234567890160", "13900001160", "B2", "20");
        StockManageActivity screen = station(R.id.fragment_post_ll_stock_manage, StockManageActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_stock_manage_sv_dataList);
        waitFor("the parcel", () -> list.getAdapter().getItemCount() == 1);
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adapter_list_stock_manage_item_ll_callPhone).performClick();
        idle();
        clickDialog(R.id.confirm);
        assertEquals("tel:13900001160", nextIntent().getDataString());
    }

    /** "通知" lists the parcels in stock not yet notified; with an SMS template picked, "发送" notifies them. */
    @Test
    public void notifyParcelsInStock() {
        login();
        api("receive/package");
        verifyRealName();
        putIn("YT1234567890128", "13900001116", "B2", "12");
        SendActivity screen = station(R.id.fragment_post_ll_send_notification, SendActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_send_rv_dataList);
        waitFor("parcels to notify", () -> list.getAdapter().getItemCount() == 1);
        pickTemplate(screen, R.id.activity_send_reminder_tv_smsTitle);
        click(screen, R.id.include_send_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitFor("SMS sent", () -> serverLog().contains("SMS to 13900001116: 【"));
    }

    /** "扫描通知": a looked-up waybill of a parcel in stock is listed (once); "发送" notifies it by SMS. */
    @Test
    public void scanWaybillsThenNotify() {
        login();
        api("receive/package");
        verifyRealName();
        putIn("YT1234567890129", "13900001117", "B2", "13");
        ScanPullActivity screen = station(R.id.fragment_post_ll_scanNotify, ScanPullActivity.class);
        type(screen, R.id.activity_scan_pull_et_ticketNo, "YT1234567890129");
        click(screen, R.id.activity_scan_pull_tv_search);
        RecyclerView list = screen.findViewById(R.id.activity_scan_pull_rv_dataList);
        waitFor("looked-up parcel", () -> list.getAdapter().getItemCount() == 1);
        type(screen, R.id.activity_scan_pull_et_ticketNo, "YT1234567890129");   // the same waybill again is not listed twice
        click(screen, R.id.activity_scan_pull_tv_search);
        waitForToast("已存在该运单号");
        assertEquals(1, list.getAdapter().getItemCount());
        pickTemplate(screen, R.id.activity_send_reminder_tv_smsTitle);
        click(screen, R.id.include_send_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitFor("SMS sent", () -> serverLog().contains("SMS to 13900001117: 【"));
    }

    /** Parcels selected in the stock list and set to "问题件" in the state dialog become problem parcels. */
    @Test
    public void stockStateChangeMarksSelectedAsProblem() {
        login();
        putIn("YT1234567890140", "13900001126", "B2", "23");
        StockManageActivity screen = station(R.id.fragment_post_ll_stock_manage, StockManageActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_stock_manage_sv_dataList);
        waitFor("stock", () -> list.getAdapter().getItemCount() == 1);
        click(screen, R.id.activity_stock_manage_tv_total);   // select all
        click(screen, R.id.activity_stock_manage_btn_pullState);
        clickDialog(R.id.dialog_pull_status_tv_questionPull);
        waitFor("problem parcel", () -> stock("4").size() == 1);
        assertEquals(0, stock("1").size());
    }

    /** "催领": parcels selected in the stock list (none selected: refused) go to the reminder screen, which sends them an SMS. */
    @Test
    public void sendPickUpReminderForSelectedStock() {
        login();
        api("receive/package");
        verifyRealName();
        putIn("YT1234567890130", "13900001118", "B2", "14");
        StockManageActivity stock = station(R.id.fragment_post_ll_stock_manage, StockManageActivity.class);
        RecyclerView rows = stock.findViewById(R.id.activity_stock_manage_sv_dataList);
        waitFor("stock", () -> rows.getAdapter().getItemCount() == 1);
        while (shadowOf(stock).getNextStartedActivityForResult() != null) {
            idle();   // drop what was started before
        }
        click(stock, R.id.activity_stock_manage_btn_send);   // nothing selected yet: no reminder screen
        assertEquals(null, shadowOf(stock).peekNextStartedActivityForResult());
        click(stock, R.id.activity_stock_manage_tv_total);   // select all
        click(stock, R.id.activity_stock_manage_btn_send);
        SendReminderActivity screen = start(SendReminderActivity.class, shadowOf(stock).getNextStartedActivityForResult().intent);
        RecyclerView list = screen.findViewById(R.id.activity_send_reminder_rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        pickTemplate(screen, R.id.activity_send_reminder_tv_smsTitle);
        click(screen, R.id.include_send_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitFor("SMS sent", () -> serverLog().contains("SMS to 13900001118: 【"));
    }

    /** "常见问题" shows the station FAQ the server keeps; "操作说明" lists the station's guide topics. */
    @Test
    public void stationFaqAndGuideAreListed() {
        login();
        QuestionsActivity screen = station(R.id.fragment_post_ll_usually_question, QuestionsActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_questions_rv_datalist);
        int faq = api("relevant/ylist").getAsJsonObject("data").get("total").getAsInt();
        waitFor("FAQ", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == faq);
        assertTrue(faq > 0);

        OperaListActivity guide = station(R.id.fragment_post_ll_operate_show, OperaListActivity.class);
        RecyclerView topics = guide.findViewById(R.id.activity_opera_detail_rv_details);
        assertEquals(app.getResources().getStringArray(R.array.stack_useGuide).length, topics.getAdapter().getItemCount());
    }

    /** "极速出库": a scanned waybill of a parcel in stock is marked on the server; the photo is the camera's part. */
    @Test
    public void quickPickUpMarksScannedWaybill() {
        login();
        putIn("YT1234567890137", "13900001123", "B2", "20");
        PreviewScanSMS2Activity screen = station(R.id.fragment_post_ll_speed_post, PreviewScanSMS2Activity.class);
        assertEquals("极速出库", screen.tvTitle.getText().toString());
        scan(screen, "YT1234567890137");
        waitForToast("标记成功");
    }

    /**
     * Numbering rules: "手机后四位" numbers the parcel by the mobile's last four digits; in the typed-number mode
     * a missing number, and a waybill shorter than 7, are refused before anything is sent.
     */
    @Test
    public void checkInNumberingModesAndRefusals() {
        login();
        PutPostActivity screen = station(R.id.fragment_post_ll_put_scan, PutPostActivity.class);
        waitFor("express companies", () -> LitePal.findFirst(PostExpressLitepal.class) != null);
        checkIn(screen, "A8", "", "YT1234567890133", "13900004567");
        waitForToast("请先输入编号");
        checkIn(screen, "A8", "1", "YT12", "13900004567");
        waitForToast("请输入长度在7~24范围内的运单号");
        assertEquals(0, stock("0").size());

        screen.getFirstSpinner().selectItem(2);   // 手机后四位
        checkIn(screen, "A8", "", "YT1234567890133", "13900004567");
        waitFor("check-in", () -> "入库成功".contentEquals(screen.getTextView(2).getText()));
        assertEquals("A8-4567", stock("1").get(0).getAsJsonObject().get("send_no").getAsString());
    }

    /** Setting: "设置" opens the scan-mode choice; its "语音" puts the phone input in voice mode, as the screen then says. */
    @Test
    public void checkInScanModeSwitchesToVoice() {
        login();
        PutPostActivity screen = station(R.id.fragment_post_ll_put_scan, PutPostActivity.class);
        screen.findViewById(R.id.activity_put_post_iv_setting).performClick();
        idle();
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popupwindow_put_post_scanmode_tv_voice).performClick();
        idle();
        assertTrue(screen.getTextView(5).getText().toString().contains("语音手机号"));
    }

    /** The company picked for check-in stays picked when the screen opens again, also after the shelf was typed. */
    @Test
    public void checkInKeepsPickedCompany() {
        login();
        PutPostActivity screen = station(R.id.fragment_post_ll_put_scan, PutPostActivity.class);
        waitFor("express companies", () -> LitePal.findFirst(PostExpressLitepal.class) != null);
        screen.getSecondSpinner().selectItem(2);
        String picked = screen.getSecondSpinner().getShowText();
        waitFor("company saved", () -> LitePal.findFirst(SettingLitepal.class) != null
                && LitePal.findFirst(SettingLitepal.class).getEid() != null);
        type(screen, R.id.activity_put_post_et_storage_no, "C3");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);   // the field reports its text once typing pauses
        screen.finish();
        PutPostActivity again = station(R.id.fragment_post_ll_put_scan, PutPostActivity.class);
        waitFor("picked company", () -> picked.equals(again.getSecondSpinner().getShowText()));
    }

    /** Error path: a waybill that is not in stock is answered with the server's reason and nothing is listed. */
    @Test
    public void pickUpOfUnknownWaybillIsRefused() {
        login();
        TakePull2Activity screen = station(R.id.fragment_post_ll_pull_scan, TakePull2Activity.class);
        type(screen, R.id.activity_take_pull2_et_searchMode, "YT9999999999999");
        click(screen, R.id.activity_take_pull2_tv_search);
        waitForToast("未找到在库包裹");
        RecyclerView list = screen.findViewById(R.id.activity_take_pull2_rv_datalist);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Refusals: a scan before the shelf is typed, a scanned phone number, and the same waybill twice. */
    @Test
    public void moveRefusesScansItCannotUse() {
        login();
        putIn("YT1234567890134", "13900001120", "B2", "17");
        MovePullActivity screen = station(R.id.fragment_post_ll_move_post, MovePullActivity.class);
        scan(screen, "YT1234567890134");
        waitForToast("请先输入货架号");
        type(screen, R.id.activity_move_pull_et_stageNo, "C3");
        RecognResult phone = new RecognResult();
        phone.phone = "13900001120";
        screen.onRecognized(phone);
        waitForToast("请扫描运单号");
        scan(screen, "YT1234567890134");
        TextView count = screen.findViewById(R.id.activity_move_pull_tv_number);
        waitFor("scanned row", () -> "1".contentEquals(count.getText()));
        screen.getHandler().removeMessages(6);   // the scanner pauses after each accepted code; a new frame resumes it
        scan(screen, "YT1234567890134");
        waitForToast("已经存在该运单号");
        assertEquals("1", count.getText().toString());
    }

    /** Search: with the "mobile" search mode, typing a customer's full mobile narrows the stock to that customer. */
    @Test
    public void stockSearchByMobile() {
        login();
        putIn("YT1234567890141", "13900001127", "B2", "24");
        putIn("YT1234567890142", "13900001128", "B2", "25");
        StockManageActivity screen = station(R.id.fragment_post_ll_stock_manage, StockManageActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_stock_manage_sv_dataList);
        waitFor("all parcels", () -> list.getAdapter().getItemCount() == 2);
        click(screen, R.id.include_search_header_rl_showSearch);
        screen.svSearchMode.selectItem(3);
        type(screen, R.id.include_search_header_et_key, "13900001128");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);   // the field reports its text once typing pauses
        waitFor("one customer's parcels", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("YT1234567890142", ((PostStage) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0)).getTicket_no());
    }

    /** The station's "问题件" entry opens the stock on its problem tab: only parcels marked as problems show. */
    @Test
    public void problemEntryShowsOnlyProblemParcels() {
        login();
        putIn("YT1234567890135", "13900001121", "B2", "18");
        putIn("YT1234567890136", "13900001122", "B2", "19");
        String yid = stock("1").get(1).getAsJsonObject().get("yid").getAsString();
        api("stage/editPull", "yid", yid, "type", "5");   // marked as a problem parcel
        StockManageActivity screen = station(R.id.fragment_post_ll_question_post, StockManageActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_stock_manage_sv_dataList);
        waitFor("problem parcels", () -> "1".contentEquals(screen.getItemText(4).getText()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(yid, ((PostStage) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0)).getYid());
    }

    /** Waits until the screen starts cls for a result (skipping the permission requests it starts) and returns its intent. */
    private static Intent startedForResult(Activity screen, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            for (ShadowActivity.IntentForResult r; found[0] == null && (r = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                if (r.intent.getComponent() != null && cls.getName().equals(r.intent.getComponent().getClassName())) {
                    found[0] = r.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String serverLog() {
        try {
            return new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays a list out on a phone-sized screen, so that its rows exist as views. */
    /** The camera scanner's answer for one waybill (the device's boundary). */
    private static void scan(ScanResultListener screen, String waybill) {
        RecognResult result = new RecognResult();
        result.barcode = waybill;
        screen.onRecognized(result);
        idle();
    }

    /** Opens the station screen as the home grid does and taps one of its entries; starts the screen it opens. */
    private <T extends Activity> T station(int entry, Class<T> cls) {
        PostStationActivity station = start(PostStationActivity.class);
        click(station, entry);
        return startNext(cls);
    }

    private static void checkIn(PutPostActivity screen, String shelf, String number, String ticket, String mobile) {
        type(screen, R.id.activity_put_post_et_storage_no, shelf);
        type(screen, R.id.activity_put_post_et_send_no, number);
        type(screen, R.id.activity_put_post_et_ticketNo, ticket);
        type(screen, R.id.activity_put_post_et_phone, mobile);
        click(screen, R.id.activity_put_post_tv_solidNumber);
    }

    /** Test data: a parcel checked in as another device of the station would. */
    private static void putIn(String ticket, String mobile, String shelf, String number) {
        api("stage/index", "ticket_no", ticket, "mobile", mobile, "strack", shelf, "strano", number, "mtype", "0", "no_type", "1");
    }

    /** The station's parcels in one state (1 waiting, 2 taken, 3 returned, 4 problem), as the server keeps them. */
    private static JsonArray stock(String status) {
        return api("stage/getAll", "status", status).getAsJsonObject("data").getAsJsonArray("list");
    }

    /** The merged pick-up lists the customer's other parcels waiting; "出库" on a row takes that parcel out. */
    @Test
    public void mergedPickUpTakesOutTheCustomersParcels() {
        login();
        putIn("YT1234567890151", "13900001131", "B4", "1");
        putIn("YT1234567890152", "13900001131", "B4", "2");
        TakePull2Activity take = station(R.id.fragment_post_ll_pull_scan, TakePull2Activity.class);
        type(take, R.id.activity_take_pull2_et_searchMode, "YT1234567890151");
        click(take, R.id.activity_take_pull2_tv_search);
        MergePullActivity merge = start(MergePullActivity.class, startedForResult(take, MergePullActivity.class));
        RecyclerView list = merge.findViewById(R.id.activity_merge_pull_rv_pullList);
        layout(list);
        View row = list.getChildAt(0);
        assertEquals("圆通速递 YT1234567890152", ((TextView) row.findViewById(R.id.adapter_list_merge_pull_item_tv_ticketNo)).getText().toString());
        assertEquals("待出库", ((TextView) row.findViewById(R.id.adapter_list_merge_pull_item_tv_pullStatus)).getText().toString());
        row.findViewById(R.id.activity_merge_pull_tv_pull).performClick();
        waitFor("taken out", () -> stock("1").size() == 0);
        assertEquals(2, stock("2").size());
    }

    /** "不通知": the parcels ticked there are no longer listed by 通知; sending notifies (and marks) only the rest. */
    @Test
    public void noNoticeParcelsAreLeftOutOfTheNotice() {
        login();
        api("receive/package");
        verifyRealName();
        putIn("YT1234567890153", "13900001132", "B4", "3");
        putIn("YT1234567890154", "13900001133", "B4", "4");
        SendActivity send = station(R.id.fragment_post_ll_send_notification, SendActivity.class);
        RecyclerView list = send.findViewById(R.id.activity_send_rv_dataList);
        waitFor("parcels to notify", () -> list.getAdapter().getItemCount() == 2);
        click(send, R.id.activity_send_ll_noNotify);
        Intent open = startedForResult(send, com.prinonia.xbd.view.ui.post.ui.NoNoticeActivity.class);
        Activity noNotice = start(com.prinonia.xbd.view.ui.post.ui.NoNoticeActivity.class, open);
        RecyclerView rows = noNotice.findViewById(R.id.activity_no_notice_rv_dataList);
        layout(rows);
        clickText(rows, "B4-3");
        click(noNotice, R.id.activity_no_notice_tv_noNotice);
        clickDialog(R.id.dialog_message_tv_confirm);
        waitFor("set", noNotice::isFinishing);
        shadowOf(send).receiveResult(open, shadowOf(noNotice).getResultCode(), shadowOf(noNotice).getResultIntent());
        waitFor("notify list without it", () -> list.getAdapter().getItemCount() == 1);
        pickTemplate(send, R.id.activity_send_reminder_tv_smsTitle);
        click(send, R.id.include_send_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitFor("SMS sent", () -> serverLog().contains("SMS to 13900001133: 【"));
        assertTrue(!serverLog().contains("SMS to 13900001132"));
        for (com.google.gson.JsonElement y : stock("1")) {
            boolean chosen = "YT1234567890153".equals(y.getAsJsonObject().get("ticket_no").getAsString());
            assertEquals(chosen ? "不通知" : "已通知", y.getAsJsonObject().get("send_message").getAsString());
        }
    }
}
