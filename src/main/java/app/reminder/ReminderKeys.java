/*
 * Builds a key string for the current user by formatting the uid from BaseActivity into a fixed
 * pattern.
 */
package app.reminder;

import com.prinonia.xbd.view.ui.base.BaseActivity;

public final class ReminderKeys {
    public ReminderKeys() {
    }
    //短信提醒验证码弹出框
    public static  String getReminderVerifyKey() {
        return String.format("SP_KEY_NREMINDER_VERIFY_DIALOG_%s", BaseActivity.getCurrentUid());
    }
}
