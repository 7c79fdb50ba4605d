package com.prinonia.xbd.auth.ui;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.X5WebView;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import shared.common.base.util.FileUriHelper;
import app.verify.AuthLauncher;
import app.util.PermissionHelper;
import app.util.FileUtils2;
import app.util.UriHolder;

import java.io.File;

public class WebAuthActivity extends BaseActivity {

    /**
     * Request codes for the picker and camera activities; onActivityResult switches on them, and
     * the photo camera code also has its own failure check there.
     */
    private static final int REQUEST_IMAGE_GALLERY = 1001;
    private static final int REQUEST_IMAGE_CAMERA = 1002;
    private static final int REQUEST_VIDEO_GALLERY = 2001;
    private static final int REQUEST_VIDEO_CAMERA = 2002;

    /**
     * Set by the generated view binding from the x5_web layout view, so it is only usable between
     * binding and unbinding.
     */
    @BindView(R.id.x5_web)
    public X5WebView x5Web;
    private String url;
    /**
     * The page's pending file-request callback, set in showFileChooserDialog and answered by the
     * deliver methods, onActivityResult or completeFileChooser; only completeFileChooser with a
     * file resets it to null.
     */
    private ValueCallback<Uri[]> uploadMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_web;
    }

    @Override
    public void initView() {
        super.initView();
        url = getIntent().getStringExtra("url");
        WebSettings webSettings = x5Web.getSettings();

        // Lets media on the page start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptEnabled(true);
        // 将图片调整到合适的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//这一句是适应大小
        //支持缩放
        webSettings.setSupportZoom(true);
        //使webview拥有缩放功能
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control决定是否从网络上取数据。
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //启用地理定位
        webSettings.setGeolocationEnabled(true);

        // 设定 WebChromeClient : 呼出文件选择器
        WebChromeClient normalWebChromeClient = new WebChromeClient() {

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                String msg = "onPermissionRequest>>>>" + request;
                // The page's request for device resources is granted only after the app's own
                // camera permission is granted, and then every resource the page asked for is
                // granted at once; on denial nothing is done.
                if (request != null) {
                    AuthLauncher.requestCameraPermission(WebAuthActivity.this, new PermissionHelper.PermissionGrantListener() {
                        @Override
                        public void onPermissionGranted() {
                            request.grant(request.getResources());
                        }

                        @Override
                        public void onPermissionDenied() {

                        }
                    });
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                String msg = "openFileChooser>>>>" + acceptType;
                // The older chooser entry point goes to the base class, so it never reaches this
                // activity's dialog.
                super.openFileChooser(valueCallback, acceptType, capture);
            }

            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String msg = "onShowFileChooser2>>>>" + fileChooserParams;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] types = fileChooserParams.getAcceptTypes();
                    String mimeType = (types != null && types.length > 0) ? types[0] : null;
                    WebAuthActivity.this.showFileChooserDialog(mimeType, filePathCallback);
                }
                // Returning true tells the web view that the app will answer filePathCallback
                // itself.
                return true;
            }

        };

        x5Web.setWebChromeClient(normalWebChromeClient);
        // Every navigation goes through handleUrl, so links open in this same view.
        x5Web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrlLoading(WebAuthActivity.this, url);
            }
        });

        x5Web.loadUrl(url);
    }

    /**
     * Static entry used by the web view client; it only forwards to the instance handler.
     */
    public static boolean handleUrlLoading(WebAuthActivity webAuthActivity, String url) {
        return webAuthActivity.handleUrl(url);
    }

    private boolean handleUrl(String url) {
        // An empty URL returns false, which leaves the load to the web view's default handling.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("auth://goBack")) {
            finish();
        } else {
            x5Web.loadUrl(url);
        }
        return true;
    }

    public static void openFileChooserByTypeStatic(WebAuthActivity w, String mimeType) {
        w.openFileChooserByType(mimeType);
    }

    private void onImageSourceSelected(final String mimeType, DialogInterface dialogInterface, int i) {
        // Item 0 takes a photo once camera permission is granted; any other index opens the
        // gallery once storage permission is granted. A denial does nothing in either case.
        if (i == 0) { // 打开相机准备开始选择
            AuthLauncher.requestCameraPermission(this, new PermissionHelper.PermissionGrantListener() {
                @Override
                public void onPermissionGranted() {
                    openFileChooserByTypeStatic(WebAuthActivity.this, mimeType);
                }

                @Override
                public void onPermissionDenied() {

                }
            });
        } else { // 打开相册开始选择
            AuthLauncher.requestStoragePermission(WebAuthActivity.this, new PermissionHelper.PermissionGrantListener() {
                @Override
                public void onPermissionGranted() {
                    launchPermittedChooser(mimeType);
                }

                @Override
                public void onPermissionDenied() {

                }
            });
        }
    }

    private void onImageDialogCancel(DialogInterface dialogInterface) {
        completeFileChooser(null); // 立即停止选择器，让H5能看到取消
    }

    /**
     * Same pattern as for images: item 0 records video once camera permission is granted, and any
     * other index picks a video from the gallery once storage permission is granted.
     */
    private void onVideoSourceSelected(final String mimeType, DialogInterface dialogInterface, int i) {
        if (i == 0) { // 打开视频录制准备开始选择
            AuthLauncher.requestCameraPermission(this, new PermissionHelper.PermissionGrantListener() {
                @Override
                public void onPermissionGranted() {
                    openFileChooserByTypeStatic(WebAuthActivity.this, mimeType);
                }

                @Override
                public void onPermissionDenied() {

                }
            });
        } else { // 打开相册开始选择
            AuthLauncher.requestStoragePermission(WebAuthActivity.this, new PermissionHelper.PermissionGrantListener() {
                @Override
                public void onPermissionGranted() {
                    launchPermittedChooser(mimeType);
                }

                @Override
                public void onPermissionDenied() {

                }
            });
        }
    }

    private void onVideoDialogCancel(DialogInterface dialogInterface) {
        completeFileChooser(null); // 立即停止选择器，让H5能看到取消
    }

    /**
     * Used for both gallery codes: parseResult turns the result code and intent into the Uri array
     * the page expects.
     */
    private void deliverFileChooserResult(int resultCode, Intent data) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        }
    }

    private void deliverCapturedPhoto() {
        // The Uri for the captured photo is read from UriHolder; if none is there, the page is
        // answered with null.
        Uri pendingPhotoUri = UriHolder.pendingPhotoUri;
        if (pendingPhotoUri == null) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            return;
        }

        // Only the file name is taken from the stored Uri and looked up in the app's external
        // Pictures directory; a path ending in /abc/IMG_7.jpg gives Pictures/IMG_7.jpg.
        File fileLocal = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                pendingPhotoUri.getPath().substring(pendingPhotoUri.getPath().lastIndexOf("/") + 1, pendingPhotoUri.getPath().length()));

        // If the file exists, it is compressed, FileUriHelper builds a Uri for the compressed
        // file, that Uri is sent to the page, and the pending Uri is cleared. If the file is
        // missing, nothing is sent.
        if (fileLocal.exists()) {
            String absolutePath = fileLocal.getAbsolutePath();
            String compressFile = FileUtils2.compressFile(absolutePath, false);
            File file2 = new File(compressFile);
            Uri uriForFile = FileUriHelper.getUriForFile(file2);
            Uri[] uris = uriForFile != null ? new Uri[]{uriForFile} : null;
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(uris);
            }
            UriHolder.pendingPhotoUri = null;
        }
    }

    /**
     * onActivityResult only gets here when data carries a Uri, so the null branch is just a guard.
     */
    private void deliverPickedVideo(Intent data) {
        Uri vData = data.getData();
        Uri[] uris = vData != null ? new Uri[]{vData} : null;
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uris);
        }
    }

    private void openFileChooserByType(final String mimeType) {

        // A switch on a null String throws NullPointerException; the type comes from
        // showFileChooserDialog, which already answers null types itself.
        switch (mimeType) {
            case "video/*":
                AuthLauncher.recordVideo(this, false, REQUEST_VIDEO_CAMERA);
                break;
            case "image/*":
                // The captured photo is later read back through UriHolder.pendingPhotoUri in
                // deliverCapturedPhoto.
                UriHolder.capturePhoto(this, REQUEST_IMAGE_CAMERA);
                break;
            default:
                // Any other type answers the page with no file.
                completeFileChooser(null);
                break;
        }
    }

    /**
     * 根据 MIME 类型弹出拍照/拍摄或相册的选择框
     */
    public void showFileChooserDialog(@Nullable final String mimeType, ValueCallback<Uri[]> filePathCallback) {
        // A null type answers this callback directly without storing it, so a callback stored
        // earlier stays in uploadMessage.
        if (mimeType == null) {
            filePathCallback.onReceiveValue(null);
            return;
        }

        uploadMessage = filePathCallback;
        switch (mimeType) {
            case "image/*":
                // Item 0 is the camera and item 1 the gallery, matching the index checks in
                // onImageSourceSelected and onVideoSourceSelected. Cancelling the dialog answers
                // the page with no file.
                new AlertDialog.Builder(this).setItems(new String[]{"拍照", "相册"}, (di, i) -> onImageSourceSelected(mimeType, di, i)).setOnCancelListener(di -> onImageDialogCancel(di)).show();
                break;
            case "video/*":
                new AlertDialog.Builder(this).setItems(new String[]{"拍摄", "相册"}, (di, i) -> onVideoSourceSelected(mimeType, di, i)).setOnCancelListener(di -> onVideoDialogCancel(di)).show();
                break;
            default:
                completeFileChooser(null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isNoCamera is true when photo capture returns anything but OK. isNoFile is true when any
        // other code lacks an OK result with an intent that carries a Uri; for example, code 1001
        // with OK but null data. In either case the page gets null.
        boolean isNoCamera = REQUEST_IMAGE_CAMERA == requestCode && resultCode != RESULT_OK;
        boolean isNoFile = !(REQUEST_IMAGE_CAMERA == requestCode || resultCode == RESULT_OK && data != null && data.getData() != null);
        if (isNoCamera || isNoFile) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE_GALLERY:
                // Each delivery is posted with runOnUiThread, so the page callback runs on the UI
                // thread.
                runOnUiThread(() -> deliverFileChooserResult(resultCode, data));
                break;
            case REQUEST_IMAGE_CAMERA:
                runOnUiThread(() -> deliverCapturedPhoto());
                break;
            case REQUEST_VIDEO_GALLERY:
                runOnUiThread(() -> deliverFileChooserResult(resultCode, data));
                break;
            case REQUEST_VIDEO_CAMERA:
                runOnUiThread(() -> deliverPickedVideo(data));
                break;
        }

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_back) {
            goBackOrFinish();
        }
    }


    private void goBackOrFinish() {
        // Steps back one page at a time and finishes only when the page history is empty.
        if (x5Web.canGoBack()) {
            x5Web.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    public void onDestroy() {
        // The clients are detached first so no more callbacks reach the closing activity, and the
        // view is taken out of its parent before destroy is called.
        if (x5Web != null) {
            x5Web.setWebChromeClient(null);
            x5Web.setWebViewClient(null);
            x5Web.clearCache(true);
            x5Web.clearHistory();
            x5Web.clearFormData();
            ViewParent parent = x5Web.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(x5Web);
            }
            x5Web.stopLoading();
            x5Web.getSettings().setJavaScriptEnabled(false);
            x5Web.clearView();
            x5Web.removeAllViews();
            x5Web.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to PermissionHelper, whose grant listener interface the camera and storage
        // requests above use, and then to the base class.
        PermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * A file is sent as a file: Uri and the callback is then reset. For null, a null answer is
     * sent, any Throwable from that call is caught and ignored, and the callback stays stored.
     */
    public void completeFileChooser(@Nullable File file) {
        if (uploadMessage != null) {
            if (file != null) {
                Uri resultUri = Uri.fromFile(file);
                Uri[] mUriArr = new Uri[]{resultUri};
                uploadMessage.onReceiveValue(mUriArr);
                uploadMessage = null;
            } else {
                try {
                    uploadMessage.onReceiveValue(null);
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * Runs after storage permission is granted: images open the gallery picker under code 1001,
     * videos under 2001, and any other type answers the page with no file.
     */
    public void launchPermittedChooser(String mimeType) {
        if ("image/*".equals(mimeType)) {
            UriHolder.pickImage(this, REQUEST_IMAGE_GALLERY);
        } else if ("video/*".equals(mimeType)) {
            AuthLauncher.pickVideo(this, REQUEST_VIDEO_GALLERY);
        } else {
            completeFileChooser(null);
        }
    }

}
