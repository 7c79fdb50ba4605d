/*
 * Lets the user pick one quick-entry action from three rows and saves the choice as an int under
 * "quick_entrance" in the app's shared preferences. Each row click shows only its own check icon
 * and records 1, 2 or 3 in selectedEntrance; the confirm button closes the dialog and writes that
 * value. Neither back press nor an outside touch closes it. prefs is assigned only in onCreate,
 * which must run before any click.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;

import app.AppConstants;

public class QuickEntryDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private RelativeLayout smsLayout, callLayout, callPhoneLayout;
    private ImageView smsCheck, callCheck, callPhoneCheck;
    /**
     * Holds 0 until onCreate selects the first row; 1 is the rl_sms row, 2 the rl_call row and 3
     * the rl_call_phone row.
     */
    private int selectedEntrance = 0;

    public QuickEntryDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        activity = (Activity) context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @SuppressWarnings("deprecation")
    private void setWindowWidth() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = activity.getWindowManager();
        wl.width = wm.getDefaultDisplay().getWidth() / 4 * 3;
        window.setAttributes(wl);
    }

    /**
     * Row clicks behave like a radio group by hiding the other two check icons. Confirm dismisses
     * and then commits synchronously, so the value is on disk when onClick returns.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sms:
                smsCheck.setVisibility(View.VISIBLE);
                callCheck.setVisibility(View.GONE);
                callPhoneCheck.setVisibility(View.GONE);
                selectedEntrance = 1;
                break;
            case R.id.rl_call:
                smsCheck.setVisibility(View.GONE);
                callCheck.setVisibility(View.VISIBLE);
                callPhoneCheck.setVisibility(View.GONE);
                selectedEntrance = 2;
                break;
            case R.id.rl_call_phone:
                smsCheck.setVisibility(View.GONE);
                callCheck.setVisibility(View.GONE);
                callPhoneCheck.setVisibility(View.VISIBLE);
                selectedEntrance = 3;
                break;

            case R.id.tv_confirm_settings:
                dismiss();
                prefs.edit().putInt("quick_entrance", selectedEntrance).commit();
                break;
        }
    }

    private SharedPreferences prefs;

    /**
     * Width is set after setContentView, and the preference file is opened before any click can
     * reach onClick.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_entrance);
        setWindowWidth();
        prefs = this.getContext().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        TextView contentTv = findViewById(R.id.tv_content);
        contentTv.setText(Html.fromHtml("您可以根据自己的使用喜好将<font color=\"#7140fe\">短信、群呼、电话</font>功能自定义在该区域。选择之后，点击悬浮图标即可使用设置的功能"));
        smsLayout = this.findViewById(R.id.rl_sms);
        callLayout = this.findViewById(R.id.rl_call);
        callPhoneLayout = this.findViewById(R.id.rl_call_phone);
        smsCheck = this.findViewById(R.id.iv_sms_check);
        callCheck = this.findViewById(R.id.iv_call_check);
        callPhoneCheck = this.findViewById(R.id.iv_call_phone_check);
        TextView confirmTv = this.findViewById(R.id.tv_confirm_settings);
        // Listeners are attached before the default row is clicked programmatically below; without
        // them that click would change nothing.
        callLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        callPhoneLayout.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        // 默认选中sms
        smsLayout.performClick();
        selectedEntrance = 1;
    }
}
