/*
 * Shows an agreement dialog that the user cannot cancel. Its body is a WebView loading a bundled
 * HTML asset, and its submit and cancel buttons report the choice through Listener. The fluent
 * setters only store button and title labels; initViews applies them once, when onCreate runs.
 * Links with the custom scheme inside the page open other activities, while all other links load
 * in the same WebView. dismiss tears the WebView down, so each instance is meant to be shown once.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.hjq.shape.R;
import com.prinonia.xbd.view.ui.AboutAgreementActivity;
import com.prinonia.xbd.view.ui.Preview.ProtocolWebActivity;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * Gets true for submit and false for cancel. While it is null, button taps do nothing.
     */
    private Listener listener;
    private Context context;
    private WebView webView;
    private String url;
    private TextView submitButton;
    private TextView titleView;
    private TextView titleText;
    private TextView cancelButton;
    private String extra;
    private String submitLabel;
    private String cancelLabel;
    private String titleLabel;

    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Lets the anonymous WebViewClient reach the dialog's WebView. It returns null until onCreate
     * has run initViews.
     */
    public static WebView getWebView(AgreementDialog dialog) {
        return dialog.webView;
    }

    private void initViews() {
        // content节点
        titleText = findViewById(R.id.content);
        titleView = findViewById(butterknife.R.id.title);
        submitButton = this.findViewById(com.prinonia.xbd.R.id.submit);
        webView = this.findViewById(com.prinonia.xbd.R.id.web_view);
        submitButton.setOnClickListener(this);
        cancelButton = this.findViewById(com.prinonia.xbd.R.id.cancel);
        cancelButton.setOnClickListener(this);
        // A label is applied only if it is non-empty, and only here. A setter called after the
        // first show therefore leaves the views unchanged, and an empty or null label keeps the
        // layout's text.
        if (!TextUtils.isEmpty(this.submitLabel)) {
            submitButton.setText(this.submitLabel);
        }
        if (!TextUtils.isEmpty(this.cancelLabel)) {
            cancelButton.setText(this.cancelLabel);
        }
        if (!TextUtils.isEmpty(this.titleLabel)) {
            titleView.setText(this.titleLabel);
        }
        url = "file:///android_asset/ysxy.html"; //设置加载的页面
        //声明websettings
        WebSettings webSettings = webView.getSettings();
        //设置js可用
        webSettings.setJavaScriptEnabled(true);
        //设置支持viewport，显示完整网页（有些网页不设置显示不完整）
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置webvie支持纵向布局（单向线性布局）
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置是否支持缩放
        webSettings.setSupportZoom(false);
        //设置支持内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        //设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //使用mixedContentMode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int model = 0;
            webSettings.setMixedContentMode(model);
        }
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置允许文件访问
        webSettings.setAllowFileAccess(true);
        //设置加载图片资源
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置地理位置
        webSettings.setGeolocationEnabled(true);
        //设置UA
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64; rv:50.0) Gecko/20100101 Firefox/50.0");

        //加载网页
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On platforms that call this overload, the base implementation forwards to the
                // String overload below, so both paths use the same routing.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Custom-scheme links never navigate the WebView: they launch a screen or, if they
                // match neither marker, are ignored. The "ysxy" test runs first, so a link
                // containing both markers opens ProtocolWebActivity. Any other URL is loaded into
                // this same WebView, and returning true stops the WebView from handling it again
                // itself.
                if (url.startsWith("kdyxbd://")) {
                    //隐私政策
                    if (url.contains("ysxy")) {
                        Intent intent = new Intent(getContext(), ProtocolWebActivity.class);
                        // These extras give ProtocolWebActivity the page to load, the title text
                        // and a hex colour string.
                        intent.putExtra("INTENT_KEY_URL", "https://app.example/privacy.html");
                        intent.putExtra("INTENT_KEY_TITLE", "隐私政策");
                        intent.putExtra("INTENT_KEY_COLOR", "#5C7DFF");
                        getContext().startActivity(intent);
                    } else if (url.contains("yhxy")) {
                        Intent intent = new Intent(getContext(), AboutAgreementActivity.class);
                        intent.putExtra("type", 2);
                        getContext().startActivity(intent);
                    }
                } else {
                    AgreementDialog.getWebView(AgreementDialog.this).loadUrl(url);
                }
                return true;
            }
        });


    }

    public AgreementDialog setCancelLabel(String cancelLabel) {
        this.cancelLabel = cancelLabel;
        return this;
    }

    public AgreementDialog setSubmitLabel(String submitLabel) {
        this.submitLabel = submitLabel;
        return this;
    }

    @Override
    public void dismiss() {
        // The window is dismissed first, and then the WebView is cleared, detached and destroyed.
        // Dialog.onCreate runs only once per instance, so a later show of the same instance does
        // not rebuild the destroyed view.
        super.dismiss();
        if (webView!=null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            // destroy expects the WebView to be out of the view hierarchy, so it is removed from
            // its parent beforehand.
            ViewParent parent = webView.getParent();
            if (parent!=null) {
                ((ViewGroup)parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public AgreementDialog setTitleText(String titleLabel) {
        this.titleLabel = titleLabel;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Neither button dismisses the dialog; the listener receives the dialog and has to dismiss
        // it. Because cancelling is disabled, these buttons are the only way a choice is reported.
        switch (v.getId()) {
            case com.prinonia.xbd.R.id.cancel:
                if (listener != null) {
                    listener.onResult(this, false);
                }
                break;
            case com.prinonia.xbd.R.id.submit:
                if (listener != null) {
                    listener.onResult(this, true);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.prinonia.xbd.R.layout.dialog_commom);
        // Both outside touches and the back key are turned off, so the user has to press one of
        // the two buttons.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        initViews();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onResult(Dialog dialog, boolean isConfirm);
    }

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public AgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    /**
     * This is the only constructor that sets the listener; with the others, setListener must be
     * called before the first tap.
     */
    public AgreementDialog(Context context, int themeResId, String extra, Listener listener) {
        super(context, themeResId);
        this.context = context;
        this.extra = extra;
        this.listener = listener;
    }

}
