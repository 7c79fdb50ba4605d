package com.prinonia.xbd.view.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

/**
 * Shows one of the bundled agreement pages: extra "type" 2 is the user agreement (yhxy.html), any
 * other value the privacy policy (ysxy.html), the same asset AgreementDialog shows at first start.
 */
public class AboutAgreementActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_agreement;
    }

    @Override
    public void initView() {
        super.initView();
        int type = getIntent().getIntExtra("type", 1);
        TextView title = findViewById(R.id.activity_about_agreement_tv_title);
        webView = findViewById(R.id.activity_about_agreement_web_view);
        if (type == 2) {
            title.setText("用户协议");
            webView.loadUrl("file:///android_asset/yhxy.html");
        } else {
            title.setText("隐私政策");
            webView.loadUrl("file:///android_asset/ysxy.html");
        }
        findViewById(R.id.activity_about_agreement_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
