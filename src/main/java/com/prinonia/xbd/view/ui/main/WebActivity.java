/*
 * Hosts a single-page web app bundled in the app's assets inside an X5 web view and bridges its
 * calls to native screens, permissions, push registration and image handling. Page requests arrive
 * through the client callback wired up in initWebView, and native answers go back by runScript,
 * which builds JavaScript calls whose arguments are escaped by toJsString. A main-thread Handler
 * created in onCreate carries string or byte payloads between dialogs, other classes and the page,
 * keyed by message codes, while onActivityResult routes finished child screens by request and
 * result code. File-chooser callbacks live in shared static fields that deliverFileChooserResult
 * completes and clears. onResume registers with EventBus and onDestroy tears down the handler,
 * listeners, web view and EventBus subscription.
 */
package com.prinonia.xbd.view.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;
import com.prinonia.xbd.model.MessageEvent;
import com.prinonia.xbd.utils.update.AppUpdateManager;
import com.prinonia.xbd.view.Fragment.X5WebView;
import com.prinonia.xbd.view.ui.CallPhoneActivity;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS2Activity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS3Activity;
import com.prinonia.xbd.view.ui.WeChatIntroduceActivity;
import com.prinonia.xbd.view.ui.camera.ScanActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.PostMessageEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.CachePostStageLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.PostStageLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.OperaListActivity;
import com.prinonia.xbd.view.ui.post.ui.PostMainActivity;
import com.prinonia.xbd.view.ui.wechat.WeChatShowActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMShareAPI;

import app.AppConstants;
import app.util.AppUtils;
import app.util.FileUtils2;
import app.util.FileUtils3;
import app.util.KeyboardVisibilityDetector;
import app.util.PermissionHelper;
import i.n.a.r.d.PhoneDb;
import app.dialog.AlertDialog2;
import app.dialog.ConfirmPhoneDialog;
import app.dialog.PhotoSourceDialog;
import app.dialog.SaveImageDialog;
import app.webview.VoiceWebActivity;
import app.ui.main.common.util.StringUtils;
import app.web.client.AppWebViewClient;
import app.web.client.ChromeClient;
import app.core.base.ui.widget.toast.ToastUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Methods called here without a definition, such as startRecognition, playVoice, releaseSoundPool,
 * payWithWechat and the fields voiceHelper, keyboardListener and skipForegroundScript, are
 * inherited from VoiceWebActivity or its ancestors.
 */
public class WebActivity extends VoiceWebActivity {

    /**
     * Parent view that holds the web view; the keyboard detector also watches it.
     */
    private ViewGroup webContainer;
    /**
     * Created in initWebView and set to null by releaseWebView; runScript dereferences it, so
     * script calls only work between those two points.
     */
    public X5WebView webView;
    /**
     * Filled in onCreate; loadAssetBytes fetches it again if it is still null.
     */
    private AssetManager assetManager = null;
    /**
     * Built by initHandler and cleared in onDestroy; the public senders check for null, so posts
     * made after destruction are dropped.
     */
    private Handler handler;

    // 读取 assets 中的图片，交给 handler 保存
    private void loadAssetBytes(String file) {
        if (assetManager == null) {
            assetManager = getAssets();
        }
        // The message is obtained before the read so it is sent even when opening fails; its obj
        // then stays null and the 1285 case shows a toast instead of decoding.
        Message message = handler.obtainMessage(1285);
        try {
            InputStream inputStream = assetManager.open(file);
            // The buffer is sized from available() and filled with a single read call.
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            inputStream.read(bytes, 0, size);
            message.obj = bytes;
        } catch (IOException e) {
            e.printStackTrace();
        }
        handler.sendMessage(message);
    }

    /**
     * Posts the form field type=1 with the token header on OkHttp's background thread, with 20 s
     * connect and write timeouts and a 60 s read timeout.
     */
    private void fetchMobileList(final String token) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        FormBody formBody = new FormBody.Builder()
                .add("type", "1")
                .build();
        Request request = new Request.Builder()
                .url("https://api.example/api/mobile/send/allMobileList")
                .addHeader("token", token)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long currentTime = System.currentTimeMillis();
                String result = "";
                // Bodies of responses other than HTTP 200 are not read.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        // The "info" value is passed to PhoneDb as a raw string; a body without
                        // that key stores nothing.
                        if (jsonObject.has("info")) {
                            PhoneDb phoneDb = new PhoneDb(WebActivity.this);
                            phoneDb.savePhones(jsonObject.getString("info"));
                            phoneDb.close();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                long resultTime = System.currentTimeMillis() - currentTime;
                String ms = "" + resultTime;
            }
        });

    }

    /**
     * The no-argument Handler binds to the looper of the calling thread; onCreate calls this on
     * the main thread, so every case below can touch views and the web view.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Expects the byte array posted by loadAssetBytes; undecodable data stops with
                    // a toast, otherwise the bitmap is written under a millisecond-timestamp name
                    // ending in .jpg, and a non-null return from saveBitmap counts as success.
                    case 1285: { // 保存图片
                        if (msg.obj == null || !(msg.obj instanceof byte[])) {
                            Toast.makeText(WebActivity.this, "", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        byte[] bytes = (byte[]) msg.obj;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap == null || bitmap.isRecycled()) {
                            Toast.makeText(WebActivity.this, "", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String name = System.currentTimeMillis() + ".jpg";
                        Toast.makeText(WebActivity.this, "", Toast.LENGTH_SHORT).show();
                        if (FileUtils3.saveBitmap(WebActivity.this, null, bitmap, name, false, true) != null) {
                            Toast.makeText(WebActivity.this, "", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WebActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // obj holds an asset path; write-storage permission is requested first, and
                    // once it is granted the bytes are read and posted again as 1285, so saving
                    // always passes through both codes.
                    case 1280: { // 申请存储权限后读取并保存图片
                        final String url = msg.obj.toString();
                        PermissionHelper.requestPermission(WebActivity.this, "存储权限\n用于临时保存单号数据、分享二维码等", 1,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionGrantListener() {
                                    @Override
                                    public void onGranted() {
                                        Toast.makeText(WebActivity.this, "", Toast.LENGTH_SHORT).show();
                                        loadAssetBytes(url);
                                    }

                                    @Override
                                    public void onDenied() {
                                        ToastUtils.createDialog(WebActivity.this, "", Toast.LENGTH_SHORT, null, false).show();
                                    }
                                });
                        break;
                    }
                    // Payloads from sendUmengMessage are handed to the page's ReturnUmengMessage
                    // function.
                    case 17: { // 推送消息
                        String json = msg.obj.toString();
                        runScript("ReturnUmengMessage(" + toJsString(json) + ")");
                        break;
                    }
                    // Empty flags default to "0" before reaching the page, so the page never
                    // receives an empty string here.
                    case 768:{
                        String isHinder = msg.obj.toString();
                        if (TextUtils.isEmpty(isHinder)) {
                            isHinder = "0";
                        }
                        runScript("ReturnMobileCompare(" + toJsString(isHinder) + ")");
                        break;
                    }
                    // Same normalization as onActivityResult's result code 1028, so both routes
                    // call ReturnPhoneCompare with "0" when the flag is missing.
                    case 1028:{
                        String isHinder = msg.obj.toString();
                        if (TextUtils.isEmpty(isHinder)) {
                            isHinder = "0";
                        }
                        runScript("ReturnPhoneCompare(" + toJsString(isHinder) + ")");
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Matches when jpg, png or jpeg appears anywhere in the name, case-sensitively:
     * "dist/img/qr.png" and "dist/jpgs/a.gif" pass, "dist/img/QR.PNG" fails.
     */
    private boolean isImageFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return Pattern.matches("^(.*(jpg|png|jpeg).*)$", fileName);
    }

    /**
     * 拨打电话
     */
    private void showCallDialog(String phone) {
        // An empty number shows no dialog at all.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        final ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(WebActivity.this, R.style.MyDialog);
        dialog.setPhone("" + phone);
        dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // ACTION_CALL places the call without the dialer's own confirmation; dial()
                // requests CALL_PHONE before this dialog is shown.
                Intent call = new Intent();
                call.setAction(Intent.ACTION_CALL);
                call.setData(Uri.parse("tel:" + phone));
                startActivity(call);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 添加图片
     */
    private void showPermissionDialog() {
        // Completes the page's file chooser. Album and camera each request their permission, then
        // launch with request codes 409 and 164, and onActivityResult hands those results to
        // deliverFileChooserResult.
        final PhotoSourceDialog dialog = new PhotoSourceDialog(WebActivity.this);
        dialog.setListener(new PhotoSourceDialog.PhotoSourceListener() {
            @Override
            public void onPhotoSelected() {
                dialog.dismiss();
                PermissionHelper.requestPermission(WebActivity.this, "存储权限\n用于访问相册，上传认证材料照片以进行身份认证", 1,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onGranted() {
                                AppUtils.pickImage(WebActivity.this, 409);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.createDialog(WebActivity.this, "", Toast.LENGTH_SHORT, null, false).show();
                            }
                        });
            }

            @Override
            public void onCameraSelected() {
                dialog.dismiss();
                PermissionHelper.requestPermission(WebActivity.this, "摄像头权限\n用于扫描快递面单，手动拍摄底单等", 3,
                        new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onGranted() {
                                AppUtils.captureImage(WebActivity.this, 164);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.createDialog(WebActivity.this, "", Toast.LENGTH_SHORT, null, false).show();
                            }
                        });
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                // A null result releases the page's pending file input and clears both stored
                // callbacks.
                deliverFileChooserResult(null, null);
            }
        });
        // Outside taps are ignored, so the dialog closes only through one of its three listener
        // choices.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Two static slots in AppConstants may hold a pending chooser callback, one taking an array
     * and one taking a single Uri. Each set slot receives its value and is cleared, so a callback
     * is completed once; null values report a cancelled choice.
     */
    private void deliverFileChooserResult(Uri[] results, Uri result) {
        if (AppConstants.filePathCallback != null) {
            AppConstants.filePathCallback.onReceiveValue(results);
            AppConstants.filePathCallback = null;
        }
        if (AppConstants.uploadMessage != null) {
            AppConstants.uploadMessage.onReceiveValue(result);
            AppConstants.uploadMessage = null;
        }
    }

    private void releaseWebView() {
        // The null check makes repeated calls harmless. Before destroy, the view's children are
        // removed, a blank page is loaded, its history is cleared and it is detached from its
        // parent.
        if (null != webView) {
            webView.removeAllViews();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Tracks keyboard visibility on webContainer; its listener is added in initWebView and removed
     * in onDestroy.
     */
    public KeyboardVisibilityDetector layoutHelper;

    /**
     * Posts a string payload to the main-thread handler under the given code, such as 768 or 1028
     * for the compare flags or 1280 for an asset path.
     */
    public void sendHandlerMessage(String message, int action) {
        if (handler != null) {
            Message msg = handler.obtainMessage(action);
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    /**
     * Only msg is forwarded. Null or blank text is dropped, and anything else becomes message 17
     * for the page.
     */
    public void sendUmengMessage(String title, String msg) {
        if (msg != null && !msg.trim().isEmpty() && handler != null) {
            Message message = handler.obtainMessage(17);
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * The scan screen answers on request code 101, either with RESULT_OK and a phone number list
     * or with result code 1028 and a compare flag.
     */
    public void openScanActivity(int D, String url, int phoneHinder, int mobileHinder) {
        Intent intent = new Intent();
        intent.putExtra("num_model", D);
        intent.putExtra("", url);
        intent.putExtra("isPhoneCompare", phoneHinder);
        intent.putExtra("isMobileCompare", mobileHinder);
        intent.setClass(WebActivity.this, ScanActivity.class);
        startActivityForResult(intent, 101);
    }

    /**
     * The preview screen answers on request code 102 with an SMS number for the page.
     */
    public void openPreviewSmsActivity() {
        Intent intent = new Intent();
        intent.setClass(WebActivity.this, PreviewSMSActivity.class);
        startActivityForResult(intent, 102);
    }

    /**
     * Executes script by loading a javascript: URL, so domain must be a complete call; string
     * arguments should pass through toJsString first.
     */
    @Override
    public void runScript(String domain) {
        webView.loadUrl("javascript:" + domain);
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2).append('\'');
        for (char c : text.toCharArray()) {
            // The c < 128 test is needed because isLetterOrDigit also accepts non-ASCII letters,
            // which would otherwise pass unescaped.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * Results go to the share SDK first, then are dispatched by result code: RESULT_OK by request
     * code, RESULT_CANCELED only for the two chooser requests, and the custom code 1028 only for
     * the scan screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(WebActivity.this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A returning screen reports a url. "stack" reopens PostMainActivity and "wechat"
                // reopens WeChatIntroduceActivity, both again under 49 so their results return
                // here; any other value switches the page's tab.
                case 49: { // 从驿站或微信页面返回
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getStringExtra("url"))) {
                            if (StringUtils.contains(data.getStringExtra("url"), "stack")) {
                                Intent intent = new Intent(WebActivity.this, PostMainActivity.class);
                                intent.putExtra("token", data.getStringExtra("token"));
                                startActivityForResult(intent, 49);
                                WebActivity.this.overridePendingTransition(R.anim.anim_post_main_enter, R.anim.anim_web_exit);
                            } else if (StringUtils.contains(data.getStringExtra("url"), "wechat")) {
                                Intent intent = new Intent(WebActivity.this, WeChatIntroduceActivity.class);
                                intent.putExtra("token", data.getStringExtra("token"));
                                startActivityForResult(intent, 49);
                                WebActivity.this.overridePendingTransition(R.anim.anim_post_main_enter, R.anim.anim_web_exit);
                            } else {
                                runScript("onTabbarClick(" + toJsString(data.getStringExtra("url")) + ")");
                            }
                        }
                    }
                    break;
                }
                // With no data intent, the pending photo file is used when AppUtils.pendingPhoto
                // is set; otherwise the returned data string is used. In both branches a
                // compressed copy replaces the original Uri only when the compressed file exists.
                // If neither source applies, results stays null and the chooser receives an empty
                // result.
                case 409: { // 从相册选择
                    Uri imageUri = null;
                    Uri[] results = null;
                    if (data == null) {
                        if (AppUtils.pendingPhoto != null) {
                            imageUri = Uri.fromFile(AppUtils.photoFile);
                            String fileCompressPath = FileUtils2.getFilePath(this, imageUri);
                            if (fileCompressPath != null && !fileCompressPath.trim().isEmpty()) {
                                File file = new File(fileCompressPath);
                                if (file.exists()) {
                                    String compressPath = FileUtils2.compressImage(file.getAbsolutePath(), false); //获取压缩后图片
                                    if (compressPath != null && !compressPath.trim().isEmpty()) {
                                        File file2 = new File(compressPath);
                                        if (file2 != null && file2.exists()) {
                                            imageUri = Uri.fromFile(file2);
                                        }
                                    }
                                }
                            }
                            // results is filled even when compression failed, in which case it
                            // falls back to the uncompressed Uri.
                            results = new Uri[]{imageUri};
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            imageUri = Uri.parse(dataString);
                            String fileCompressPath = FileUtils2.getFilePath(this, imageUri);
                            if (fileCompressPath != null && !fileCompressPath.trim().isEmpty()) {
                                File file = new File(fileCompressPath);
                                if (file.exists()) {
                                    String compressPath = FileUtils2.compressImage(file.getAbsolutePath(), false); //获取压缩后图片
                                    if (compressPath != null && !compressPath.trim().isEmpty()) {
                                        File file2 = new File(compressPath);
                                        if (file2 != null && file2.exists()) {
                                            imageUri = Uri.fromFile(file2);
                                        }
                                    }
                                }
                            }
                            results = new Uri[]{imageUri};
                        }
                    }
                    deliverFileChooserResult(results, imageUri);
                    AppUtils.pendingPhoto = null;
                    break;
                }
                case 164: { //拍照后的图片
                    if (AppUtils.cameraUri != null) {
                        // Only the last path segment of cameraUri is kept and looked up in the
                        // app's external Pictures folder. For example, a path ending "/IMG_1.jpg"
                        // becomes IMG_1.jpg in getExternalFilesDir(PICTURES).
                        File fileCompress = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), AppUtils.cameraUri.getPath().substring(AppUtils.cameraUri.getPath().lastIndexOf("/") + 1, AppUtils.cameraUri.getPath().length()));
                        if (fileCompress != null && fileCompress.exists()) {
                            String newPath = fileCompress.getAbsolutePath();
                            String compressPath = FileUtils2.compressImage(newPath, false);
                            if (compressPath != null && !compressPath.trim().isEmpty()) {
                                File file2 = new File(compressPath);
                                if (file2 != null && file2.exists()) {
                                    Uri result = Uri.fromFile(file2);
                                    deliverFileChooserResult(new Uri[]{result}, result);
                                    // cameraUri is cleared only after a compressed result has been
                                    // delivered.
                                    AppUtils.cameraUri = null;
                                }
                            } else {
                                deliverFileChooserResult(null, null);
                            }
                        } else {
                            deliverFileChooserResult(null, null);
                        }
                    } else {
                        deliverFileChooserResult(null, null);
                    }
                    break;
                }

                // The extras are passed to the page through toJsString, so a missing extra arrives
                // as the text 'null'.
                case 101: // 扫描返回
                    runScript("ReturnPhoneNumberList(" + toJsString(data.getStringExtra("PhoneNumber")) + ")");
                    break;
                case 102: // 短信预览返回
                    runScript("ReturnSMSNumber(" + toJsString(data.getStringExtra("smsNumber")) + ")");
                    break;

            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling the album or camera must still complete the page's chooser, or its
            // callback slot would stay occupied.
            switch (requestCode) {
                case 409:
                    deliverFileChooserResult(null, null);
                    break;
                case 164:
                    deliverFileChooserResult(null, null);
                    break;
            }
        } else if (resultCode == 1028) {
            // Result code 1028 is the scan screen's compare answer; an empty flag becomes "0", the
            // same as the handler's 1028 case.
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        String isHinder = data.getStringExtra("isPhoneCompare");
                        if (TextUtils.isEmpty(isHinder)) {
                            isHinder = "0";
                        }
                        runScript("ReturnPhoneCompare(" + toJsString(isHinder) + ")");
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = WebActivity.this.getWindow();
        // requestWindowFeature has to run before setContentView, otherwise Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_web);
        assetManager = getAssets();

        // initHandler runs after the web view is loading; messages sent through sendHandlerMessage
        // before that are dropped because handler is still null.
        initWebView();
        initHandler();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeMessages(17);
            handler = null;
        }
        releaseSoundPool();
        layoutHelper.removeListener(keyboardListener);
        releaseWebView();
        super.onDestroy();
        // Unregisters the subscription that onResume registered.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    //绑定EventBus,订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // On an offline-login event, skipForegroundScript is set (onResume clears it again), the
        // page clears its user cache, and ACTIVITY_FINISH with 1 is broadcast to other
        // subscribers.
        if (event != null && event.getWhat() == Constant.OFF_LINE_LOGIN) {
            skipForegroundScript = true;
            runScript("clearUserCache()");
            org.greenrobot.eventbus.EventBus.getDefault().post(new PostMessageEvent(Constant.ACTIVITY_FINISH, 1));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handed to the page's KeyCodeBackReturn, so the back key
        // never finishes this activity through this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            runScript("KeyCodeBackReturn()");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessage(Intent data) {
        super.onMessage(data);
    }

    @Override
    public void onNewIntent(Intent intent)  {
        // setIntent makes later getIntent calls return the newest intent instead of the launching
        // one.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Routing results to PermissionHelper first lets it fire the grant or deny listeners
        // registered with request codes 1, 3, 6 and 7 in this class.
        PermissionHelper.onPermissionResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        skipForegroundScript = false;
        // onResume runs repeatedly, so the isRegistered guard keeps EventBus from registering this
        // activity twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    public void initWebView() {
        webContainer = findViewById(R.id.web);
        layoutHelper = new KeyboardVisibilityDetector(webContainer);
        layoutHelper.addListener(keyboardListener);

        // The web view is created with the application context and fills the container in both
        // directions.
        webView = new X5WebView(getApplicationContext(), null);
        webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollbarOverlay(true);

        // The loading overlay stays visible until the chrome callback's onLoadComplete hides it.
        findViewById(R.id.dialog).setVisibility(View.VISIBLE);
        ChromeClient webChromeClient = new ChromeClient();
        AppWebViewClient webViewClient = new AppWebViewClient();
        webChromeClient.setCallback(new ChromeClient.ChromeCallback() {
            @Override
            public void onLoadComplete() {
                findViewById(R.id.dialog).setVisibility(View.GONE);
                String urlStr = webView.getUrl();
                // The push registration id is sent to the page only when a URL ending in "Home"
                // finishes loading. If the application-context instance returns a blank id, the
                // activity-context instance is asked, and blank ids are not sent.
                if (!StringUtils.isEmpty(urlStr) && urlStr.endsWith("Home")) {
                    PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
                    String deviceToken = mPushAgent.getRegistrationId();
                    if (deviceToken == null || deviceToken.trim().isEmpty()) {
                        deviceToken = PushAgent.getInstance(WebActivity.this).getRegistrationId();
                    }
                    if (deviceToken != null && deviceToken.trim().length() > 0) {
                        runScript("GetUmengToken(" + toJsString(deviceToken) + ")");
                    }
                }
            }

            @Override
            public void onJsMessage(String message, JsResult result) {
                final AlertDialog2 alertDialog = new AlertDialog2(WebActivity.this);
                alertDialog.setContent("快递员小扁担", message, "", "");
                alertDialog.setAlertListener(new AlertDialog2.AlertListener() {
                    @Override
                    public void onCancel() {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }

            @Override
            public void onChooserOpened() {
                String urlStr = webView.getUrl();
                if (urlStr != null) {
                    if (urlStr.contains("TakeManage")) {
                        // 直接打开摄像头
                        AppUtils.captureImage(WebActivity.this, 164);
                    } else {
                        showPermissionDialog();
                    }
                } else {
                    showPermissionDialog();
                }
            }
        });
        // Each bridge method maps one page request to a native action; several of them only start
        // another activity or forward to an inherited helper.
        webViewClient.attach(this, new AppWebViewClient.ClientCallback() {
            @Override
            public void evaluateScript(String str) {
                runScript(str);
            }

            @Override
            public void dial(final String phoneNumber) {
                // CALL_PHONE is requested under code 6 before the confirmation dialog is shown.
                PermissionHelper.requestPermission(WebActivity.this, "电话权限\n用于根据录入的号码或应用内点击客户手机号进行通话", 6,
                        new String[]{Manifest.permission.CALL_PHONE}, new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onGranted() {
                                showCallDialog(phoneNumber);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.createDialog(WebActivity.this, "", Toast.LENGTH_SHORT, null, false).show();
                            }
                        });
            }

            @Override
            public void openLink() {
            }

            @Override
            public void openSystemSetting() {
            }

            @Override
            public void startScan(int D, String url, int YBHinder, int DXHinder) {
                openScanActivity(D, url, YBHinder, DXHinder);
            }

            @Override
            public void scanSms() {
                openPreviewSmsActivity();
            }

            @Override
            public void startRecognizer() {
                // RECORD_AUDIO is requested under code 7, and recognition starts only after it is
                // granted.
                PermissionHelper.requestPermission(WebActivity.this, "麦克风权限\n用于语音录入手机号码、虚拟号等面单数据", 7,
                        new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onGranted() {
                                startRecognition();
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.createDialog(WebActivity.this, "", Toast.LENGTH_SHORT, null, false).show();
                            }
                        });
            }

            @Override
            public void stopRecognizer() {
                stopRecognition();
            }

            public void releaseWakeLock() {
                voiceHelper.release(0);
            }

            @Override
            public void playSound() {
            }

            @Override
            public void speakPhoneNumber(String number, int index) {
                // index is 1-based. For number "138" and index 2, substring(1, 2) gives "3" and
                // playVoice(3) runs. A non-digit character makes Integer.valueOf throw, the
                // exception is swallowed, and nothing is played.
                if (number.length() >= index && index > 0) {
                    String phone = number.substring(index - 1, index);
                    try {
                        playVoice(Integer.valueOf(phone));
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void wxPay(String apiv3Key, String mchId, String appId, String prepayId, String nonceStr, String sign) {
                payWithWechat(apiv3Key, mchId, appId, prepayId, nonceStr, sign);
            }

            @Override
            public void aliPay(String orderString) {
                payWithAlipay(orderString);
            }

            @Override
            public void checkUpdate() {
                AppUpdateManager.getInstance(WebActivity.this).WebCheckUpdate();
            }

            @Override
            public void pickUp(String token) {
                Intent intent;
                // The stored flag defaults to false, so PreviewScanSMS3Activity opens unless the
                // old-version flag has been set.
                if (getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE).getBoolean("kKeyIsScanPullUseOldversion", false)) {
                    intent = new Intent(WebActivity.this, PreviewScanSMS2Activity.class);
                } else {
                    intent = new Intent(WebActivity.this, PreviewScanSMS3Activity.class);
                }
                intent.putExtra("token", token);
                startActivity(intent);
            }

            @Override
            public void onPageFinished2() {
            }

            @Override
            public void sendCount() {

            }

            @Override
            public void sharePoints() {

            }

            // Started under request code 49 so its return is routed by the url check in
            // onActivityResult.
            @Override
            public void postAppWeChat(String token) {
                Intent intent = new Intent(WebActivity.this, WeChatIntroduceActivity.class);
                intent.putExtra("token", token);
                startActivityForResult(intent, 49);
                WebActivity.this.overridePendingTransition(R.anim.anim_post_main_enter, R.anim.anim_web_exit);
            }

            @Override
            public void openPage(String url) {
            }

            @Override
            public void notifyToken(String token) {
                // Uses the same two-step registration-id lookup as onLoadComplete.
                PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
                String deviceToken = mPushAgent.getRegistrationId();
                if (deviceToken == null || deviceToken.trim().isEmpty()) {
                    deviceToken = PushAgent.getInstance(WebActivity.this).getRegistrationId();
                }
                if (deviceToken != null && deviceToken.trim().length() > 0) {
                    runScript("GetUmengToken(" + toJsString(deviceToken) + ")");
                }
            }

            // A blank code does nothing. Otherwise code becomes the push alias with an empty type,
            // push is enabled, a non-empty token is stored and used to fetch the mobile list, and
            // local user data is wiped when it belongs to another account.
            @Override
            public void openUmeng(String code, String token) {
                //编写用于友盟消息推送的入口，用于打开推送接口
                if (code != null && !code.trim().isEmpty()) {
                    PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
                    mPushAgent.setAlias(code, "", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                        }
                    });

                    mPushAgent.enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                        }
                    });

                    if (!TextUtils.isEmpty(token)) {
                        // commit writes the token synchronously before the list fetch starts.
                        getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE).edit().putString(AppConstants.KEY_TOKEN, token).commit();
                        fetchMobileList(token);
                    }

                   UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                    if (userInfo != null && !StringUtils.isEmpty(userInfo.getMobile())) {
                        // The wipe happens when code does not contain the stored mobile; for
                        // example, stored "222" and code "x_111" clear all four tables.
                        if (!code.contains(userInfo.getMobile())) {
                            LitePal.deleteAll(UserInfoLitepal.class);
                            LitePal.deleteAll(NoticeSettingLitepal.class);
                            LitePal.deleteAll(PostStageLitepal.class);
                            LitePal.deleteAll(CachePostStageLitepal.class);
                        }
                    }
                }
            }

            @Override
            public void destroyUmeng(String code) {
                //编写用于友盟消息推送的入口，用于注销推送接口
                if (code != null && !code.trim().isEmpty()) {
                    PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
                    String deviceToken = mPushAgent.getRegistrationId();
                    // The alias is built from the registration id, an underscore and code; for
                    // example, id "abc" and code "7" give "abc_7".
                    String aliasCode = deviceToken + "_" + code;
                    mPushAgent.deleteAlias(aliasCode, "", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                        }
                    });

                    mPushAgent.disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String s, String s1) {
                        }
                    });
                }
            }

            @Override
            public void openWeChat() {
                Intent intent = new Intent(WebActivity.this, WeChatShowActivity.class);
                // Shows a bundled image asset in the WeChat display screen.
                intent.putExtra("url", "file:///android_asset/wechat/weixin_activity.png");
                intent.putExtra("title", "");
                startActivity(intent);
            }

            @Override
            public void setVoiceSwitch(boolean isVoice) {
                // The page's switch state is passed to CallPhoneActivity as the isOpen extra.
                Intent intent = new Intent(WebActivity.this, CallPhoneActivity.class);
                intent.putExtra("isOpen", isVoice);
                startActivity(intent);
            }

            @Override
            public void logout(int logout) {
            }

            @Override
            public void postApp(String token) {
                // Started under request code 49 so its returned url is handled in
                // onActivityResult.
                Intent intent = new Intent(WebActivity.this, PostMainActivity.class);
                intent.putExtra("token", token);
                startActivityForResult(intent, 49);
                WebActivity.this.overridePendingTransition(R.anim.anim_post_main_enter, R.anim.anim_web_exit);
            }

            @Override
            public void showGuide() { //创建操作引导步骤
                // The guide screen receives the string-array resource id, not the strings
                // themselves.
                Intent intent = new Intent(WebActivity.this, OperaListActivity.class);
                intent.putExtra("resId", R.array.vue_useGuide);
                startActivity(intent);
            }

            @Override
            public void goBack() {

            }

            @Override
            public void createChat() {
            }

            @Override
            public void showCustomerRoster(String json) {
                // Only the "list" value is stored, as raw text under KEY_LIST; malformed JSON is
                // logged and the stored value is left unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("list")) {
                        getApplication().getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE).edit().putString(AppConstants.KEY_LIST, jsonObject.getString("list")).commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // A fixed 100% text zoom keeps the system font-size setting from scaling the page.
        webView.getSettings().setTextZoom(100);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Loads the bundled app's index page, starting at its #/User route.
        webView.loadUrl("file:///android_asset/dist/index.html#/User");
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Applies only on URLs containing "WXIntroduce" when an image is pressed;
                // returning false elsewhere leaves the long press to default handling.
                String urlStr = webView.getUrl();
                WebView.HitTestResult result = webView.getHitTestResult();
                int type = result.getType();
                if (urlStr != null && urlStr.contains("WXIntroduce") && type == WebView.HitTestResult.IMAGE_TYPE) {
                    String url = result.getExtra();
                    if (!TextUtils.isEmpty(url)) {
                        String[] split = url.split("dist");
                        if (split.length == 2) {
                            url = "dist" + split[1];
                        }
                    }
                    if (isImageFile(url)) {
                        SaveImageDialog mSaveImageDialog = new SaveImageDialog(WebActivity.this, url);
                        // The dialog receives this activity's handler, whose 1280 and 1285 cases
                        // read and save asset images.
                        mSaveImageDialog.setHandler(handler);
                        Window window = mSaveImageDialog.getWindow();
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        // With bottom gravity, y sets the dialog 20 px above the bottom edge of
                        // the screen.
                        layoutParams.y = 20;
                        window.setAttributes(layoutParams);
                        window.setGravity(Gravity.BOTTOM);
                        mSaveImageDialog.show();
                        return true;
                    }
                }
                return false;
            }
        });
    }

}
