/*
 * Shows a web page whose address comes from the launching intent, under a title bar whose text and
 * optional background color also come from the intent. initView reads the extras, tints the status
 * and navigation bars when the color string parses, and loads the URL if one is present. The back
 * control finishes the activity, and onDestroy passes the WebView to a helper for teardown.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.util.AppInstallChecker;

public class ProtocolWebActivity extends BaseActivity {
    /**
     * Intent extra keys; callers must put the URL, title and color under these exact names.
     */
    public static final String KEY_URL = "INTENT_KEY_URL";
    public static final String KEY_TITLE = "INTENT_KEY_TITLE";
    public static final String KEY_COLOR = "INTENT_KEY_COLOR"; //样式颜色，例如：#ffffff

    /**
     * These fields are not private because the generated binding assigns them directly.
     */
    public @BindView(R.id.ll_status_bar)
    LinearLayout ll_status_bar;

    public @BindView(R.id.rl_nav)
    RelativeLayout rl_nav;

    public @BindView(R.id.tv_title)
    TextView tv_title;

    public @BindView(R.id.web_view)
    WebView webView;

    public String url;
    public String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol_web;
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        super.initView();

        setTransparentStatusBar();

        // The WebView is configured before any URL is loaded, so the setup applies to the first
        // page.
        AppInstallChecker.setupWebView(webView, false);
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);

        String bgColor = getIntent().getStringExtra(KEY_COLOR);
        // An unparseable string makes Color.parseColor throw IllegalArgumentException. The
        // exception is swallowed, and both bars keep the colors from the layout.
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                int color = Color.parseColor(bgColor);
                ll_status_bar.setBackgroundColor(color);
                rl_nav.setBackgroundColor(color);
            }catch (Exception e){

            }
        }

        tv_title.setText(title);
        // A missing or empty URL leaves the WebView blank instead of loading anything.
        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @OnClick({R.id.ll_back
    })
    public void onClick(View v) {

        // Ignores clicks that arrive while the activity is already finishing, so finish() is not
        // called again.
        if (isFinishing()) { return; }

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppInstallChecker.destroyWebView(webView);
    }
}
