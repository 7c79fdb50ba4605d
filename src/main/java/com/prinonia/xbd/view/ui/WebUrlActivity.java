package com.prinonia.xbd.view.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prinonia.xbd.App;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.ShareBean;
import com.prinonia.xbd.view.Dialog.ShareBottomDialog;
import com.prinonia.xbd.view.Fragment.X5WebView;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.wechat.ApplyPosterActivity;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.util.FileUtils3;
import app.dialog.LoadingDialog;
import app.dialog.AlertDialog2;

import java.io.File;
import java.util.Set;

/**
 * 用于各种原型页面的跳转，只要给出一个URL
 */
public class WebUrlActivity extends BaseActivity {
    /**
     * Created in initView rather than bound, so it stays null until then; onBackPressed and
     * onDestroy check for that.
     */
    private X5WebView webView;
    /**
     * Read once in initView; onPageFinished compares this starting address, not the page just
     * loaded, against fixed addresses to decide whether the page title replaces the one from the
     * "title" extra.
     */
    private String url;
    /**
     * Read in initCommon from "is_full_screen", default false; initView reads it, so it only takes
     * effect if initCommon has run before initView.
     */
    private boolean fullScreen;
    /**
     * Empty container bound from R.id.webView; the web view itself is added to it in code.
     */
    @BindView(R.id.webView)
    public FrameLayout layout;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @Override
    public void initCommon() {
        super.initCommon();
        fullScreen = getIntent().getBooleanExtra("is_full_screen", false);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);
        // The title bar is hidden for one exact address; the emptiness check keeps a null url away
        // from equals, and any other query value leaves the bar visible.
        if (!TextUtils.isEmpty(url) && url.equals(String.format("https://h5.portal.example/Public/videoTutorial/index.html?type=%d", 4))) {
            rlTitle.setVisibility(View.GONE);
        }
        // Full-screen launches hide the title bar whatever the address.
        if (fullScreen) {
            rlTitle.setVisibility(View.GONE);
            setTransparentStatusBar();
        }
        // Built with a null attribute set and sized to fill the bound frame.
        webView = new X5WebView(this, null);
        layout.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        //设置可以缩放
        webSettings.setBuiltInZoomControls(true);
        //设置缩放按钮隐藏
        webSettings.setDisplayZoomControls(false);
        //设置优先加载
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setGeolocationEnabled(true);
        webView.loadUrl(url);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keeps the intent title for two exact addresses and for any starting address with
                // the help-page prefix; otherwise a non-empty document title replaces it. Because
                // the starting url is tested, links followed from one of those pages still keep
                // the fixed title.
                if (!"https://h5.portal.example/Public/vues/wxtzjc/".equals(WebUrlActivity.this.url) && !"https://h5.portal.example/h5newhd/".equals(WebUrlActivity.this.url) && !WebUrlActivity.this.url.startsWith("https://h5.portal.example/Public/help/new.html") && !TextUtils.isEmpty(view.getTitle())) {
                    if (null != tvTitle)
                        tvTitle.setText(view.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below means the web view never navigates by itself: each address
                // is run as a command, handed to another app, or loaded again explicitly.
                if (url.startsWith("yzxbd://")) {
                    // Closes the activity outright, without stepping back through web history.
                    if (url.equals("yzxbd://goback")) {
                        finish();
                    } else if (url.startsWith("yzxbd://showShare")) {//分享
                        Uri uri = Uri.parse(url);
                        if (null != uri) {
                            String webUrl = null;
                            String title = null;
                            String description = null;
                            String imageUrl = null;
                            Set<String> names = uri.getQueryParameterNames();
                            for (String key : names) {

                                if ("webUrl".equals(key))
                                    webUrl = uri.getQueryParameter(key);
                                else if ("title".equals(key))
                                    title = uri.getQueryParameter(key);
                                else if ("description".equals(key))
                                    description = uri.getQueryParameter(key);
                                else if ("imageUrl".equals(key))
                                    imageUrl = uri.getQueryParameter(key);
                            }
                            showShareDialog(webUrl, title, description, imageUrl);
                        }

                    } else if (url.startsWith("yzxbd://savaPhoto")) {//保存图片
                        Uri uri = Uri.parse(url);
                        if (null != uri) {
                            Set<String> names = uri.getQueryParameterNames();
                            for (String key : names) {
                                if ("url".equals(key)) {
                                    String value = uri.getQueryParameter(key);
                                    // The image address must pass both checks; otherwise the
                                    // request does nothing and shows no message.
                                    if (URLUtil.isValidUrl(value) && Patterns.WEB_URL.matcher(value).matches())
                                        showSaveImageDialog(value);
                                }
                            }
                        }

                    } else if (url.equals("yzxbd://applyPoster")) {//申请海报
                        Intent intent = new Intent(WebUrlActivity.this, ApplyPosterActivity.class);
                        startActivity(intent);
                    }

                }
                else {
                    // Both substrings may appear anywhere, the query included; such links are
                    // handed to whichever app handles ACTION_VIEW.
                    if (url.contains("download") && url.contains("bdq")) {//下载链接交给外部应用打开
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        // Other links load in this same web view, so they join its back history.
                        webView.loadUrl(url);
                    }

                }
                return true;
            }
        });

        // The title-bar back button steps back through page history before closing, like
        // onBackPressed.
        llBack.setOnClickListener(this::onBackClicked);
        webView.setWebChromeClient(new WebChromeClient() {
            // Player view shown in place of the web view; null while no video is full screen,
            // which makes onHideCustomView do nothing.
            private View customView = null;

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customView != null) {
                    // The player view was put into the web view's former parent, so swapping back
                    // restores the web view in the same container.
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(webView);
                    customView = null;
                    clearFullScreenFlags();
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                ViewGroup parent = (ViewGroup) webView.getParent();
                // Takes the web view out and puts the player view in its place on a black
                // background, then sets the window full screen; onHideCustomView reverses each
                // step.
                parent.removeView(webView);
                view.setBackgroundColor(getResources().getColor(R.color.black));
                parent.addView(view);
                customView = view;
                setFullScreenFlags();
            }
        });
    }


    /**
     * Sends the three settings in a single bundle through the extension's setVideoParams call.
     */
    public void initVideoPlayer() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("standardFullScreen", false);//false表示X5全屏
        bundle.putBoolean("supportLiteWnd", true);//true：开启小窗
        bundle.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放
        webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);
    }

    @Override
    public void onBackPressed() {
        // System back walks page history first and finishes only when there is none or the web
        // view was never created.
        if (webView == null || !webView.canGoBack()) {
            finish();
        } else {
            webView.goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the four annotated fields through WebUrlActivity_ViewBinding.
        ButterKnife.bind(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_url;
    }

    private void onBackClicked(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else finish();
    }

    @Override
    public void onDestroy() {
        // Clients are detached first so no callback reaches the finishing activity during
        // teardown; the view leaves its parent before destroy so the hierarchy no longer holds it.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns false and does nothing when the TBS player is unavailable, letting callers fall back
     * to other playback.
     */
    public boolean playVideoWithTbs(String videoUrl) {
        if (TbsVideo.canUseTbsPlayer(this)) {
            Bundle b = new Bundle();
            b.putInt("screenMode", 102);
            TbsVideo.openVideo(this, videoUrl, b);
            return true;
        }
        return false;
    }

    /**
     * Set when a video goes full screen; clearFullScreenFlags undoes it.
     */
    private void setFullScreenFlags() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void clearFullScreenFlags() {
        // Removes FLAG_FULLSCREEN by editing the attributes directly, then also clears
        // FLAG_LAYOUT_NO_LIMITS, whatever set it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Any argument may be null when the page left out that query key; the bean receives them as
     * given.
     */
    private void showShareDialog(String webUrl, String title, String description, String imageUrl) {
        ShareBean bean = new ShareBean();
        bean.setTitle(title);
        bean.setArticleUrl(webUrl);
        bean.setImgUrl(imageUrl);
        bean.setContent(description);
        ShareBottomDialog dialog = new ShareBottomDialog(WebUrlActivity.this, bean);
        // Each of the four outcomes closes the dialog and shows the message it reports.
        dialog.setListener(new ShareBottomDialog.ShareMessageListener() {
            @Override
            public void showInfo(String msg) {
                dialog.dismiss();
                showMessage(msg);
            }

            @Override
            public void onCancel2(String msg) {
                dialog.dismiss();
                showMessage(msg);
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                showMessage(msg);
            }

            @Override
            public void onSuccess(String msg) {
                dialog.dismiss();
                showMessage(msg);
            }
        });
        dialog.show();
    }

    private void showSaveImageDialog(String value) {
        // Only confirmation starts the download; cancelling just closes the dialog.
        AlertDialog2 alertDialog = new AlertDialog2(this);
        alertDialog.setContent("保存图片", "保存到本地", "确定", "");
        alertDialog.setAlertListener(new AlertDialog2.AlertListener() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
                // Reuses the activity's loading dialog or creates it once; it cannot be cancelled,
                // so it stays until the download fails or the save finishes.
                if (null == loadingDialog) loadingDialog = new LoadingDialog(WebUrlActivity.this, "获取中");
                if (null != loadingDialog) {
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
                // downloadOnly fetches the raw file into Glide's cache and preload starts the
                // request without a view target, so the listener below does all the work.
                Glide.with(WebUrlActivity.this).downloadOnly().load(value).listener(new RequestListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // The file name puts the current time in milliseconds before the last path
                        // segment of the address, query included; an address ending in /img/a.png
                        // at time 1000 gives 1000_a.png.
                        saveImage(BitmapFactory.decodeFile(resource.getAbsolutePath()), System.currentTimeMillis() + "_" + new File(value).getName());
                        // Returning false lets Glide finish its own handling of the result.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // On failure only the loading dialog closes; no message is shown.
                        if (null != loadingDialog && loadingDialog.isShowing()) loadingDialog.dismiss();
                        return false;
                    }
                }).preload();
            }

            @Override
            public void onCancel() {

            }
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void saveImage(Bitmap bitmap, String fileName) {

        // Only onGranted is overridden, so this method acts only once the write permission is
        // granted.
        String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionCallback2 callback2 = new PermissionCallback2() {

            @Override
            public void onGranted() {
                showMessage("保存中...");
                // A null Uri from saveBitmap counts as failure; the loading dialog closes either
                // way.
                Uri uri = FileUtils3.saveBitmap(WebUrlActivity.this, null, bitmap, fileName, false, true);
                if (null != uri) showMessage("保存成功");
                else showMessage("保存失败");
                if (null != loadingDialog && loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        };
        CommonUtils.requestPermissions(this, PERMISSIONS_STORAGE, callback2);

    }

}
