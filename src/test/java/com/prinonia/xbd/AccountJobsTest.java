package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prinonia.xbd.view.mine.AccountCloseActivity;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.notice.user.ForgetActivity;
import com.prinonia.xbd.view.ui.notice.user.ImproveActivity;
import com.prinonia.xbd.view.ui.notice.user.LoginActivity;
import com.prinonia.xbd.view.ui.notice.user.RegisterActivity;
import com.prinonia.xbd.view.ui.notice.user.VerifyCodeLoginActivity;
import com.prinonia.xbd.view.ui.setting.ui.SettingListActivity;

import java.nio.file.Files;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowToast;

import com.prinonia.xbd.view.ui.post.bean.litepal.ReasonListLitpal;

/** Section A jobs: start, login, account, settings and verification. */
public class AccountJobsTest extends JobTest {

    /** J006 + J004: register with an SMS code; the password login that follows stores session and remembered form. */
    @Test
    public void registerThenPasswordLogin() {
        String mobile = login();
        assertEquals(mobile, prefs().getString("login_username", null));
        assertEquals(PASSWORD, prefs().getString("login_password", null));   // remember-password is ticked after registering
        assertEquals(ImproveActivity.class.getName(), nextIntent().getComponent().getClassName());   // new station: details first
    }

    /** J006: a number that is registered already is refused. */
    @Test
    public void registeringATakenNumberIsRefused() {
        String mobile = login();
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.activity_register_et_mobile, mobile);
        click(reg, R.id.activity_register_tv_sign);
        waitForToast("该手机号已注册");
        assertFalse(reg.isFinishing());
    }

    /** J004: a wrong password stores no session. */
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

    /** J003: the default login, phone + SMS code, with the privacy box ticked; a wrong code is refused first. */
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
        String code = smsCode(mobile);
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

    /** J007: reset the password by SMS code; the new password logs in. */
    @Test
    public void forgotPassword() {
        String mobile = login();
        ForgetActivity f = start(ForgetActivity.class, new Intent(app, ForgetActivity.class).putExtra("isForget", true));
        type(f, R.id.activity_forget_et_mobile, mobile);
        click(f, R.id.activity_forget_tv_sign);
        type(f, R.id.activity_forget_et_sign, smsCode(mobile));
        type(f, R.id.activity_forget_et_password, "newpass99");
        click(f, R.id.activity_forget_tv_forget);
        waitFor("reset", f::isFinishing);
        api("auth/login", "mobile", mobile, "password", "newpass99");
    }

    /** J002: with a stored token MainActivity stays, binds PostService and loads the session data (reasons...). */
    @Test
    public void autoLoginLoadsSessionData() {
        login();
        MainActivity main = start(MainActivity.class);
        assertFalse(main.isFinishing());
        waitFor("reasons stored", () -> LitePal.findFirst(ReasonListLitpal.class) != null);
    }

    /** J010: another device logs in to the account; the app's next request gets 403 and it logs out to the login screen. */
    @Test
    public void otherDeviceLoginLogsOut() {
        String mobile = login();
        nextIntent();
        api("auth/login", "mobile", mobile, "password", PASSWORD);   // the other device
        MainActivity main = start(MainActivity.class);
        waitFor("logout", main::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertNull(App.getToken());
    }

    /** J009: settings -> 退出登录 -> confirm: the session ends at the server and the app goes to login. */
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
        assertNull(App.getToken());
        assertEquals(before + 1, logoutsLogged());
    }

    private static long logoutsLogged() throws Exception {
        return Files.readAllLines(LOG).stream().filter(l -> l.contains("/auth/logout -> ")).count();
    }

    /** J011: close the account after the password check; it logs out and the account cannot log in again. */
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
        assertNull(App.getToken());
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.activity_login_et_mobile, mobile);
        type(login, R.id.activity_login_et_password, PASSWORD);
        if (!login.findViewById(R.id.iv_protocol).isSelected()) click(login, R.id.iv_protocol);
        click(login, R.id.activity_login_tv_login);
        waitForToast("手机号或密码错误");
    }
}
