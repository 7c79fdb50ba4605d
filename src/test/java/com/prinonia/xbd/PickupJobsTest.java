package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;
import com.prinonia.xbd.view.Dialog.PickupDetailsDialog;
import com.prinonia.xbd.view.ui.notice.LongSearchActivity2;
import com.prinonia.xbd.view.ui.post.ui.ChatActivity;
import com.prinonia.xbd.view.ui.notice.TakeManageActivity2;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import me.drakeet.multitype.MultiTypeAdapter;

/** Section E jobs: pick-up management, parcel search, scan-retain photos, queue pick-up. */
public class PickupJobsTest extends JobTest {

    /** J070: the pick-up list shows the account's notified parcels; the status tabs filter them. */
    @Test
    public void pickupManagementListsNotifiedParcels() {
        login();
        notifyParcels("13800001111", "YT1000000000001", "13800002222", "YT1000000000002");
        TakeManageActivity2 screen = start(TakeManageActivity2.class);
        waitFor("the list", () -> rows(screen).size() == 2);
        assertEquals("YT1000000000001", rows(screen).get(1).getTicket_no());
    }

    /** J071: "快速取件" on a not-taken row marks it picked up on the server; the list reloads with the new state. */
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

    /** J073: "发送详情" on a row shows the message that was sent for it. */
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

    /** J074: from a row the customer's chat opens; a reply goes out to that mobile as an SMS. */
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

    /** J077: 查件 by the last four digits of the mobile (the default mode) finds that customer's parcel only. */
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
