package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.prinonia.xbd.auth.ui.AuthResultActivity;
import com.prinonia.xbd.view.mine.AccountCloseActivity;
import com.prinonia.xbd.view.mine.CreateSubAccountActivity;
import com.prinonia.xbd.view.mine.SubAccountManageActivity;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.notice.DraftBoxActivity;
import com.prinonia.xbd.view.ui.notice.user.ForgetActivity;
import com.prinonia.xbd.view.ui.notice.user.ImproveActivity;
import com.prinonia.xbd.view.ui.notice.user.LoginActivity;
import com.prinonia.xbd.view.ui.notice.user.RegisterActivity;
import com.prinonia.xbd.view.ui.notice.user.ShareLoginActivity;
import com.prinonia.xbd.view.ui.notice.user.VerifyCodeLoginActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.ReasonListLitpal;
import com.prinonia.xbd.view.ui.post.ui.PickupListActivity;
import com.prinonia.xbd.view.ui.post.ui.QuickSettingsActivity;
import com.prinonia.xbd.view.ui.setting.ui.SettingListActivity;
import com.prinonia.xbd.view.ui.setting.ui.UserInfoActivity;

import java.nio.file.Files;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Section A jobs: start, login, account, settings and verification. */
public class AccountJobsTest extends JobTest {

    /** Register with an SMS code; the password login that follows stores session and remembered form. */
    @Test
    public void registerThenPasswordLogin() {
        String mobile = login();
        assertEquals(mobile, prefs().getString("login_username", null));
        assertEquals(PASSWORD, prefs().getString("login_password", null));   // remember-password is ticked after registering
        assertEquals(ImproveActivity.class.getName(), nextIntent().getComponent().getClassName());   // new station: details first
    }

    /** A number that is registered already is refused. */
    @Test
    public void registeringATakenNumberIsRefused() {
        String mobile = login();
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.activity_register_et_mobile, mobile);
        click(reg, R.id.activity_register_tv_sign);
        waitForToast("该手机号已注册");
        assertFalse(reg.isFinishing());
    }

    /** A wrong password stores no session. */
    @Test
    public void wrongPasswordIsRefused() {
        String mobile = login();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.activity_login_et_mobile, mobile);
        type(login, R.id.activity_login_et_password, "wrong-pass");
        if (!login.findViewById(R.id.iv_protocol).isSelected()) click(login, R.id.iv_protocol);
        click(login, R.id.activity_login_tv_login);
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
    }

    /** The default login, phone + SMS code, with the privacy box ticked; a wrong code is refused first. */
    @Test
    public void verifyCodeLogin() {
        String mobile = login();
        App.onLogout();
        VerifyCodeLoginActivity v = start(VerifyCodeLoginActivity.class);
        type(v, R.id.activity_login_et_mobile, mobile);
        click(v, R.id.activity_login_tv_login);
        assertTrue(ShadowToast.showedToast("登录前需要阅读并勾选同意用户隐私协议"));
        click(v, R.id.iv_protocol);
        click(v, R.id.ll_register_get_verify_code);
        String code = smsCode(mobile, "login");
        type(v, R.id.activity_login_et_verify_code, code.equals("0000") ? "1111" : "0000");
        click(v, R.id.activity_login_tv_login);
        waitForToast("验证码错误或已过期");
        assertFalse(v.isFinishing());

        type(v, R.id.activity_login_et_verify_code, code);
        click(v, R.id.activity_login_tv_login);
        waitFor("code login", v::isFinishing);
        assertTrue(prefs().getBoolean("ysxy_login", false));
        assertEquals(mobile, prefs().getString("login_username", null));
    }

    /** Reset the password by SMS code; the new password logs in. */
    @Test
    public void forgotPassword() {
        String mobile = login();
        ForgetActivity f = start(ForgetActivity.class, new Intent(app, ForgetActivity.class).putExtra("isForget", true));
        type(f, R.id.activity_forget_et_mobile, mobile);
        click(f, R.id.activity_forget_tv_sign);
        type(f, R.id.activity_forget_et_sign, smsCode(mobile, "forgot"));
        type(f, R.id.activity_forget_et_password, "newpass99");
        click(f, R.id.activity_forget_tv_forget);
        waitFor("reset", f::isFinishing);
        api("auth/login", "mobile", mobile, "password", "newpass99");
    }

    /** With a stored token MainActivity stays, binds PostService and loads the session data (reasons...). */
    @Test
    public void autoLoginLoadsSessionData() {
        login();
        MainActivity main = start(MainActivity.class);
        assertFalse(main.isFinishing());
        waitFor("reasons stored", () -> LitePal.findFirst(ReasonListLitpal.class) != null);
    }

    /** Another device logs in to the account; the app's next request gets 403 and it logs out to the login screen. */
    @Test
    public void otherDeviceLoginLogsOut() {
        String mobile = login();
        nextIntent();
        api("auth/login", "mobile", mobile, "password", PASSWORD);   // the other device
        MainActivity main = start(MainActivity.class);
        waitFor("logout", main::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        waitFor("token cleared", () -> App.getToken() == null);
    }

    /** Settings -> 退出登录 -> confirm: the session ends at the server and the app goes to login. */
    @Test
    public void logout() throws Exception {
        login();
        nextIntent();
        MainActivity main = start(MainActivity.class);
        SettingListActivity s = start(SettingListActivity.class);
        long before = logoutsLogged();
        click(s, R.id.ll_log_out);
        clickDialog(R.id.dialog_message_tv_confirm);
        waitFor("logout", main::isFinishing);
        waitFor("token cleared", () -> App.getToken() == null);
        assertTrue(logoutsLogged() > before);   // the stand-in ended the session (auth/logout)
    }

    private static long logoutsLogged() throws Exception {
        return Files.readAllLines(LOG).stream().filter(l -> l.contains("/auth/logout -> ")).count();
    }

    /** Close the account after the password check; it logs out and the account cannot log in again. */
    @Test
    public void closeAccount() {
        String mobile = login();
        nextIntent();
        MainActivity main = start(MainActivity.class);
        AccountCloseActivity a = start(AccountCloseActivity.class);
        click(a, R.id.btn_sure);
        typeDialog(R.id.writeText, "wrong-pass");
        clickDialog(R.id.confirm);
        waitForToast("密码错误");
        click(a, R.id.btn_sure);
        typeDialog(R.id.writeText, PASSWORD);
        clickDialog(R.id.confirm);
        waitForToast("验证成功");
        clickDialog(R.id.dialog_message_tv_confirm);
        waitFor("logout", main::isFinishing);
        waitFor("token cleared", () -> App.getToken() == null);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.activity_login_et_mobile, mobile);
        type(login, R.id.activity_login_et_password, PASSWORD);
        if (!login.findViewById(R.id.iv_protocol).isSelected()) click(login, R.id.iv_protocol);
        click(login, R.id.activity_login_tv_login);
        waitForToast("手机号或密码错误");
    }

    /** The master creates an employee account; the employee logs in with station mobile, number, password. */
    @Test
    public void createEmployeeAndLogInAsIt() {
        String mobile = login();
        SubAccountManageActivity manage = start(SubAccountManageActivity.class);
        click(manage, R.id.ll_create_subAccount);
        CreateSubAccountActivity create = startNext(CreateSubAccountActivity.class);
        type(create, R.id.et_subAccount, "店员小李");
        type(create, R.id.et_subAccount_password, "staff123");
        type(create, R.id.et_confirm_password, "staff124");
        click(create, R.id.tv_create);
        assertTrue(ShadowToast.showedToast("请输入相同的密码，且不能小于六位数"));
        type(create, R.id.et_confirm_password, "staff123");
        click(create, R.id.tv_create);
        waitFor("created", create::isFinishing);

        String masterToken = App.getToken();
        ShareLoginActivity share = start(ShareLoginActivity.class);
        type(share, R.id.activity_share_login_et_mobile, mobile);
        type(share, R.id.activity_share_login_et_num, "1001");
        type(share, R.id.activity_share_login_et_password, "staff999");
        click(share, R.id.activity_share_login_tv_login);
        waitForToast("账号或密码错误");
        assertFalse(share.isFinishing());
        type(share, R.id.activity_share_login_et_password, "staff123");
        click(share, R.id.activity_share_login_tv_login);
        waitFor("employee login", share::isFinishing);
        assertEquals("1001", prefs().getString("share_login_name", null));
        assertFalse(masterToken.equals(App.getToken()));
    }

    /** The employee list shows the account; its password is reset; deleting it removes it at the server. */
    @Test
    public void manageEmployees() {
        String mobile = login();
        api("subAccount/add", "nickname", "店员", "password", "staff123");
        SubAccountManageActivity manage = start(SubAccountManageActivity.class);
        androidx.recyclerview.widget.RecyclerView list = manage.findViewById(R.id.rv_subAccountList);
        waitFor("employee row", () -> list.getAdapter().getItemCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reset_password).performClick();
        com.prinonia.xbd.view.mine.ResetPasswordActivity reset = startNext(com.prinonia.xbd.view.mine.ResetPasswordActivity.class);
        type(reset, R.id.et_sign_name, "newstaff1");
        click(reset, R.id.tv_create);
        waitFor("reset", reset::isFinishing);
        api("auth/subLogin", "account", "1001@" + mobile, "password", "newstaff1");

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete_subAccount).performClick();
        clickDialog(R.id.dialog_message_tv_confirm);
        waitFor("row removed", () -> list.getAdapter().getItemCount() == 0);
        assertEquals("0", api("subAccount/list").getAsJsonObject("data").get("total").getAsString());
    }

    /** A new station completes its details (name, contact, address picked level by level) and goes on to the main screen. */
    @Test
    public void completeStationDetails() {
        String mobile = login();
        ImproveActivity improve = startNext(ImproveActivity.class);
        assertEquals(mobile, ((android.widget.TextView) improve.findViewById(R.id.et_mobile)).getText().toString());
        type(improve, R.id.et_station_name, "驿站");
        click(improve, R.id.tv_submit);
        assertTrue(ShadowToast.showedToast("请输入正确的驿站名称"));   // at least 4 characters
        type(improve, R.id.et_station_name, "幸福小区驿站");
        type(improve, R.id.et_contact_name, "王五");
        type(improve, R.id.et_detail_address, "幸福路88号");
        click(improve, R.id.ll_address);
        Dialog picker = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 5 && picker.isShowing(); i++) {
            ListView items = picker.findViewById(R.id.dialog_address_picker2_lv_items);
            items.performItemClick(null, 0, 0);
            idle();
        }
        click(improve, R.id.tv_submit);
        waitFor("saved", improve::isFinishing);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        JsonObject info = api("user/info").getAsJsonObject("data").getAsJsonObject("info");
        assertEquals("幸福小区驿站", info.get("express_point").getAsString());
    }

    /** Edit the nickname and the express in the profile; the server keeps them. */
    @Test
    public void editProfile() {
        String mobile = login();
        api("station/save", "station_name", "幸福小区驿站", "contact_name", "王五", "contact_tell", mobile, "detail_address", "幸福路88号");
        UserInfoActivity u = start(UserInfoActivity.class);
        type(u, R.id.et_express, "中通快递");
        type(u, R.id.et_nick_name, "小王");
        click(u, R.id.tv_submit);
        waitFor("saved", u::isFinishing);
        JsonObject info = api("user/info").getAsJsonObject("data").getAsJsonObject("info");
        assertEquals("小王", info.get("nickname").getAsString());
        assertEquals("中通快递", info.get("express").getAsString());
    }

    /** Choose the floating quick entry: switching it on and picking SMS stores the mode. */
    @Test
    public void chooseQuickEntry() {
        login();
        QuickSettingsActivity q = start(QuickSettingsActivity.class);
        click(q, R.id.rl_open_quick);
        click(q, R.id.rl_sms);
        assertEquals(1, prefs().getInt("quick_entrance", -1));
    }

    /** The first main screen asks for the quick entry; then, notifications being off, it offers the settings. */
    @Test
    public void firstRunQuickEntryThenNotificationPrompt() {
        login();
        nextIntent();
        shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        start(MainActivity.class);
        Dialog quick = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof app.dialog.QuickEntrySettingDialog) quick = d;
        }
        tap(quick.findViewById(R.id.rb_call));
        quick.findViewById(R.id.tv_confirm_settings).performClick();
        idle();
        assertEquals(2, prefs().getInt("quick_entrance", -1));
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", nextIntent().getAction());
    }

    /** Arriving from login, a new account is offered the new-user gift; claiming it takes it at the server and closes the offer. */
    @Test
    public void claimNewUserGift() {
        login();
        nextIntent();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("login", true));
        Dialog gift = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.prinonia.xbd.view.Dialog.NewPeopleDialog) gift = d;
        }
        assertTrue(gift.isShowing());
        gift.findViewById(R.id.dialog_new_people_tv_receive).performClick();
        Dialog g = gift;
        waitFor("gift taken", () -> !g.isShowing());
        assertEquals(1, api("user/info").getAsJsonObject("data").getAsJsonObject("info").get("is_receive").getAsInt());
        assertFalse(main.isFinishing());
    }

    /** 去实名 -> the face path: an ID number with a wrong check digit fails the face check; the result screen says why, the account stays unverified. */
    @Test
    public void faceCheckRefusesWrongCheckDigit() {
        login();
        AuthResultActivity result = faceCheck("330106198506120315");
        assertEquals("身份证号码不正确(1002)", ((TextView) result.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals(-1, api("userAuth/all").getAsJsonObject("data").getAsJsonObject("real_name").get("examine_status").getAsInt());
    }

    /** A push notification, tapped, opens the screen its fields name: jump 12 the draft box, builder_id 1 the pick-up queue. */
    @Test
    public void pushNotificationOpensItsScreen() {
        login();
        nextIntent();
        ((App) app).initTasks();   // as SplashActivity does once the privacy consent is stored
        UMessage msg = new UMessage();
        msg.extra = java.util.Collections.singletonMap("jump", "12");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        assertEquals(DraftBoxActivity.class.getName(), nextIntent().getComponent().getClassName());
        msg.builder_id = 1;
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        assertEquals(PickupListActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** Settings -> switch account shows the current account and leads to the login screen; 关于 opens the about page. */
    @Test
    public void aboutAndSwitchAccount() {
        String mobile = login();
        nextIntent();
        SettingListActivity s = start(SettingListActivity.class);
        clickText(s.getWindow().getDecorView(), "关于");
        startNext(com.prinonia.xbd.view.ui.setting.ui.AboutActivity.class);
        click(s, R.id.ll_switch_account);
        com.prinonia.xbd.view.ui.setting.ui.AccountSwitchActivity sw = startNext(com.prinonia.xbd.view.ui.setting.ui.AccountSwitchActivity.class);
        assertEquals("当前账号 " + mobile, ((android.widget.TextView) sw.findViewById(R.id.activity_account_switch_tv_current)).getText().toString());
        click(sw, R.id.activity_account_switch_tv_switch);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** Settings -> 检查更新 asks the server and reports the app is up to date. */
    @Test
    public void checkForUpdate() {
        login();
        nextIntent();
        SettingListActivity s = start(SettingListActivity.class);
        clickText(s.getWindow().getDecorView(), "检查更新");
        waitForToast("已是最新版本");
    }

    /** System settings: switching on the voice broadcast is kept by the server and shown checked. */
    @Test
    public void systemSettingSwitch() {
        login();
        nextIntent();
        com.prinonia.xbd.view.ui.post.ui.SettingActivity s = start(com.prinonia.xbd.view.ui.post.ui.SettingActivity.class,
                new Intent(app, com.prinonia.xbd.view.ui.post.ui.SettingActivity.class).putExtra("setting", 18));
        click(s, R.id.activity_setting_rl_voice);
        waitForToast("设置成功");
        assertEquals(1, api("user/info").getAsJsonObject("data").getAsJsonObject("info").get("voice_switch").getAsInt());
    }

    /** Courier role verification: pick the express company, enter a waybill number, submit; the server keeps it. */
    @Test
    public void courierRoleVerification() {
        login();
        nextIntent();
        com.prinonia.xbd.view.ui.verify.ui.VerifyListActivity list = start(com.prinonia.xbd.view.ui.verify.ui.VerifyListActivity.class);
        click(list, R.id.cl_role);
        com.prinonia.xbd.view.ui.verify.ui.VerifyRoleActivity role = startNext(com.prinonia.xbd.view.ui.verify.ui.VerifyRoleActivity.class);
        waitFor("express list", () -> {
            click(role, R.id.rl_express);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), t -> t.toString().endsWith("圆通速递")) != null;
        });
        View company = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t -> t.toString().endsWith("圆通速递"));
        while (!company.isClickable()) company = (View) company.getParent();
        company.performClick();
        idle();
        type(role, R.id.et_content, "YT1234567890123");
        click(role, R.id.tv_submit);
        waitFor("submitted", role::isFinishing);
        JsonObject express = api("userAuth/all").getAsJsonObject("data").getAsJsonObject("express");
        assertEquals("YT1234567890123", express.get("express_waybill_no").getAsString());
    }
}
