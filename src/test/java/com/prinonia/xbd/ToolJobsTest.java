package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.Enum.PrintPreviewType;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.ExpressInquiryActivity;
import com.prinonia.xbd.view.ui.printer.BluetoothListActivity;
import com.prinonia.xbd.view.ui.printer.InviteCodeBindActivity;
import com.prinonia.xbd.view.ui.printer.PrintTemplateActivity;
import com.prinonia.xbd.view.ui.printer.SettingPrintActivity;
import com.prinonia.xbd.view.ui.setting.ui.NetworkCheckActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowToast;

/** Section J jobs: printer, scanning and lookup tools. Devices are Robolectric's Bluetooth shadows. */
public class ToolJobsTest extends JobTest {

    /**
     * Switch printing on, pick the printer model, then a Bluetooth device: the driver connects over the
     * socket, the screen shows the device, and saving stores it. Saving before a printer is connected is refused,
     * and a failed connection (Bluetooth off) is reported.
     */
    @Test
    public void configurePrinter() {
        login();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        SettingPrintActivity s = start(SettingPrintActivity.class, new Intent(app, SettingPrintActivity.class)
                .putExtra("storageNo1", "A").putExtra("storageNo2", "").putExtra("number", "1")
                .putExtra("numberTypePosInArray", 2));   // as ThirdScanSettingsActivity starts it
        if (s.findViewById(R.id.ll_print).getVisibility() != View.VISIBLE) {
            click(s, R.id.rl_open_print);
        }
        click(s, R.id.rl_Print_type);
        row(s.findViewById(R.id.rv_printing_type), 0).findViewById(R.id.rl_printer_type).performClick();
        assertTrue(((TextView) s.findViewById(R.id.tv_printing_type)).getText().toString().startsWith("已选择打印机:"));
        click(s, R.id.tv_start_scan);
        assertTrue(ShadowToast.showedToast("请连接打印机"));

        Intent device = new Intent().putExtra("address", "00:11:22:33:44:55").putExtra("name", "GP-M322");
        TextView name = s.findViewById(R.id.tv_printing_name);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);   // the connection fails first
        click(s, R.id.rl_Print_config);
        Intent pick = nextIntent();
        assertEquals(BluetoothListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, device);
        waitForToast("连接失败！重试或重启打印机试试");
        assertEquals("暂无打印机", name.getText().toString());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(s, R.id.rl_Print_config);
        shadowOf(s).receiveResult(nextIntent(), Activity.RESULT_OK, device);
        waitFor("connected", () -> name.getText().toString().equals("GP-M322"));
        click(s, R.id.tv_start_scan);
        assertTrue(s.isFinishing());
        SettingLitepal saved = LitePal.findFirst(SettingLitepal.class);
        assertEquals(1, saved.getOpenPrint());
        assertEquals("00:11:22:33:44:55", saved.getMacAddress());
    }

    /** Choose the 40x30 paper and a template in the template screen; the printer settings take them over. */
    @Test
    public void pickPrintTemplate() {
        login();
        SettingPrintActivity s = start(SettingPrintActivity.class, new Intent(app, SettingPrintActivity.class)
                .putExtra("storageNo1", "A").putExtra("storageNo2", "").putExtra("number", "1")
                .putExtra("numberTypePosInArray", 2));
        click(s, R.id.tv_select_template);
        Intent pick = nextIntent();
        PrintTemplateActivity t = start(PrintTemplateActivity.class, pick);
        click(t, R.id.rl_paper_type1);
        click(t, R.id.rl_print_preview4);
        click(t, R.id.tv_submit);
        assertTrue(t.isFinishing());
        shadowOf(s).receiveResult(pick, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        idle();
        assertEquals(s.items[1], ((TextView) s.findViewById(R.id.tv_printing_Paper)).getText().toString());
        assertEquals(PrintPreviewType.PrintPreviewTypeSimple.getPreviewType(),
                shadowOf(t).getResultIntent().getIntExtra("print_preview_type", -1));
        assertEquals(PrintPreviewType.PrintPreviewTypeSimple.getPreviewType(),
                LitePal.findFirst(SettingLitepal.class).getPrintPreviewType());
    }

    /** Bind another station's invite code for the partner template; an unknown code is refused. */
    @Test
    public void bindInviteCode() throws Exception {
        String owner = login();   // each account's own code is in the stand-in's log
        Matcher own = Pattern.compile("registered account " + owner + " \\(uid \\d+, invite code (\\w+)\\)")
                .matcher(new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8));
        assertTrue(own.find());
        String code = own.group(1);
        login();
        InviteCodeBindActivity b = start(InviteCodeBindActivity.class);
        type(b, R.id.et_invite_code, "NOSUCH");
        click(b, R.id.tv_submit);
        waitForToast("邀请码不存在");
        type(b, R.id.et_invite_code, code);
        click(b, R.id.tv_submit);
        waitForToast("绑定成功");
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
    }

    /** Track a parcel: pick the company in the grid, type the waybill, query; the station's records show under the company's name. */
    @Test
    public void trackParcel() {
        login();
        api("stage/index", "ticket_no", "YT1234567890126", "mobile", "13912345678", "strack", "A", "strano", "1",
                "mtype", "0", "no_type", "1");
        ExpressInquiryActivity e = start(ExpressInquiryActivity.class);
        click(e, R.id.tv_search);
        assertTrue(ShadowToast.showedToast("请选择快递公司"));
        RecyclerView grid = e.findViewById(R.id.rv_data_list);
        waitFor("companies", () -> grid.getAdapter().getItemCount() > 1);
        row(grid, 0).performClick();
        TextView search = e.findViewById(R.id.tv_search);
        waitFor("company picked", () -> search.getText().toString().endsWith("查询"));
        click(e, R.id.tv_search);
        assertTrue(ShadowToast.showedToast("请输入快递单号"));
        type(e, R.id.et_searchKey, "YT0000000000000");
        click(e, R.id.tv_search);
        waitForToast("暂无物流信息");
        type(e, R.id.et_searchKey, "YT1234567890126");
        click(e, R.id.tv_search);
        RecyclerView records = e.findViewById(R.id.rv_info_list);
        waitFor("records", () -> records.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("快递公司：圆通速递", ((TextView) e.findViewById(R.id.tv_express_name)).getText().toString());
    }

    /** The network check shows the connection and that the server answers; with no network it says so. */
    @Test
    public void networkCheck() {
        NetworkCheckActivity n = start(NetworkCheckActivity.class);
        TextView server = n.findViewById(R.id.activity_network_check_tv_server);
        waitFor("server checked", () -> server.getText().toString().startsWith("服务器：正常"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        click(n, R.id.activity_network_check_tv_retry);
        assertEquals("网络连接：未连接", ((TextView) n.findViewById(R.id.activity_network_check_tv_network)).getText().toString());
        assertEquals("服务器：无法访问，请检查网络设置", server.getText().toString());
    }

    /**
     * The express query's scan button opens the scanner; a decoded phone number is passed over (it keeps
     * scanning), a waybill number goes back into the search box.
     */
    @Test
    public void scanNumberIntoSearchBox() {
        // no camera permission: Robolectric's SurfaceView has no Surface, so the camera preview stays off
        ExpressInquiryActivity e = start(ExpressInquiryActivity.class);
        click(e, R.id.floatingActionButton);
        Intent scan = nextIntent();
        PreviewSMSActivity p = start(PreviewSMSActivity.class, scan);
        RecognResult phone = new RecognResult();
        phone.phone = "13912345678";
        p.onRecognized(phone);
        idle();
        assertFalse(p.isFinishing());
        RecognResult waybill = new RecognResult();
        waybill.barcode = "YT1234567890126";
        p.onRecognized(waybill);
        idle();
        assertTrue(p.isFinishing());
        shadowOf(e).receiveResult(scan, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals("YT1234567890126", ((TextView) e.findViewById(R.id.et_searchKey)).getText().toString());
    }

    /** Lays a list out and returns the view of one row. */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
