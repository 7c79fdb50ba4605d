package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.prinonia.xbd.view.ui.post.ui.PutPostActivity;

import org.junit.Test;

/** Section D jobs: station parcels — receive, stock, pick-up, return, move, station notify. */
public class ParcelJobsTest extends JobTest {

    /** J058: receive a parcel: waybill, phone and pick-up number typed, the station's first company; a repeat is refused. */
    @Test
    public void receiveParcelThenRepeatIsMarked() {
        login();
        PutPostActivity screen = start(PutPostActivity.class);
        waitFor("express companies", () -> screen.getSecondSpinner().getText().length() > 0);
        TextView state = screen.getTextView(2);
        checkIn(screen, "SF1234567890123", "13900004567", "A-1-01");
        waitFor("check-in", () -> "入库成功".contentEquals(state.getText()));

        checkIn(screen, "SF1234567890123", "13900004567", "A-1-02");
        waitFor("repeat", () -> "重复入库".contentEquals(state.getText()));
        assertEquals("该运单已入库，请勿重复入库", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static void checkIn(PutPostActivity screen, String ticket, String mobile, String sendNo) {
        type(screen, R.id.activity_put_post_et_ticketNo, ticket);
        type(screen, R.id.activity_put_post_et_phone, mobile);
        type(screen, R.id.activity_put_post_et_send_no, sendNo);
        click(screen, R.id.activity_put_post_tv_solidNumber);
    }
}
