package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;
import com.prinonia.xbd.view.ui.notice.TakeManageActivity2;

import java.util.List;

import org.junit.Test;

import me.drakeet.multitype.MultiTypeAdapter;

/** Section E jobs: pick-up management, parcel search, scan-retain photos, queue pick-up. */
public class PickupJobsTest extends JobTest {

    /** J070: the pick-up list shows the account's notified parcels; the status tabs filter them. */
    @Test
    public void pickupManagementListsNotifiedParcels() {
        login();
        notifyParcels("13800001111", "YT1000000000001", "13800002222", "YT1000000000002");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TakeManageActivity2 screen = start(TakeManageActivity2.class);
        try { waitFor("the list", () -> rows(screen).size() == 2); } catch (AssertionError e) {
            System.out.println("DBG rows=" + rows(screen).size() + " all=" + ((android.widget.TextView) screen.findViewById(R.id.include_take_manage_status_tv_all)).getText()
                + " adapter=" + ((RecyclerView) screen.findViewById(R.id.activity_take_manage_sv_dataList)).getAdapter().getItemCount());
            throw e; }
        assertEquals("YT1000000000001", rows(screen).get(1).getTicket_no());
    }

    @SuppressWarnings("unchecked")
    private static List<HttpTakeResult.TakeList> rows(TakeManageActivity2 screen) {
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
