package app.shared.core.view.ui.role.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;

import org.litepal.LitePal;

/**
 * Shows who a phone number belongs to: fills a row's customer from the local customer list and
 * writes the name (or the second text) into the role badge.
 */
public class RoleHelper {

    private static RoleHelper instance;

    private RoleHelper() {
    }

    public static synchronized RoleHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RoleHelper();
        }
        return instance;
    }

    /**
     * A row without a customer gets the saved customer with the same mobile, if there is one.
     */
    public void fillRole(HttpSendNotifyResult.SendNotify sendNotify) {
        if (sendNotify == null || sendNotify.getRole() != null || TextUtils.isEmpty(sendNotify.getMobile())) {
            return;
        }
        CustomerLiteapl customer = LitePal.where("mobile=?", sendNotify.getMobile()).findFirst(CustomerLiteapl.class);
        if (customer != null) {
            sendNotify.setRole(customer);
        }
    }

    /**
     * The name, or the second text when there is no name; with showSecond both. A plain badge
     * (not a saved customer) is grey.
     */
    public void showRole(TextView view, String name, String second, boolean plain, boolean showSecond) {
        String text;
        if (TextUtils.isEmpty(name)) {
            text = second == null ? "" : second;
        } else if (showSecond && !TextUtils.isEmpty(second)) {
            text = name + " " + second;
        } else {
            text = name;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (plain) {
            view.setTextColor(Color.GRAY);
        }
    }
}
