/*
 * Shows a centred sign-success dialog. Its close controls dismiss it, and its action text either
 * launches a companion app with a JSON payload or opens a download page in a browser. The payload
 * and the analytics event both use the uid from the first stored SettingLitepal record. With no
 * such record, the tap does nothing and the dialog stays open.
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

import app.gson.CommonUtils;
import app.util.AppInstallChecker;
import app.log.core.EventLogger;

import java.util.HashMap;

import org.litepal.LitePal;

public class SignSuccessDialog2 extends Dialog implements View.OnClickListener {

    private String bdqPackage = "com.dravedex.bdq";
    private Activity activity;

    /**
     * The context must be an Activity; it is cast here and later used for window metrics and for
     * starting activities.
     */
    public SignSuccessDialog2(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void bindViews() {
        TextView signBDQ = findViewById(R.id.tv_sign_bdq);
        ImageView closeWin = findViewById(R.id.iv_closeWin);
        LinearLayout sign = findViewById(R.id.ll_sign);
        sign.setOnClickListener(this);
        signBDQ.setOnClickListener(this);
        closeWin.setOnClickListener(this);
    }

    /**
     * Width is three quarters of the display, dividing before multiplying: a 1080-pixel display
     * gives 1080 / 4 * 3 = 810, and 1082 gives 270 * 3 = 810 as well.
     */
    private void setWindowWidth() {
        Window dialogWindow = getWindow();
        //设置窗口显示的位置（中间）
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 4 * 3;    //宽度
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the sign area and the close icon only dismiss.
            case R.id.ll_sign:
                dismiss();
                break;
            case R.id.iv_closeWin:
                dismiss();
                break;
            case R.id.tv_sign_bdq:
                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                // With no stored settings there is no uid to send, so the handler returns without
                // dismissing.
                if (settingLitepal == null) {
                    return;
                }
                if (AppInstallChecker.isInstalled(activity, bdqPackage)) {
                    // The same values 1 and 2 are also reported as type and multiple in the
                    // analytics map below.
                    BdqBean bdqBean = new BdqBean(1, settingLitepal.getUid(), 2);
                    Gson gson = CommonUtils.getGson();
                    String bdqJsonStr = gson.toJson(bdqBean);

                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(bdqPackage);
                    // The launch intent can be null even for an installed package, such as one
                    // with no launcher activity; then nothing starts, but the logging below still
                    // runs.
                    if (intent != null) {
                        intent.putExtra("bdq", bdqJsonStr);
                        // NEW_TASK starts the other app in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                    EventLogger.channel("bdq").log(gson.toJson(bdqBean));

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("uid", settingLitepal.getUid());
                    map.put("multiple", String.valueOf(2));
                    MobclickAgent.onEvent(getContext(), "jump_bdq_sign", map);
                } else {
                    // Not installed: opens the download page with an ACTION_VIEW intent.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://download.example/biz/download");
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
                // Reached in either branch once a settings record was found.
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_success);
        bindViews();
        setWindowWidth();
    }
}
