/*
 * Shows a centered sign-in promotion dialog at three quarters of the display width, with
 * HTML-colored text, a close icon, a dismissing layout and a hand-off button. The button reads the
 * first stored SettingLitepal row and builds a BdqBean from its uid. If the target package is
 * installed, it launches that app with the bean as JSON and records a log entry and an analytics
 * event. Otherwise it opens a download URL through an ACTION_VIEW intent.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.BdqBean;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.umeng.analytics.MobclickAgent;

import app.log.core.EventLogger;
import app.gson.CommonUtils;
import app.util.AppInstallChecker;

import java.util.HashMap;

import org.litepal.LitePal;

public class SignSuccessDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private LinearLayout signLayout;
    /**
     * Package name used both for the install check and to get the launch intent.
     */
    private String bdqPackage = "com.dravedex.bdq";
    private TextView signBdqTv, contentTv;
    private ImageView closeIv;

    public SignSuccessDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // context must be an Activity, because it is cast here and later used for the window
        // manager and for starting activities.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void bindViews() {
        signBdqTv = findViewById(R.id.tv_sign_bdq);
        closeIv = findViewById(R.id.iv_closeWin);
        signLayout = findViewById(R.id.ll_sign);
        contentTv = findViewById(R.id.tv_content);
        contentTv.setText(Html.fromHtml("<font color=\"#7140fe\">618电商节</font><font color=\"#ff0300\">签到多送4倍积分</font><br>（6月10日-6月30日）<br>最长可连续签80天"));
        signLayout.setOnClickListener(this);
        signBdqTv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
    }

    /**
     * Centers the window at 3/4 of the display width by integer division: 1080 / 4 = 270, times 3
     * = 810 px.
     */
    @SuppressWarnings("deprecation")
    private void setWindowWidth() {
        // 设置宽度
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager wm = activity.getWindowManager();
        lp.width = wm.getDefaultDisplay().getWidth() / 4 * 3;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sign:
            case R.id.iv_closeWin:
                dismiss();
                break;
            case R.id.tv_sign_bdq:
                // With no stored setting the handler returns before dismiss, so the dialog stays
                // open.
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                if (setting == null) { return; }
                // The values 1 and 5 reappear as the "type" and "multiple" entries of the
                // analytics event below.
                BdqBean bdqBean = new BdqBean(1, setting.getUid(), 5);
                if (AppInstallChecker.isAppInstalled(activity, bdqPackage)) {
                    //应用已安装
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(bdqPackage);
                    Gson gson = CommonUtils.getGson();
                    // A missing launch intent skips the start, but the JSON log and the analytics
                    // event below are still recorded.
                    if (intent != null) {
                        intent.putExtra("bdq", gson.toJson(bdqBean));
                        // NEW_TASK starts the other app in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                    EventLogger.tag("bdq").json(gson.toJson(bdqBean));
                    HashMap map = new HashMap();
                    map.put("type", "1");
                    map.put("uid",setting.getUid());
                    map.put("multiple", String.valueOf(5));
                    MobclickAgent.onEvent(getContext(), "jump_bdq_sign", map);
                } else {
                    // When the package is not installed the download URL is opened instead, and no
                    // event is logged on this path.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://download.example/biz/download");
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
                // Both paths dismiss after starting their target.
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_success5);
        // Views are bound before sizing, and both steps need setContentView to have run first.
        bindViews();
        setWindowWidth();
    }
}
