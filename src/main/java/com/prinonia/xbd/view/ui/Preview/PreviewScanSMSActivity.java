/*
 * Lets the user type a waybill number, grabs the next camera preview frame as a photo of the
 * label, and sends both to a server. markTicket sends the number, and its reply comes back as a
 * Message on messageHandler: a record id, a conflict that needs an overwrite confirmation, or an
 * error. The main-thread handler then calls uploadImage, which fetches upload credentials and
 * passes the saved photo to uploadToOss. Network callbacks and worker code report only by posting
 * numbered messages, so view changes run on the handler. isProcessing gates the flow: while it is
 * set, preview frames are ignored and no new capture starts, and the success, failure and cancel
 * handlers clear it again.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.ui.camera.RecognResult;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.web.client.PromptSound;
import app.dialog.AlertDialog2;
import app.dialog.LoadingDialog;
import app.dialog.WriteTicketDialog;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.util.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;

/**
 * Receives preview frames through onPreviewFrame and camera events through the ScanResultListener
 * callbacks. It relies on the superclass for setFullScreenWindow and for the showToast it
 * overrides below.
 */
@Deprecated
public class PreviewScanSMSActivity extends SpeechActivity implements View.OnClickListener, ScanResultListener {
    /**
     * Here it serves only as one of the message codes cleared from messageHandler in onDestroy.
     */
    private static final int CAPTURE_REQUEST_CODE = 100;

    private Preview previewView = null;
    public RelativeLayout mainLayout;

    /**
     * Bitmap currently shown in previewImage. The handler recycles the old one before decoding a
     * new file, and onDestroy recycles the last.
     */
    private Bitmap previewBitmap = null;
    private ImageView previewImage;
    /**
     * Blocking progress dialog shown while a number is marked or its photo uploaded. It is
     * non-cancelable, so only the result handlers dismiss it.
     */
    private LoadingDialog loadingDialog3;
    /**
     * Set while a capture or server round trip is in progress. It is volatile because more than
     * one thread reads and writes it; the frame worker thread writes it too.
     */
    private volatile boolean isProcessing = false;

    private TextView ticketNoText;
    private ImageView flashImage;
    private TextView flashText;

    // 记录待拍照的运单号
    private boolean pendingCapture = false;
    /**
     * Number typed in the manual dialog. onPreviewFrame passes it to recognizeFrame with the first
     * frame after pendingCapture is set, then empties it.
     */
    private String pendingTicketNo = "";

    private void exitActivity() {
        this.finish();
    }

    /**
     * Must run after setContentView, since it looks up views from that layout. It registers this
     * activity as click listener for the back, start, torch, record list and manual entry buttons.
     * The loading dialog is created once and made non-cancelable, so a request cannot be abandoned
     * by tapping outside it.
     */
    private void initViews() {
        previewView = findViewById(R.id.activity_scan_phone_preview);
        mainLayout = findViewById(R.id.main_list);
        View startCamera = findViewById(R.id.startCameraBtn);
        View returnBtn = findViewById(R.id.ll_back);

        flashText = findViewById(R.id.splash);

        ticketNoText = findViewById(R.id.ticket_no);
        previewImage = findViewById(R.id.preview_group_scan_sms_iv_image);

        returnBtn.setOnClickListener(this);
        startCamera.setOnClickListener(this);
        findViewById(R.id.ll_splash).setOnClickListener(this);
        flashImage = findViewById(R.id.flash_img);
        findViewById(R.id.rl_scan_record).setOnClickListener(this);
        findViewById(R.id.write).setOnClickListener(this);
        if (loadingDialog3 == null) {
            loadingDialog3 = new LoadingDialog(this);
            loadingDialog3.setCanceledOnTouchOutside(false);
            loadingDialog3.setCancelable(false);
        }
    }

    /**
     * Plays prompt sounds: state 0 when a number is sent for marking, state 4 after a successful
     * upload. onDestroy releases it and sets it to null.
     */
    public PromptSound.Player voiceHelper;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                exitActivity();
                break;
            // The start button closes the screen, the same as back.
            case R.id.startCameraBtn:
                exitActivity();
                break;
            // Toggles the torch from the camera manager's current state. The label and icon then
            // offer the opposite action; with the torch just turned on, the text offers to turn it
            // off.
            case R.id.ll_splash:
                if (ScanCameraManager.peekInstance().isTorchOn()) {
                    ScanCameraManager.peekInstance().setTorch(false);
                    flashText.setText("打开闪光灯");
                    flashImage.setImageResource(R.drawable.icon_flash_light_on);
                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    flashText.setText("关闭闪光灯");
                    flashImage.setImageResource(R.drawable.icon_flash_light_off);
                }
                break;
            case R.id.rl_scan_record:
                // Opens the record list, forwarding the same token extra this screen was started
                // with.
                Intent intent = new Intent(this, PreviewSheetRecordActivity2.class);
                intent.putExtra("token", getIntent().getStringExtra("token"));
                startActivity(intent);
                break;
            case R.id.write:
                showManualInputDialog();
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so all message handling below
     * runs there. Network callbacks and the frame worker never touch views directly; they post
     * these codes instead.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PreviewScanSMSActivity.this == null || PreviewScanSMSActivity.this.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 200: // 上传面单图片
                    // msg.obj is the rid or yid from markTicket or from the overwrite dialog, and
                    // arg1 is its type. The file comes from whatever 502 last stored, not from a
                    // path carried in the message.
                    uploadImage(msg.obj.toString(), ticketImagePath, msg.arg1);
                    break;

                case 404: // 标记失败，弹窗提示错误信息
                    if (loadingDialog3 != null && loadingDialog3.isShowing()) {
                        loadingDialog3.dismiss();
                    }
                    // The dialog's confirm button clears ticketNo and isProcessing, so scanning
                    // can continue after an error.
                    showConfirmDialog(msg.obj.toString());
                    break;

                case 502: // 展示扫描的面单
                    // The old bitmap is detached from the ImageView before it is recycled, so the
                    // view never draws a recycled bitmap.
                    if (previewBitmap != null) {
                        previewImage.setImageResource(0);
                        if (!previewBitmap.isRecycled()) previewBitmap.recycle();
                        previewBitmap = null;
                    }

                    String filePath = msg.obj.toString();
                    previewBitmap = BitmapFactory.decodeFile(filePath);
                    if (previewBitmap != null) {
                        // ticketImagePath holds the path of the last image shown. Message 200
                        // passes it to uploadImage as the file to upload.
                        ticketImagePath = filePath;
                        previewImage.setImageBitmap(previewBitmap);
                    }
                    break;

                case 560: // 手动输入运单号，校验通过后等待拍照
                    String ticketNo = msg.obj.toString();
                    // Accepts any non-empty number of 8 or more characters: "12345678" passes,
                    // while "1234567" is rejected with a toast. Clearing isProcessing afterwards
                    // lets the next preview frame trigger the capture.
                    if (!TextUtils.isEmpty(ticketNo) && ticketNo.length() >= 8) {
                        pendingTicketNo = ticketNo;
                        pendingCapture = true;
                    } else {
                        pendingCapture = false;
                        pendingTicketNo = "";
                        showToast("不符合运单号要求");
                    }
                    isProcessing = false;
                    resetScan();
                    break;

                case 602: // 上传失败，提示并重置
                    if (loadingDialog3 != null && loadingDialog3.isShowing()) {
                        loadingDialog3.dismiss();
                    }
                    isProcessing = false;
                    // Clearing ticketNo lets the same number be marked again on the next attempt,
                    // instead of being skipped as a repeat in markTicket.
                    PreviewScanSMSActivity.this.ticketNo = "";
                    showToast(msg.obj.toString());
                    resetScan();
                    break;

                case 666: // 上传成功
                    if (loadingDialog3 != null && loadingDialog3.isShowing()) {
                        loadingDialog3.dismiss();
                    }
                    isProcessing = false;
                    // Success also reports state 4 to voiceHelper. voiceHelper is created in onCreate
                    // before scanning starts.
                    PreviewScanSMSActivity.this.ticketNo = "";
                    showToast(msg.obj.toString());
                    voiceHelper.notifyState(4);
                    resetScan();
                    break;

                case 999:// 展示识别的运单号
                    String str = msg.obj.toString();
                    // An empty number means the capture failed, so only the processing flag is
                    // released and a new capture can start. Otherwise the number is shown and
                    // sent, and isProcessing stays set until the server round trip ends.
                    if (TextUtils.isEmpty(str)) {
                        isProcessing = false;
                    } else {
                        ticketNoText.setText("运单号:" + str);
                        markTicket(str);
                    }
                    break;

                case 2000:// 显示覆盖确认的窗口
                    if (loadingDialog3 != null && loadingDialog3.isShowing()) {
                        loadingDialog3.dismiss();
                    }

                    // Built by markTicket's non-200 branch: the server's message, an optional rid
                    // (empty if absent) and the type in arg1.
                    Bundle bundle = msg.getData();
                    String message = bundle.getString("message");
                    String value = bundle.getString("rid");
                    int type = msg.arg1;
                    showOverwriteDialog(message, value, type);
                    break;

                case 20171225:  // 初始化失败
                    // Confirm closes the screen. The dialog cannot be dismissed by back or by an
                    // outside touch.
                    final AlertDialog2 dialog = new AlertDialog2(PreviewScanSMSActivity.this);
                    dialog.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    dialog.setAlertListener(new AlertDialog2.AlertListener() {

                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;

                case 7:  // 恢复识别
                    // Resumes only when the preview's callback handler exists and is not already
                    // decoding, so repeated 7 messages from the frame worker do nothing extra.
                    if (previewView != null
                            && previewView.getCallbackHandler() != null
                            && !previewView.getCallbackHandler().isDecoding()) {
                        previewView.getCallbackHandler().resumeDecoding();
                    }
                    break;

                case 6:  // 停止识别
                    // Same as case 7 in reverse: stops only if decoding is running.
                    if (previewView != null
                            && previewView.getCallbackHandler() != null
                            && previewView.getCallbackHandler().isDecoding()) {
                        previewView.getCallbackHandler().stopDecoding();
                    }
                    break;
            }
        }
    };

    /**
     * Sends the number to the marking endpoint and turns the reply into a handler message. If the
     * number equals ticketNo while isProcessing is set, the flag is cleared and no request is
     * made, so a number still recorded from an earlier attempt is not marked twice. The failure,
     * success and cancel paths reset ticketNo to "" to allow a retry.
     */
    private void markTicket(String tickNo) {
        if(ticketNo.equals(tickNo) && isProcessing) {
            isProcessing = false;
            return;
        }
        ticketNo = tickNo;
        voiceHelper.notifyState(0);
        if(!loadingDialog3.isShowing()) {
            loadingDialog3.show();
        }
        // A new client with 20 s connect, write and read timeouts is built on every call. The
        // request runs on OkHttp's background thread, and its callbacks only post messages.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        OkHttpClient client = builder.connectTimeout(20L, unit).writeTimeout(20L, unit).readTimeout(20L, unit).build();
        FormBody body = new FormBody.Builder().add("ticket_no", tickNo).build();
        client.newCall(new Request.Builder().url("https://api.parcel.example/api/mobile/record/changePullNumTwo")
                .addHeader("token", getIntent().getStringExtra("token")).addHeader("Content-Type", "application/json;charset=UTF-8")
                .post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 404;
                msg.obj = "标记失败";
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = messageHandler.obtainMessage();
                int code = response.code();
                String emptyRid = "";
                String errorMessage = "标记失败";
                // On HTTP 200, type 1 carries the id in "rid", type 3 in "yid", and any other type
                // gives an empty id. All of them go on to message 200; for example,
                // {"type":3,"yid":"Y1"} gives obj "Y1" and arg1 3.
                if (code == HttpURLConnection.HTTP_OK) {
                    String result = response.body().string();
                    try {
                        JSONObject object = new JSONObject(result);
                        int type = object.getInt("type");
                        if (type == 1) {
                            msg.obj = object.getString("rid");
                        } else if (type == 3) {
                            msg.obj = object.getString("yid");
                        } else {
                            msg.obj = "";
                        }
                        msg.arg1 = type;
                        msg.what = 200;
                    } catch (JSONException e) {
                        msg.what = 404;
                        msg.obj = "标记失败";
                    }
                } else {
                    // On a non-200 status, a body with "type" is a conflict the user may override
                    // (message 2000). Otherwise its "message", or the default text, is shown as an
                    // error. A body that is not JSON, or that has "type" but lacks "message",
                    // falls back to the default error.
                    String result = response.body().string();
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("type")) {
                            msg.arg1 = object.getInt("type");
                            Bundle bundle = new Bundle();
                            bundle.putString("rid", object.has("rid") ? object.getString("rid") : emptyRid);
                            bundle.putString("message", object.getString("message"));
                            msg.what = 2000;
                            msg.setData(bundle);
                        } else {
                            if (object.has("message")) {
                                errorMessage = object.getString("message");
                            }
                            msg.what = 404;
                            msg.obj = errorMessage;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = 404;
                        msg.obj = errorMessage;
                    }
                }
                messageHandler.sendMessage(msg);
            }
        });
    }
    /*
     *  覆盖确认对话框
     */
    private void showOverwriteDialog(String msg, final String recordId, final int type) {
        if (isFinishing()) return;
        final AlertDialog2 dialog = new AlertDialog2(this);
        dialog.setContent("提示", msg, "覆盖", "取消");
        dialog.setAlertListener(new AlertDialog2.AlertListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (loadingDialog3 != null && !loadingDialog3.isShowing()) {
                    loadingDialog3.show();
                }
                Message msg = messageHandler.obtainMessage(200);
                msg.obj = recordId;
                msg.arg1 = type;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
                ticketNo = "";
                isProcessing = false;
                resetScan();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Turns one preview frame into a saved, compressed JPEG and then submits currentTicketNo. It
     * returns at once if another capture or request is running. Otherwise it sets isProcessing,
     * which stays set until the server round trip ends or an empty-number 999 clears it.
     */
    private void recognizeFrame(byte[] data, int width, int height, String currentTicketNo) {
        if (isProcessing) {
            return;
        }
        isProcessing = true;
        // 本地保存当前帧
        YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvimage.compressToJpeg(new Rect(0, 0, width, height), 90, baos);
        byte[] rawImage = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, rawImage.length);
        if (bitmap != null) {
            // Turned 90 degrees to match the portrait orientation locked in onCreate.
            Bitmap rotatedBitmap = FileUtils2.rotateBitmap(90.0F, bitmap);
            if (rotatedBitmap != null) {
                String savePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Each capture overwrites the same scan_ticket.jpg in the app's external pictures
                // directory. The path of the compressed copy is the one shown and uploaded.
                final File recognFile = new File(savePath + "/scan_ticket.jpg");
                try {
                    FileOutputStream fos = new FileOutputStream(recognFile);
                    // The inner finally closes the stream even if compress or flush throws. The
                    // outer catch then marks the capture as failed by emptying the number.
                    try {
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    String newFilePath = FileUtils2.compressImage(recognFile.getAbsolutePath(), true);
                    Message msg = messageHandler.obtainMessage(502);
                    msg.obj = newFilePath;
                    messageHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    currentTicketNo = "";
                }
            }
            // Both bitmaps are recycled here whether or not saving succeeded; only the file on
            // disk is kept.
            if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) rotatedBitmap.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();

        // 502 is queued before 999, so the handler stores the new image path in ticketImagePath
        // before markTicket runs. The upload started later by 200 then sends this frame's file.
        // 999 is posted even when saving the frame failed; if writing the file failed it carries
        // an empty number, so nothing is marked.
        Message msg = messageHandler.obtainMessage(999);
        msg.obj = currentTicketNo;
        messageHandler.sendMessage(msg);
    }


    @Override
    public void onCameraReady() {
    }


    private void resetScan() {
    }

    @Override
    public void onRecognized(RecognResult result) {
    }

    /**
     * Locks portrait and builds the views. It creates the sound player before scanning starts,
     * because the success handler uses it. The camera manager is started with messageHandler, so
     * camera events arrive on the same handler. The preview restarts once camera permission is
     * granted, and a denial is passed to the shared denial handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setFullScreenWindow();
        setContentView(R.layout.activity_preview_scan_sms);
        // Makes sure the internal files directory exists.
        String tmpFilePath = this.getFilesDir().getPath();
        File test = new File(tmpFilePath);
        if (!test.exists()) {
            test.mkdirs();
        }
        initViews();
        voiceHelper = PromptSound.create(this);
        ScanCameraManager.startScanWithHandler(getApplication(), this, "", ScanPreviewMode.ScanPreviewMode0, messageHandler);
        CommonUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                previewView.restartPreview();
            }

            @Override
            public void onDenied(List list, String reason, boolean permanent) {
                PermissionCallbacks.onDenied(this, list, reason, permanent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.deleteTempImage();
        if(voiceHelper != null) {
            voiceHelper.release();
            voiceHelper = null;
        }
        if(messageHandler != null) {
            messageHandler.removeMessages(200);
            messageHandler.removeMessages(404);
            messageHandler.removeMessages(502);
            messageHandler.removeMessages(602);
            messageHandler.removeMessages(666);
            messageHandler.removeMessages(902);
            messageHandler.removeMessages(2000);
            messageHandler.removeMessages(560);
            messageHandler.removeMessages(4096);
            messageHandler.removeMessages(CAPTURE_REQUEST_CODE);
        }
        if(previewImage != null) {
            previewImage.setImageResource(0);
        }
        if(previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = null;
        loadingDialog3 = null;

        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.previewView.pausePreview();
        WakeLockUtil.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 扫码预览模式需要重置为ScanPreviewMode0
        ScanPreviewMode mode = ScanCameraManager.peekInstance().getPreviewMode();
        if (mode != ScanPreviewMode.ScanPreviewMode0) {
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode0);
        }
        this.previewView.restartPreview();
        WakeLockUtil.acquire2(this);
    }

    /*
     * 相同提示3秒内不重复显示
     */
    @Override
    public void showToast(final String msg) {
        long time = System.currentTimeMillis();
        if(lastToast.equals(msg) && time - lastToastTime <= 3000) {
            return;
        }
        lastToast = msg;
        lastToastTime = time;
        Toast.makeText(PreviewScanSMSActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    private String ticketNo = ""; // 当前识别的运单号
    /**
     * Text and time of the last toast shown, used by showToast's repeat filter.
     */
    private String lastToast = "";
    private long lastToastTime = 0;
    /*
     * 相机预览帧回调
     * byte[] data 当前帧数据
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isProcessing) {
            return;
        }
        // The size comes from the camera parameters because the byte array carries no dimensions,
        // and YuvImage needs them.
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (this.pendingCapture) {
            this.pendingCapture = false;
            // 直接拍照，不等待人工取景
            recognizeFrame(data, size.width, size.height, pendingTicketNo);
            this.pendingTicketNo = ""; // 清空待处理的运单号
        } else {
            ticketNoText.setText("运单号:");
        }
    }

    @Override
    public void onBackPressed() {
        this.exitActivity();
    }

    /**
     * Worker that handles the latest offered frame on its own thread. Its queue holds at most one
     * frame, so a slow worker skips frames instead of building a backlog. It stops when offered a
     * frame of one byte or less.
     */
    public class FrameRecognizerThread extends Thread {

        private ArrayBlockingQueue<byte[]> frameQueue;
        private int frameWidth;
        private int frameHeight;
        private String resultText;

        private FrameRecognizerThread() {
            frameQueue = new ArrayBlockingQueue<byte[]>(1);
            resultText = null;
        }


        /**
         * Clears any waiting frame before adding, so the newest one replaces it. For example,
         * offering A then B before run takes A leaves only B in the queue.
         */
        public void offerFrame(byte[] frame, int width, int height) {
            if (frameQueue.size() == 1) {
                frameQueue.clear();
            }
            frameQueue.add(frame);
            frameWidth = width;
            frameHeight = height;
        }

        public void requestStop() {
            // A one-byte buffer with -1 dimensions; run ends on any buffer of length 0 or 1.
            offerFrame(new byte[]{0}, -1, -1);
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // take blocks until either a frame or the stop buffer arrives.
                    byte[] frameBuf = frameQueue.take();

                    if (frameBuf.length <= 1) {
                        // 停止线程并返回
                        return;
                    }

                    // 通知恢复识别
                    if (messageHandler != null) {
                        // Posts message 7 to resume decoding for every frame taken, before the
                        // processing check.
                        messageHandler.sendEmptyMessage(7);
                    }

                    if (isProcessing) {
                        continue;
                    }

                    // When neither isMatched check passes, the frame is saved the same way as in
                    // recognizeFrame; otherwise resetScan is called.
                    if (!StringUtils.isMatched(null) && !PhoneUtils.isMatched(null)) {
                        // 本地保存当前帧
                        YuvImage yuvimage = new YuvImage(frameBuf, ImageFormat.NV21, frameWidth, frameHeight, null);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        yuvimage.compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), 90, baos);
                        byte[] rawImage = baos.toByteArray();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, rawImage.length);
                        if (bitmap != null) {
                            Bitmap rotatedBitmap = FileUtils2.rotateBitmap(90.0F, bitmap);
                            if (rotatedBitmap != null) {
                                String savePath = PreviewScanSMSActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                                final File recognFile = new File(savePath + "/scan_ticket.jpg");
                                try {
                                    FileOutputStream fos = new FileOutputStream(recognFile);
                                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    fos.flush();
                                    fos.close();

                                    String newFilePath = FileUtils2.compressImage(recognFile.getAbsolutePath(), true);
                                    Message msg = messageHandler.obtainMessage(502);
                                    msg.obj = newFilePath;
                                    messageHandler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) rotatedBitmap.recycle();
                        }
                        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();

                        // Marks processing after the frame is saved, then posts 999 behind the 502
                        // message.
                        isProcessing = true;
                        Message msg = messageHandler.obtainMessage(999);
                        msg.obj = null;
                        messageHandler.sendMessage(msg);
                    } else {
                        PreviewScanSMSActivity.this.resetScan();
                    }
                }
            } catch (Exception e) {
                // Any exception, including an interrupted take, ends the loop and the thread.
                e.printStackTrace();
                return;
            }
        }
    }


    /*
     * 上传面单到OSS
     */
    private void uploadToOss(final String filePath, String accessId, String url, String callback, String policy, String signature, String objName) {
        final File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The result of this build is not kept. The parts stay in the builder and go into the
        // final build below, where the file part is added last.
        builder.addFormDataPart("OSSAccessKeyId", accessId)
                .addFormDataPart("callback", callback)
                .addFormDataPart("policy", policy)
                .addFormDataPart("signature", signature)
                .addFormDataPart("key", objName)
                .build();
        MultipartBody requestBody = builder.setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "multipart/form-data")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = messageHandler.obtainMessage(602);
                msg.obj = "上传面单失败";
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // Only the status code is used, so the response is closed at once without reading
                // the body.
                response.close();

                Message msg = messageHandler.obtainMessage(code == HttpURLConnection.HTTP_OK ? 666 : 602);
                msg.obj = code == HttpURLConnection.HTTP_OK ? "上传面单成功" : "上传面单失败";
                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Empty until the first 502 message. An upload before then finds no file and posts 602.
     */
    private volatile String ticketImagePath = "";

    /*
     * 上传图片到接口
     */
    private void uploadImage(String rid, String image, int type) {
        final File ticketImage = new File(image);
        if (!ticketImage.exists()) {
            Message msg = messageHandler.obtainMessage(602);
            msg.obj = "上传失败";
            messageHandler.sendMessage(msg);
            return;
        }

        OkHttpClient client = new OkHttpClient.Builder().build();
        FormBody.Builder fb = new FormBody.Builder()
                .add("name", ticketImage.getName())
                .add("size", String.valueOf(ticketImage.length()))
                .add("type", "image/jpeg")
                .add("stype", "" + type)
                .add("ticket_no", this.ticketNo);
        if (type == 1) {
            fb.add("rid", rid);
        } else if (type == 3) {
            fb.add("yid", rid);
        }
        FormBody requesetBody = fb.build();
        Request request = new Request.Builder()
                .url("https://api.parcel.example/api/mobile/upload/ssmiandan")
                .addHeader("token", getIntent().getStringExtra("token"))
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .post(requesetBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = messageHandler.obtainMessage(602);
                msg.obj = "上传失败";
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = "";
                int code = response.code();
                if (code == HttpURLConnection.HTTP_OK) {
                    result = response.body().string();
                    try {
                        JSONObject object = new JSONObject(result);
                        // The credentials sit in a JSON string inside the "config" field, so it is
                        // parsed a second time. The object key is dir followed by savefile; for
                        // example, dir "a/" and savefile "b.jpg" give "a/b.jpg".
                        String ret = object.getString("config");
                        object = new JSONObject(ret);
                        String accessId = object.getString("accessid");
                        String url = object.getString("host");
                        String policy = object.getString("policy");
                        String signature = object.getString("signature");
                        String callback = object.getString("callback");
                        String dir = object.getString("dir");
                        String savefile = object.getString("savefile");
                        // Starts the storage upload from this callback thread; that upload's own
                        // callbacks report the final result.
                        uploadToOss(image, accessId, url, callback, policy, signature, dir + savefile);
                    } catch (Exception e) {
                        Message msg = messageHandler.obtainMessage(602);
                        msg.obj = "上传失败";
                        messageHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                    Message msg = messageHandler.obtainMessage(602);
                    msg.obj = "上传失败";
                    messageHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Shows the camera connection failure text with a confirm button that closes the screen. Back
     * and outside touches cannot dismiss it.
     */
    private void showConnectFailDialog() {
        if (isFinishing()) return;

        final AlertDialog2 dialog = new AlertDialog2(this);
        dialog.setContent("", getString(R.string.fail_to_contect_camcard), "确定", "");
        dialog.setAlertListener(new AlertDialog2.AlertListener() {

            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /*
     *  错误提示对话框
     */

    private void showConfirmDialog(String msg) {
        if (isFinishing()) return;

        final AlertDialog2 dialog = new AlertDialog2(this);
        dialog.setContent("提示", msg, "确认", "");
        dialog.setAlertListener(new AlertDialog2.AlertListener() {

            @Override
            public void onConfirm() {
                ticketNo = "";
                isProcessing = false;
                resetScan();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                PreviewScanSMSActivity.this.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sets isProcessing first so preview frames are ignored while the user types. Confirm passes
     * the number to message 560, which validates it and clears the flag; cancel clears the flag
     * directly.
     */
    private void showManualInputDialog() {
        isProcessing = true;

        final WriteTicketDialog dialog = new WriteTicketDialog(this);
        dialog.setWriteTicketListener(new WriteTicketDialog.WriteTicketListener() {
            @Override
            public void onConfirm(String ticketNo) {
                Message msg = messageHandler.obtainMessage(560);
                msg.obj = ticketNo;
                messageHandler.sendMessage(msg);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                isProcessing = false;
                resetScan();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
