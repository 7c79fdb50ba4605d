/*
 * Robolectric tests that drive the send-record, batch, statistics, notice and badge screens end to
 * end. Each test logs in, seeds data with notifyParcels or a direct api call, and starts a screen.
 * It then waits until a list holds the expected items before it clicks rows or dialog buttons.
 * Finally it checks the outgoing intent, a toast or the server's answer. Two helpers at the end
 * read list contents: shown takes the MultiTypeAdapter items of the list findList returns, and
 * shownQuick walks the view tree for the first visible BaseQuickAdapter holding data.
 */
package com.prinonia.xbd;

import static com.prinonia.xbd.PickupJobsTest.clickRow;
import static com.prinonia.xbd.PickupJobsTest.findList;
import static com.prinonia.xbd.PickupJobsTest.notifyParcels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.view.mine.ConsumeStatActivity;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.notice.InformListActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpInformResult;
import com.prinonia.xbd.view.widget.tablayout.widget.MsgView;
import com.prinonia.xbd.view.ui.post.bean.HttpSendStatisticsBean;
import com.prinonia.xbd.view.ui.post.ui.ChatActivity;
import com.prinonia.xbd.view.ui.post.ui.SendStatisticsActivity;
import com.prinonia.xbd.view.ui.post.ui.SettingActivity;
import com.prinonia.xbd.view.ui.post.ui.SendStatisticsDetailActivity;

import com.prinonia.xbd.view.ui.notice.DetailListMergeInfoActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpSendRecordResult;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.send.ui.BatchMobileActivity;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import me.drakeet.multitype.MultiTypeAdapter;

/** Section F jobs: send records, batches, statistics and messages. */
public class RecordJobsTest extends JobTest {

    /** The send-record details list shows each notified recipient. */
    @Test
    public void sendRecordsListRecipients() {
        login();
        notifyParcels("13800011111", "YT2000000000001", "13800012222", "YT2000000000002");
        SendRecordActivity2 screen = start(SendRecordActivity2.class);
        // Waiting on the count before indexing keeps get(0) from running against a list still
        // being filled.
        waitFor("the records", () -> shown(screen).size() == 2);
        // The first row is the second parcel notified, so the details list shows the newest first.
        assertEquals("YT2000000000002", ((HttpSendRecordResult.SendDetail) shown(screen).get(0)).getTicket_no());
    }

    /** The records' 教程 opens the operation guides. */
    @Test
    public void sendRecordTutorialOpensGuides() {
        login();
        SendRecordActivity2 screen = start(SendRecordActivity2.class);
        click(screen, R.id.tv_tutorial);
        // The tutorial click only produces an intent; nextIntent reads it, and the guide screen
        // itself is never started.
        Intent guide = nextIntent();
        assertEquals(WebUrlActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("https://portal.example/Public/operationVideo/index.html", guide.getStringExtra("url"));
    }

    /** Search: the last four digits of a mobile narrow the details; the clear icon empties the box and lists all again. */
    @Test
    public void sendRecordSearchCleared() {
        login();
        notifyParcels("13800018888", "YT2000000000013", "13800019999", "YT2000000000014");
        SendRecordActivity2 screen = start(SendRecordActivity2.class);
        waitFor("the records", () -> shown(screen).size() == 2);
        click(screen, R.id.rl_showSearch);
        type(screen, R.id.et_key, "8888");
        // The paused main looper's clock must be moved on by hand, or the delayed query never runs
        // and the wait below times out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the field's completion delay
        waitFor("the mobile's record", () -> shown(screen).size() == 1);
        click(screen, R.id.iv_delete);
        // The box must already be empty right after the click; the full list only returns once the
        // looper is advanced again.
        assertEquals("", ((TextView) screen.findViewById(R.id.et_key)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("all records again", () -> shown(screen).size() == 2);
    }

    /** A number the gateway refuses shows in the failed tab with its reason; the row's delete removes the record. */
    @Test
    public void failedSendShowsReasonAndIsDeleted() {
        login();
        // The second number starts with 120, which the expected reason below names as no mobile
        // range, so exactly one of the two sends fails.
        notifyParcels("13800001111", "YT2000000000009", "12000001111", "YT2000000000010");
        SendRecordActivity2 screen = start(SendRecordActivity2.class);
        waitFor("the records", () -> shown(screen).size() == 2);
        click(screen, R.id.include_send_record_ll_sendFails);
        waitFor("the failed record", () -> shown(screen).size() == 1);
        assertEquals("12000001111", ((HttpSendRecordResult.SendDetail) shown(screen).get(0)).getMobile());
        RecyclerView list = findList(screen.getWindow().getDecorView());
        // Without a layout pass, findViewHolderForAdapterPosition would return null because no
        // rows are bound.
        layout(list);
        TextView reason = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_fail);
        assertEquals("发送失败：号码不存在（120 不是手机号段）", reason.getText().toString());
        clickRow(screen, 0, R.id.adapter_list_item_ll_image);
        clickDialog(R.id.dialog_message_tv_confirm);
        waitFor("deleted", () -> shown(screen).isEmpty());
        // The server still lists one record, the successful send, so the delete removed only the
        // failed row.
        assertEquals(1, api("record/send").getAsJsonObject("data").getAsJsonArray("list").size());
    }

    /** With 合并短信 switched on in 系统设置, two parcels for one mobile go out as one SMS; its merge details list both, and dial the mobile. */
    @Test
    public void mergeSwitchSendsOneSmsPerMobile() throws Exception {
        login();
        SettingActivity settings = start(SettingActivity.class);
        // Waiting for the success toast ensures the switch is stored before parcels are sent.
        click(settings, R.id.activity_setting_rl_msg_merge);
        waitForToast("设置成功");
        String mobile = newMobile();
        notifyParcels(mobile, "YT2000000000011", mobile, "YT2000000000012");
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts every
        // occurrence, even one at the log's end. For example, a log with the marker once splits
        // into 2 pieces, giving 1.
        assertEquals(1, SendJobsTest.serverLog().split("SMS to " + mobile + ": ", -1).length - 1);
        SendRecordActivity2 screen = start(SendRecordActivity2.class);
        // Merging the SMS still leaves one record per parcel, hence two.
        waitFor("the records", () -> shown(screen).size() == 2);
        clickRow(screen, 0, R.id.btn_merge_desc);
        DetailListMergeInfoActivity merge = startNext(DetailListMergeInfoActivity.class);
        waitFor("the merged parcels", () -> shown(merge).size() == 2);
        // Granted before the click so the call path is not held up by a permission check.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        clickRow(merge, 0, R.id.ll_callPhone);
        clickDialog(R.id.confirm);
        // The dial intent carries the mobile as a tel: data URI.
        assertEquals("tel:" + mobile, nextIntent().getDataString());
    }

    /** The batch tab lists the send batch; its numbers open in 号码详情, where the mode 运单号 finds a number by its waybill. */
    @Test
    public void batchAndItsNumbers() {
        login();
        notifyParcels("13800014444", "YT2000000000005", "13800015555", "YT2000000000006");
        SendRecordActivity2 screen = start(SendRecordActivity2.class);
        click(screen, R.id.rb_batch);
        // Both parcels went out in one notifyParcels call and form the single batch.
        waitFor("the batch", () -> shown(screen).size() == 1);
        clickRow(screen, 0, R.id.rl_list);
        BatchMobileActivity numbers = startNext(BatchMobileActivity.class);
        waitFor("the numbers", () -> shown(numbers).size() == 2);
        click(numbers, R.id.ll_search_mode);
        // The search-mode click opens a popup; choosing 運单号 there makes the key match waybills
        // instead of mobiles.
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "运单号");
        type(numbers, R.id.include_search_header_et_key, "YT2000000000005");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the field's completion delay
        // Checking the mobile as well as the count proves that the row left is the one whose
        // waybill was typed.
        waitFor("the waybill's number", () -> shown(numbers).size() == 1
                && "13800014444".equals(((HttpSendRecordResult.SendDetail) shown(numbers).get(0)).getMobile()));
    }

    /** 号码详情's 拨打电话 on a row asks to call that number, and copies no waybill. */
    @Test
    public void batchNumberCallCopiesNothing() {
        login();
        notifyParcels("13800014446", "YT2000000000017");
        SendRecordActivity2 screen = start(SendRecordActivity2.class);
        click(screen, R.id.rb_batch);
        waitFor("the batch", () -> shown(screen).size() == 1);
        clickRow(screen, 0, R.id.rl_list);
        BatchMobileActivity numbers = startNext(BatchMobileActivity.class);
        waitFor("the number", () -> shown(numbers).size() == 1);
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        clickRow(numbers, 0, R.id.ll_callPhone);
        // Checked before the dialog is confirmed, so it covers the call click itself.
        assertFalse(ShadowToast.showedToast("复制单号成功"));
        clickDialog(R.id.confirm);
        assertEquals("tel:13800014446", nextIntent().getDataString());
    }

    /** 拨打电话 on a record, and in the chat that its mobile opens, asks first, then dials the customer's number. */
    @Test
    public void recordRowAndChatCallDialNumber() {
        login();
        notifyParcels("13800014447", "YT2000000000018");
        SendRecordActivity2 screen = start(SendRecordActivity2.class);
        waitFor("the record", () -> shown(screen).size() == 1);
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        clickRow(screen, 0, R.id.ll_callPhone);
        clickDialog(R.id.confirm);
        assertEquals("tel:13800014447", nextIntent().getDataString());
        // Tapping the client's phone opens the chat for that mobile.
        clickRow(screen, 0, R.id.tv_client_phone);
        ChatActivity chat = startNext(ChatActivity.class);
        click(chat, R.id.activity_chat_ll_callPhone);
        clickDialog(R.id.confirm);
        assertEquals("tel:13800014447", nextIntent().getDataString());
    }

    /** Send statistics count today's messages; a day opens its per-batch detail. */
    @Test
    public void sendStatisticsAndDayDetail() {
        login();
        notifyParcels("13800016666", "YT2000000000007", "13800017777", "YT2000000000008");
        SendStatisticsActivity screen = start(SendStatisticsActivity.class);
        RecyclerView days = screen.findViewById(R.id.rv_send_List);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) days.getAdapter();
        // The statistics list uses a BaseQuickAdapter, so its data is read from the adapter rather
        // than through shown.
        waitFor("the statistics", () -> adapter.getData().size() == 1);
        HttpSendStatisticsBean.SendStatisticsBean today = (HttpSendStatisticsBean.SendStatisticsBean) adapter.getData().get(0);
        // Both parcels count toward the total, and both were delivered.
        assertEquals(2, today.getAll());
        assertEquals(2, today.getSuccess_sms());
        // Fixed bounds give the list room to bind rows. Adapter positions are offset from data
        // indices here, so the day's single row sits at position 1.
        days.measure(0, 0);
        days.layout(0, 0, 720, 1280);
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        SendStatisticsDetailActivity detail = startNext(SendStatisticsDetailActivity.class);
        // The detail screen's lists use BaseQuickAdapter, hence shownQuick.
        waitFor("the batches of the day", () -> !shownQuick(detail).isEmpty());
    }

    /** Fold: a folded batch list stays folded when the detail comes back to the front; unfolding shows the day's batches as now. */
    @Test
    public void sendStatisticsDetailStaysFolded() {
        login();
        notifyParcels("13800016661", "YT2000000000015");
        // time_star is in seconds: currentTimeMillis is divided by 1000, so for example
        // 1,700,000,000,000 ms becomes 1,700,000,000.
        SendStatisticsDetailActivity detail = start(SendStatisticsDetailActivity.class,
                new android.content.Intent(app, SendStatisticsDetailActivity.class).putExtra("time_star", System.currentTimeMillis() / 1000));
        // rvSendListTotal and loadingDialog are read straight from the activity's fields.
        BaseQuickAdapter<?, ?> batches = (BaseQuickAdapter<?, ?>) detail.rvSendListTotal.getAdapter();
        waitFor("the batch", () -> batches.getData().size() == 1);
        layout(detail.rvSendListTotal);
        // The fold control lives inside the list, so it can only be found after the layout pass
        // above.
        View fold = detail.rvSendListTotal.findViewById(R.id.rl_detail_fold);
        fold.performClick();
        // Folding clears the adapter data instead of hiding the rows.
        assertTrue(batches.getData().isEmpty());

        // The second batch is posted straight to the api, bypassing the UI, so only a reload can
        // bring it onto the screen.
        api("send/sendIndex", "send_all", "[{\"mobile\":\"13800016662\",\"ticket_no\":\"YT2000000000016\"}]",
                "sms_temp", "1", "send_type", "1");   // a second batch meanwhile
        // The last started controller is the detail's; pausing then resuming it replays a return
        // to the screen.
        STARTED.get(STARTED.size() - 1).pause().resume();   // the user leaves the detail and comes back
        // The hidden loading dialog marks the end of the reload.
        waitFor("the reload", () -> !detail.loadingDialog.isShowing());
        // Still empty after the reload, so the folded state survived it.
        assertTrue(batches.getData().isEmpty());
        fold.performClick();
        // Unfolding shows the notified batch plus the one posted through the api.
        assertEquals(2, batches.getData().size());
    }

    /** 消费统计 leads to the send statistics. */
    @Test
    public void consumeStatOpensSendStatistics() {
        login();
        ConsumeStatActivity hub = start(ConsumeStatActivity.class);
        click(hub, R.id.rl_send_consume);
        // Only the intent is checked; the statistics screen is not started.
        assertEquals(SendStatisticsActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** The notice list shows the account's messages. */
    @Test
    public void noticesListAccountMessages() {
        login();
        api("receive/package");
        InformListActivity screen = start(InformListActivity.class);
        // Claiming the package leaves two notices to list.
        waitFor("the notices", () -> shown(screen).size() == 2);
        boolean gift = false;
        for (Object notice : shown(screen)) {
            // The OR-assignment collects across all rows, so the gift notice may sit at any
            // position.
            gift |= ((HttpInformResult.Inform) notice).getDescription().startsWith("已领取新人礼包");
        }
        assertTrue(gift);
    }

    /** The unread count shows as a badge on the message tab of the main screen. */
    @Test
    public void unreadBadgeOnMessageTab() {
        login();
        api("receive/package");   // welcome + gift: two unread messages
        MainActivity main = start(MainActivity.class);
        // Index 2 is the third tab, counted from zero.
        MsgView badge = main.tabControls.getMsgView(2);
        // contentEquals is used because the badge text is a CharSequence, not necessarily a
        // String.
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));
    }

    /** The data of the first shown BaseQuickAdapter list that holds any. */
    static List<?> shownQuick(Activity screen) {
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final.
        List<?>[] found = {java.util.Collections.emptyList()};
        walk(screen.getWindow().getDecorView(), v -> {
            // The found[0].isEmpty() test keeps the first match in walk order; lists that are
            // hidden or hold no data are skipped.
            if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() instanceof BaseQuickAdapter
                    && !((BaseQuickAdapter<?, ?>) ((RecyclerView) v).getAdapter()).getData().isEmpty() && found[0].isEmpty()) {
                found[0] = ((BaseQuickAdapter<?, ?>) ((RecyclerView) v).getAdapter()).getData();
            }
        });
        return found[0];
    }

    /**
     * Visits a view before its children, and the children in index order, so the first match is
     * the earliest in a depth-first, pre-order traversal.
     */
    private static void walk(View v, java.util.function.Consumer<View> each) {
        each.accept(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), each);
            }
        }
    }

    /** The items of the first shown list of the screen that has any. */
    static List<?> shown(Activity screen) {
        androidx.recyclerview.widget.RecyclerView list = findList(screen.getWindow().getDecorView());
        // An empty list stands in when no list is found. Any list that is found is assumed to have
        // a MultiTypeAdapter; any other adapter would throw ClassCastException.
        return list == null ? java.util.Collections.emptyList() : ((MultiTypeAdapter) list.getAdapter()).getItems();
    }
}
