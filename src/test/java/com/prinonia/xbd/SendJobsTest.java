package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.ui.notice.SendNotifyActivity;
import com.prinonia.xbd.view.ui.post.ui.TemplateManageActivity2;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import com.prinonia.xbd.view.ui.verify.ui.VerifyListActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Section C jobs: notify sending (SMS / group call), drafts, resend, calls. */
public class SendJobsTest extends JobTest {

    /** J037 + J044 + J045: type a phone, pick the approved SMS template, send; the stand-in's gateway gets the SMS. */
    @Test
    public void smsNotifySendsToTypedPhone() throws Exception {
        login();
        api("receive/package");
        api("userAuth/uploadVolcAuthToken", "byted_token", "t");
        SendNotifyActivity screen = compose(1, "13900001234");
        click(screen, R.id.include_send_notify_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitFor("send", screen::isFinishing);
        assertEquals(SendRecordActivity2.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(serverLog().contains("SMS to 13900001234: 【"));
    }

    /** J045 rules: before real-name verification the send is refused with the app's 去实名 dialog; after it, a new account without quota is told so. */
    @Test
    public void sendIsRefusedUnverifiedThenWithoutQuota() {
        login();
        SendNotifyActivity screen = compose(1, "13900002345");
        click(screen, R.id.include_send_notify_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitFor("real-name dialog", () -> shows("发送通知前请先完成实名认证"));
        click(ShadowDialog.getLatestDialog(), "去实名");
        assertEquals(VerifyListActivity.class.getName(), nextIntent().getComponent().getClassName());

        api("userAuth/uploadVolcAuthToken", "byted_token", "t");
        click(screen, R.id.include_send_notify_bottom_tv_send);
        clickDialog(R.id.tv_send_confirm);
        waitForToast("短信余额不足（需要 1 条，剩余 0 条），请充值");
        assertFalse(screen.isFinishing());
    }

    static boolean shows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), text) != null;
    }

    static void click(Dialog d, String text) {
        View v = withText(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        v.performClick();
        idle();
    }

    /** Opens the notify screen as the work tab does, picks the first approved template and types the phones. */
    private SendNotifyActivity compose(int sendType, String... mobiles) {
        Intent intent = new Intent(app, SendNotifyActivity.class).putExtra("sendType", sendType);
        SendNotifyActivity screen = start(SendNotifyActivity.class, intent);
        click(screen, sendType == 2 ? R.id.include_send_notify_bottom_tv_callTitle : R.id.include_send_notify_bottom_tv_smsTitle);
        Intent pick = nextIntent();
        TemplateManageActivity2 templates = start(TemplateManageActivity2.class, pick);
        RecyclerView list = templates.findViewById(R.id.activity_templet_rv_tempList);
        waitFor("templates", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        withText(list.getChildAt(0), "使用").performClick();
        idle();
        assertTrue(templates.isFinishing());
        shadowOf(screen).receiveResult(pick, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        idle();
        for (String m : mobiles) {
            type(screen, R.id.activity_send_notify_et_mobile, m);
            idle();
        }
        return screen;
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String serverLog() throws Exception {
        return new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8);
    }
}
