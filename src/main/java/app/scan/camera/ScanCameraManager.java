/*
 * Keeps one shared camera session for barcode scanning: it opens and configures the back camera,
 * computes a framing rectangle in screen pixels and its scaled copy in preview-frame coordinates,
 * and crops, rotates or shrinks YUV preview frames to that region. startScanWithHandler must run
 * first, since it creates the singleton and configures the zxing reader and zbar scanner.
 * openCamera then opens the camera and starts a background thread that sets up either ScanEngine
 * or an ML Kit client, depending on the preview mode. The engines, the handler and decodeStatus
 * are static or shared across threads; decodeStatus 0 means an engine is ready. The framing-rect
 * caches are cleared by setPreviewMode.
 */
package app.scan.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.prinonia.xbd.App;
import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.scan.MLKitTrickery;

import app.scan.ScanEngine;
import com.google.zxing.MultiFormatReader;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/**
 * 管理相机的打开、预览、对焦和取景框的计算，并初始化各个扫码引擎（zxing、zbar、ML Kit 等）。
 */
public class ScanCameraManager {

    /**
     * Used as the message 'what' posted to resultHandler when a background engine setup ends with
     * decodeStatus non-zero; arg1 carries that status.
     */
    public final static int MESSAGE_DECODE_SUCCEEDED = 20171225;

    public final static int VALUE_FOUR = 4;
    public final static int VALUE_FIVE = 5;
    public final static int VALUE_SIX = 6;
    public final static int VALUE_SEVEN = 7;
    public final static int VALUE_EIGHT = 8;
    public final static int VALUE_NINE = 9;
    public final static int VALUE_HUNDRED = 100;

    /**
     * Parsed once at class load from the string form of the platform SDK level.
     */
    public final static int SDK_VERSION;
    private static final String TAG = "f";

    static {
        int sdkInt;
        try {
            sdkInt = Integer.parseInt(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            // 无法解析时按最新版本处理
            sdkInt = 10000;
        }
        SDK_VERSION = sdkInt;
    }

    /**
     * Created lazily by startScanWithHandler; getInstance and peekInstance return null before
     * that, and nothing here sets it back to null.
     */
    private static ScanCameraManager instance;
    /**
     * Static, but assigned in the private constructor, which only runs once when the singleton is
     * created.
     */
    private static CameraConfigManager configManager;
    private static MultiFormatReader zxingReader;
    private static BarcodeScanner mlKitScanner;
    private static ImageScanner zbarScanner;
    /**
     * Created on a background thread while holding the ScanCameraManager.class lock, so concurrent
     * setups create it only once; release() sets it back to null.
     */
    private static ScanEngine decoder;

    private final Context context;
    /**
     * When true, each frame needs a new requestPreviewFrame call, because a one-shot callback
     * fires only once.
     */
    private final boolean useOneShotPreview;
    private final PreviewFrameCallback previewCallback;
    private final AutoFocusCallbackHandler autoFocusCallback;
    /**
     * Decides the frame geometry and which engine openCamera starts; it must be non-null before
     * the compute methods run, because a switch on a null enum throws NullPointerException.
     */
    private ScanPreviewMode previewMode;  //预览的模式

    private Camera camera;
    private String encoding;
    /**
     * framingRect is in screen pixels and framingRectInPreview is in preview-frame pixels; both
     * are lazy caches that only setPreviewMode clears.
     */
    private Rect framingRect;
    private Rect framingRectInPreview;

    private boolean previewing;  // 是否正在预览？
    private boolean configured; // 相机是否已配置？

    /**
     * Only stored and returned here; nothing in this class reads it for its own math.
     */
    private int orientation = 1;  //摄像头旋转度

    /**
     * 视图距离屏幕顶部的偏移量
     */
    private int framingOffset;

    private static Handler resultHandler;
    private byte[] rectYuv = null;  // 共用，若在多线程中使用需要考虑是否加锁
    private byte[] rotatedYuv = null;  // 共用，若在多线程中使用需要考虑是否加锁

    private static String scanKey = "";
    /**
     * 0 means an engine is ready. -99999 means setup has not run yet, and release() sets -9999;
     * other values come from ScanEngine.init. It is volatile because background threads write it
     * and other threads read it in isReady.
     */
    private volatile int decodeStatus = -99999;

    private ScanCameraManager(Context context) {
        this.context = context;
        configManager = new CameraConfigManager(context);
        // SDK 3 及以下使用 setPreviewCallback，更高版本使用 setOneShotPreviewCallback
        useOneShotPreview = Integer.parseInt(Build.VERSION.SDK) > 3;
        previewCallback = new PreviewFrameCallback(configManager, useOneShotPreview);
        autoFocusCallback = new AutoFocusCallbackHandler();
    }

    /**
     * Passes a null handler, so a failed engine setup posts no message.
     */
    public static void startScan(Context context, Activity activity, String defaultEncoding, ScanPreviewMode previewMode) {
        startScanWithHandler(context, activity, defaultEncoding, previewMode, null);
    }

    /**
     * resultHandler is replaced on every call. The zxing hints and the encoding are set only when
     * the singleton is first created, so later calls only refresh the preview mode and read the
     * config again. Any exception is printed and swallowed.
     */
    public static void startScanWithHandler(Context context, Activity activity, String defaultEncoding, ScanPreviewMode previewMode, Handler handler) {
        try {
            ScanCameraManager.resultHandler = handler;
            App.getInstance();
            // The list is matched by substring, so separators and order do not matter; for example
            // "EAN_13,CODE_128" enables exactly those two zxing formats.
            String encodeTypeList = App.getConfig("KDY_BARCODE_ENCODETYPELIST", "");
            if (instance == null) {
                instance = new ScanCameraManager(context);
                instance.framingOffset = 0; // 视图距离屏幕顶部的偏移量
                zxingReader = new MultiFormatReader();
                Hashtable<DecodeHintType, Object> hints = new Hashtable<>(3);
                Vector<BarcodeFormat> decodeFormats = new Vector<>();

                // With no configured list, zxing gets nine default formats.
                if (TextUtils.isEmpty(encodeTypeList)) {
                    decodeFormats.add(BarcodeFormat.CODE_128);
                    decodeFormats.add(BarcodeFormat.CODE_39);
                    decodeFormats.add(BarcodeFormat.UPC_A);
                    decodeFormats.add(BarcodeFormat.UPC_E);
                    decodeFormats.add(BarcodeFormat.EAN_13);
                    decodeFormats.add(BarcodeFormat.EAN_8);
                    decodeFormats.add(BarcodeFormat.RSS_14);
                    decodeFormats.add(BarcodeFormat.CODE_93);
                    decodeFormats.add(BarcodeFormat.ITF);
                } else {
                    if (encodeTypeList.indexOf(BarcodeFormat.CODE_128.name()) >= 0) {
                        decodeFormats.add(BarcodeFormat.CODE_128);
                    }
                    if (encodeTypeList.indexOf(BarcodeFormat.CODE_39.name()) >= 0) {
                        decodeFormats.add(BarcodeFormat.CODE_39);
                    }
                    if (encodeTypeList.indexOf(BarcodeFormat.CODE_93.name()) >= 0) {
                        decodeFormats.add(BarcodeFormat.CODE_93);
                    }
                    if (encodeTypeList.indexOf(BarcodeFormat.UPC_A.name()) >= 0) {
                        decodeFormats.add(BarcodeFormat.UPC_A);
                    }
                    if (encodeTypeList.indexOf(BarcodeFormat.UPC_E.name()) >= 0) {
                        decodeFormats.add(BarcodeFormat.UPC_E);
                    }
                    if (encodeTypeList.indexOf(BarcodeFormat.EAN_13.name()) >= 0) {
                        decodeFormats.add(BarcodeFormat.EAN_13);
                    }
                    if (encodeTypeList.indexOf(BarcodeFormat.EAN_8.name()) >= 0) {
                        decodeFormats.add(BarcodeFormat.EAN_8);
                    }
                    if (encodeTypeList.indexOf(BarcodeFormat.RSS_14.name()) >= 0) {
                        decodeFormats.add(BarcodeFormat.RSS_14);
                    }
                    if (encodeTypeList.indexOf(BarcodeFormat.ITF.name()) >= 0) {
                        decodeFormats.add(BarcodeFormat.ITF);
                    }
                }

                // POSSIBLE_FORMATS limits the zxing reader to the formats collected above.
                hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
                // Kept for openCamera, which passes it to setDesiredParameters.
                instance.encoding = defaultEncoding;
                zxingReader.setHints(hints);
            }

            // Has no effect after the first call, because the zbar scanner is only built while it
            // is null.
            initZbarScanner(encodeTypeList);

            // Also drops both cached rectangles, so the next framing query recomputes them for the
            // new mode.
            instance.setPreviewMode(previewMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives the frame's top edge as a fixed dp offset per mode, converted to pixels. Full screen
     * starts at 0, and modes not listed fall back to 120 dp.
     */
    private int computeFrameTop() {
        int top;
        
        switch (previewMode) {
            case ScanPreviewMode0:
                top = DisplayUtil.dpToPx(context, 150F);
                break;
            case ScanPreviewMode1:
                top = DisplayUtil.dpToPx(context, 160F);
                break;
            case ScanPreviewMode2:
                top = DisplayUtil.dpToPx(context, 125F);
                break;
            case ScanPreviewMode4:
                top = DisplayUtil.dpToPx(context, 120F);
                break;
            case ScanPreviewMode5:
                top = DisplayUtil.dpToPx(context, 115F);
                break;
            case ScanPreviewMode6:
                top = DisplayUtil.dpToPx(context, 85F);
                break;
            case ScanPreviewMode3:
                top = DisplayUtil.dpToPx(context, 40F);
                break;
            case ScanPreviewModeFullScreen:
                top = 0;
                break;
            default:
                top = DisplayUtil.dpToPx(context, 120F);
                break;
        }
        return top;
    }

    private int computeFrameWidth(Point screenResolution, ScanPreviewMode previewMode) {
        // Multiplying before dividing keeps precision; for example 1080 * 5 / 8 = 675 in the
        // default branch.
        int width = screenResolution.x * 5 / 8;
        switch (previewMode) {
            case ScanPreviewMode0:
                width = screenResolution.x * 5 / 6;
                break;
            case ScanPreviewMode1:
                width = screenResolution.x * 5 / 6;
                break;
            case ScanPreviewMode2:
                width = screenResolution.x * 5 / 6;
                break;
            case ScanPreviewMode3:
                width = screenResolution.x - DisplayUtil.dpToPx(context, 20F) * 2;
                break;
            case ScanPreviewMode4:
                width = screenResolution.x * 5 / 6;
                break;
            case ScanPreviewMode5:
                width = screenResolution.x * 5 / 6;
                break;
            case ScanPreviewMode6:
                width = screenResolution.x * 5 / 6;
                break;
            case ScanPreviewModeFullScreen:
                width = screenResolution.x;
                break;
            default:
                // Only modes without their own case are capped. A 1440 px wide screen gives 900,
                // which is cut to 675, while modes 0–2 and 4–6 take 5/6 with no cap (1080 gives
                // 900).
                if (width > 675) {
                    width = 675;
                }
                break;
        }
        return width;
    }

    /**
     * Skips all work once decodeStatus is already 0. If the SCAN_KEY meta-data cannot be read,
     * NameNotFoundException or a NullPointerException (when there is no meta-data) reaches
     * openCamera, which releases the camera and returns false.
     */
    private static void startKeyVerification(final Context context) throws PackageManager.NameNotFoundException {

        if (instance.decodeStatus != 0) {
            // 如果scanKey为空则从manifest.xml中取出scanKey
            if (TextUtils.isEmpty(scanKey)) {
                scanKey = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA)
                        .metaData.getString("SCAN_KEY");
                String mPhoneNumScanKey = "mPhoneNumScanKey:" + scanKey;
            }

            // Engine setup runs off the caller's thread. The class lock serialises setups, so two
            // openCamera calls cannot both create a decoder.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (ScanCameraManager.class) {
                        if (ScanCameraManager.getDecoder() == null) {
                            ScanCameraManager.setDecoder(new ScanEngine());
                        }

                        ScanCameraManager.setScanKey("YOUR_SCAN_KEY");
                        // The value returned by init becomes decodeStatus, so isReady turns true
                        // only when init returns 0.
                        ScanCameraManager.setDecodeStatus(ScanCameraManager.getInstance()
                                , ScanCameraManager.getDecoder().init(App.getInstance(), ScanCameraManager.getScanKey()));

                        // 初始化失败时通知处理者
                        if ((ScanCameraManager.getDecodeStatus(ScanCameraManager.getInstance()) != 0)
                                && ScanCameraManager.getResultHandler() != null) {
                            // Sent only on failure and only if a handler was given; the receiver
                            // reads the failing status from arg1.
                            Message message = ScanCameraManager.getResultHandler().obtainMessage();
                            message.what = ScanCameraManager.MESSAGE_DECODE_SUCCEEDED;
                            message.arg1 = ScanCameraManager.getDecodeStatus(ScanCameraManager.getInstance());
                            ScanCameraManager.getResultHandler().sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Runs once per process while zbarScanner is null, so a changed type list only affects zxing
     * on a fresh singleton, and not even then once zbar exists.
     */
    private static void initZbarScanner(String encodeTypeList) {
        if (zbarScanner == null) {
            zbarScanner = new ImageScanner();
            // A density of 3 makes zbar scan every third pixel line in each direction, which
            // trades accuracy for speed.
            zbarScanner.setConfig(0, Config.X_DENSITY, 3);
            zbarScanner.setConfig(0, Config.Y_DENSITY, 3);
            // Symbol 0 applies the setting to every symbology, so all are disabled first and then
            // only the listed ones are enabled.
            zbarScanner.setConfig(0, Config.ENABLE, 0);

            // An empty list enables CODE128 alone. The list branch maps seven formats; RSS_14 and
            // ITF have no zbar mapping here.
            if (TextUtils.isEmpty(encodeTypeList)) {
                zbarScanner.setConfig(Symbol.CODE128, Config.ENABLE, 1);
            } else {
                if (encodeTypeList.indexOf(BarcodeFormat.CODE_128.name()) >= 0) {
                    zbarScanner.setConfig(Symbol.CODE128, Config.ENABLE, 1);
                }

                if (encodeTypeList.indexOf(BarcodeFormat.CODE_39.name()) >= 0) {
                    zbarScanner.setConfig(Symbol.CODE39, Config.ENABLE, 1);
                }

                if (encodeTypeList.indexOf(BarcodeFormat.CODE_93.name()) >= 0) {
                    zbarScanner.setConfig(Symbol.CODE93, Config.ENABLE, 1);
                }

                if (encodeTypeList.indexOf(BarcodeFormat.UPC_A.name()) >= 0) {
                    zbarScanner.setConfig(Symbol.UPCA, Config.ENABLE, 1);
                }

                if (encodeTypeList.indexOf(BarcodeFormat.UPC_E.name()) >= 0) {
                    zbarScanner.setConfig(Symbol.UPCE, Config.ENABLE, 1);
                }

                if (encodeTypeList.indexOf(BarcodeFormat.EAN_13.name()) >= 0) {
                    zbarScanner.setConfig(Symbol.EAN13, Config.ENABLE, 1);
                }

                if (encodeTypeList.indexOf(BarcodeFormat.EAN_8.name()) >= 0) {
                    zbarScanner.setConfig(Symbol.EAN8, Config.ENABLE, 1);
                }
            }
        }
    }

    /**
     * Used for full-screen mode instead of the key-based engine. The client is built once under
     * the class lock; an exception while building it is swallowed and leaves the client null,
     * which sends the failure path below.
     */
    private static void startMlKitDecode() {
        // 若初始化成功则不再初始化
        if (instance.decodeStatus != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MLKitTrickery.initialize();
                    BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                                    .setBarcodeFormats(1)
                                    .build();
                    try {
                        synchronized (ScanCameraManager.class) {
                            if (ScanCameraManager.getMlKitScanner() == null) {
                                ScanCameraManager.setMlKitScanner(BarcodeScanning.getClient(options));
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Success is judged only by whether a client exists, so a client left over
                    // from an earlier run also sets the status to 0.
                    if (ScanCameraManager.getMlKitScanner() != null) {
                        ScanCameraManager.setDecodeStatus(ScanCameraManager.getInstance(), 0);
                    } else {
                        // 若初始化失败则通知处理者
                        if (ScanCameraManager.getResultHandler() != null) {
                            Message message = ScanCameraManager.getResultHandler().obtainMessage();
                            message.what = ScanCameraManager.MESSAGE_DECODE_SUCCEEDED;
                            // The posted status is whatever non-zero value decodeStatus already
                            // held, for example -99999 on first use.
                            message.arg1 = ScanCameraManager.getDecodeStatus(ScanCameraManager.getInstance());
                            ScanCameraManager.getResultHandler().sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 扫描引擎是否初始化成功判断
     *
     * @return 初始化成功（状态为0）返回true
     */
    public static boolean isReady() {
        return instance != null && instance.decodeStatus == 0;
    }

    /**
     * Used when openCamera fails. It clears configured so the next open re-reads the camera
     * parameters, and it ignores RuntimeException from release so the cleanup always finishes.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.release();
            } catch (RuntimeException re) {
            }
            camera = null;
        }

        configured = false;
        previewing = false;
    }


    public ScanPreviewMode getPreviewMode() {
        return previewMode;
    }

    public Rect getCachedFramingRect() {
        return framingRect;
    }

    public boolean isContinuousFocus() {
        return configManager.isContinuousFocus();
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * A null camera, a null flash mode or a failing getParameters all land in the catch and give
     * false.
     */
    public boolean isTorchOn() {
        boolean result = false;
        try {
            Camera camera1 = camera;
            result = camera1.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 判断是否是无相机预览模式
     *
     * @param mode
     * @return
     */
    public boolean isNoPreviewMode(ScanPreviewMode mode) {
        return mode == ScanPreviewMode.ScanPreviewModeNone;
    }

    public static BarcodeScanner getMlKitScanner() {
        return mlKitScanner;
    }


    /**
     * Returns the value just stored, matching the other static setters.
     */
    public static BarcodeScanner setMlKitScanner(BarcodeScanner mlKitScanner) {
        return ScanCameraManager.mlKitScanner = mlKitScanner;
    }

    public static ScanCameraManager getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException if passed null; the background threads pass getInstance(), which
     * is set before openCamera can run.
     */
    public static int getDecodeStatus(ScanCameraManager instance) {
        return instance.decodeStatus;
    }

    public static int setDecodeStatus(ScanCameraManager instance, int decodeStatus) {
        instance.decodeStatus = decodeStatus;
        return decodeStatus;
    }

    public static Handler getResultHandler() {
        return resultHandler;
    }

    public static ScanEngine getDecoder() {
        return decoder;
    }

    public static ScanEngine setDecoder(ScanEngine decoder) {
        return ScanCameraManager.decoder = decoder;
    }

    public static String getScanKey() {
        return scanKey;
    }

    public static String setScanKey(String scanKey_) {
        scanKey = scanKey_;
        return scanKey_;
    }

    /**
     * Returns the same ML Kit client as getMlKitScanner.
     */
    public static BarcodeScanner getBarcodeScanner() {
        return mlKitScanner;
    }

    /**
     * Same result as getInstance; it never creates the singleton.
     */
    public static ScanCameraManager peekInstance() {
        return instance;
    }

    public static CameraConfigManager getConfigManager() {
        return configManager;
    }

    public static ScanEngine getDecoderHelper() {
        return decoder;
    }

    public static ImageScanner getZbarScanner() {
        return zbarScanner;
    }

    /**
     * 返回计算出的取景框的高度
     *
     * @param screenResolution 屏幕尺寸
     * @param previewMode      扫描信息显示的模式
     * @return
     */
    public int computeFrameHeight(Point screenResolution, ScanPreviewMode previewMode) {
        // Modes with no case of their own get one tenth of the screen height, and then the 96–384
        // clamp below. For example, 2340 px gives 234 and 800 px gives 80, which is raised to 96.
        int height = screenResolution.y / 10;
        switch (previewMode) {
            case ScanPreviewMode0:
                height = DisplayUtil.dpToPx(context, 100F);
                break;
            case ScanPreviewMode1:
                height = DisplayUtil.dpToPx(context, 100F);
                break;
            case ScanPreviewMode2:
                height = DisplayUtil.dpToPx(context, 100F);
                break;
            case ScanPreviewMode3:
                height = DisplayUtil.dpToPx(context, 100F);
                break;
            case ScanPreviewMode4:
                height = DisplayUtil.dpToPx(context, 100F);
                break;
            case ScanPreviewMode5:
                height = DisplayUtil.dpToPx(context, 100F);
                break;
            case ScanPreviewMode6:
                height = DisplayUtil.dpToPx(context, 100F);
                break;
            case ScanPreviewModeNone:
                height = DisplayUtil.dpToPx(context, 100F);
                break;
            // Full screen returns before the clamp, so it is the only mode whose height can leave
            // the 96–384 range.
            case ScanPreviewModeFullScreen:
                // 全屏模式直接返回屏幕高度，不做限制
                return screenResolution.y;
            default:
                break;
        }

        // Every path except full screen is clamped; a 100 dp value that converts to 400 px is cut
        // to 384.
        if (height < 96) {
            height = 96;
        }

        if (height > 384) {
            height = 384;
        }

        return height;
    }

    /**
     * Does nothing unless the camera is open and previewing. The handler and message code are
     * stored in the callback, which delivers the next frame to them.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            // In one-shot mode the caller must call this again after each delivered frame, or no
            // further frames arrive.
            if (useOneShotPreview) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void restartPreview() {
        if (camera != null && previewing) {
            camera.startPreview();
        }
    }

    /**
     * 释放相机和扫描设备
     */
    public void release() {
        // Static engines are released too, so the next openCamera must set them up again.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        if (mlKitScanner != null) {
            mlKitScanner.close();
            mlKitScanner = null;
        }
        // A non-zero status makes isReady false, and lets startKeyVerification and
        // startMlKitDecode run their setup again. The zxing reader and the zbar scanner are kept.
        decodeStatus = -9999;
    }

    /**
     * 设置当前预览的模式
     *
     * @param previewMode
     */
    public void setPreviewMode(ScanPreviewMode previewMode) {
        // Clearing both caches matters because getFramingRect, buildFramingRect and the preview
        // variants only compute while their cache is null.
        this.previewMode = previewMode;
        framingRect = null;
        framingRectInPreview = null;
    }

    /**
     * 缩小一张YUV420图像
     *
     * @param yuvimage     原始YUV图像
     * @param scale_iSmall 缩小倍数，不是偶数时按2处理
     * @return 缩小后的图像
     */
    public byte[] downscaleYuv420(byte[] yuvimage, int xIn, int yIn, int scale_iSmall) {
        String TAG = "[scaleYuv420Smaller] ";
        String mLog = TAG + "receiving image with " + xIn + "x" + yIn;
        // 检查缩放器值是否有效:
        int iScale = scale_iSmall % 2 != 0 ? 2 : scale_iSmall;
        // 准备图像
        byte[] outBytes;
        long client_startMs = System.currentTimeMillis();
        // Output is one Y sample per iScale×iScale block plus half that again for chroma. For
        // 640×480 at scale 4: 640/4*480/4*3/2 = 28800 bytes. A scale of 0 passes the even test and
        // then throws ArithmeticException here.
        int lengthOut = xIn / iScale * yIn / iScale * 3 / 2;
        outBytes = new byte[lengthOut];
        int xOut = 0;
        // 减少大小
        // Y 分量
        int xOutInt = 0;
        // Nearest-sample shrink: it takes the top-left pixel of each block with no averaging.
        // 640×480 at scale 4 gives 160×120 = 19200 Y bytes.
        for (int yInInt = 0; yInInt < yIn; yInInt += iScale) {
            for (int xInInt = 0; xInInt < xIn; xInInt += iScale) {
                xOutInt = yInInt * xIn + xInInt;
                // 计数步骤以填充 Y 值
                outBytes[xOut] = yuvimage[xOutInt];
                xOut++;
            }
        }
        // UV 分量，每次取两个字节
        int yInUOffset = xIn * yIn;
        // Chroma is read as interleaved byte pairs, rows stepping by iScale and columns by
        // 2*iScale; at 640×480, scale 4, that is 60 rows × 80 pairs = 9600 bytes, filling the rest
        // of the 28800.
        for (int count_y = 0; count_y < yIn / 2; count_y += iScale) {
            for (int count_x = 0; count_x < xIn; count_x += iScale * 2) {
                // 用于填充 U/V 值的  步骤
                xOutInt = yInUOffset + count_y * xIn + count_x;
                // The bounds checks stop writes past the output when the sizes do not divide
                // evenly.
                if (xOut < outBytes.length) {
                    outBytes[xOut] = yuvimage[xOutInt];
                    xOut++;
                }
                if (xOut < outBytes.length) {
                    outBytes[xOut] = yuvimage[xOutInt + 1];
                    xOut++;
                }
            }
        }
        String mLog2 = TAG + "Rescaled YUV420 in " + (System.currentTimeMillis() - client_startMs) + "ms";
        return outBytes;
    }

    /**
     * 打开/关闭闪光灯
     *
     * @param enable
     */
    public void setTorch(boolean enable) {
        // Exceptions from getting or setting parameters are printed and not rethrown, so the
        // caller cannot tell whether the torch changed.
        if (camera != null) {
            try {
                Camera.Parameters mParameters = camera.getParameters();
                if (mParameters != null) {
                    CameraConfigManager.setTorch(mParameters, enable);
                    camera.setParameters(mParameters);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 摄像头方向
     *
     * @param orientation
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void startPreview() {
        Camera theCamera = camera;
        // The previewing flag stops a second startPreview on a camera that is already running.
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
        }
    }

    /**
     * 标记预览已停止，之后不再请求预览帧和自动对焦。
     */
    public void stopPreview() {
        previewing = false;
        Camera theCamera = camera;
    }

    /**
     * 拍照
     *
     * @param shutterCallback
     * @param rawCallback
     * @param jpegCallback
     */
    public void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback rawCallback, Camera.PictureCallback jpegCallback) {
        Camera theCamera = camera;
        if (theCamera != null) {
            theCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
        }
    }

    /**
     * 以指示的的相机参数打开驱动程序（若驱动程序事先未打开）
     *
     * @param holder The SurfaceHolder to attach the camera to
     * @return 如果初始化成功返回true,否则释放相机并返回false
     */
    public boolean openCamera(SurfaceHolder holder) {

        try {
            // The camera is opened only once per session. Later calls skip straight to engine
            // setup, and findBackCamera chooses which camera to open.
            if (camera == null) {
                camera = Camera.open(CameraConfigManager.findBackCamera());
                camera.setPreviewDisplay(holder);
                camera.addCallbackBuffer(null);
                // configured makes initFromCameraParameters run once per opened camera, until
                // releaseCamera resets it.
                if (!configured) {
                    configured = true;
                    configManager.initFromCameraParameters(camera);
                }
                // Applied on every fresh open, using the encoding saved by the first
                // startScanWithHandler.
                configManager.setDesiredParameters(camera, encoding);
            }

            // The photo-only modes start no decoder. Full screen uses ML Kit, and every other mode
            // uses the key-based ScanEngine; both setups return at once if decodeStatus is already
            // 0.
            if (ScanPreviewMode.ScanPreviewModeOnlyTakePhoto != previewMode &&
                    ScanPreviewMode.ScanPreviewModeOnlyGetPhotoFrame != previewMode) {

                if (ScanPreviewMode.ScanPreviewModeFullScreen == previewMode) {
                    startMlKitDecode();
                } else {
                    startKeyVerification(context);
                }
            }

            return true;
        } catch (IOException | PackageManager.NameNotFoundException | RuntimeException ex) {
            // Any failure in the steps above, including Camera.open throwing, leaves no half-open
            // camera behind.
            releaseCamera();
            return false;
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        String log = "requestAutoFocus: " + previewing + " " + message;
        // Runs only while previewing. A RuntimeException from autoFocus is ignored, so a failed
        // focus request sends no message.
        if (camera != null && previewing) {
            try {
                autoFocusCallback.setHandler(handler, message);
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException re) {
            }
        }
    }

    public Rect getFocusArea() {
        Rect rect = getFramingRectInPreview();
        Rect focusArea = new Rect();
        Point cameraResolution = configManager.getCameraResolution();

        // Camera focus areas use a fixed -1000..1000 square for the whole view, so full screen
        // focuses everywhere.
        if (previewMode == ScanPreviewMode.ScanPreviewModeFullScreen) {
            focusArea.set(-1000, -1000, 1000, 1000);
        } else {
            // The centre of the preview-space frame is mapped into -1000..1000. For a 1920×1080
            // camera and centre (540, 960): x = 540*2000/1920 - 1000 = -438, y = 960*2000/1080 -
            // 1000 = 777, giving the area (-538, 677, -338, 877).
            int x_center = (rect.left + rect.right) / 2;
            int y_center = (rect.top + rect.bottom) / 2;

            x_center = (x_center * 2000 / cameraResolution.x) - 1000;
            y_center = (y_center * 2000 / cameraResolution.y) - 1000;

            int delta = 100;
            focusArea.set(
                    clamp(x_center - delta, -1000, 1000),
                    clamp(y_center - delta, -1000, 1000),
                    clamp(x_center + delta, -1000, 1000),
                    clamp(y_center + delta, -1000, 1000));
        }

        return focusArea;
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * 取景框换算到相机预览图像坐标后的区域。
     *
     * @return {@link Rect} 至应该识别的图像
     */
    public Rect getFramingRectInPreview() {
        // The screen rectangle is copied before scaling, so the cached screen framingRect is not
        // changed. It throws NullPointerException if getFramingRect returns null because the
        // camera is not open yet.
        if (framingRectInPreview == null) {
            Rect framingRect = new Rect(getFramingRect());
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            String a = "getFramingRectInPreview cameraResolution: " + cameraResolution;
            String a2 = "getFramingRectInPreview screenResolution: " + screenResolution;

            // 考虑到横竖屏幕的区别,有可能画面预览方向是按照竖屏处理,也有可能是按照横屏处理
            // 这里取到最大的宽高值,防止部分数据截掉
            int imageHeight = 0;
            // imageHeight takes the longer camera side and scan_window_width the shorter. This
            // matches a portrait screen over a landscape sensor, whatever way the resolution is
            // reported.
            if (cameraResolution.x > cameraResolution.y) {
                imageHeight = cameraResolution.x;
            } else {
                imageHeight = cameraResolution.y;
            }
            // 计算画面又要要截取数据区域
            int scan_window_width = 0;
            if (cameraResolution.x >= cameraResolution.y) {
                scan_window_width = cameraResolution.y;
            } else {
                scan_window_width = cameraResolution.x;
            }

            // The horizontal edges scale by the short side over screen width, and the vertical
            // edges by the long side over screen height. With a 1920×1080 camera and a 1080×2340
            // screen, top 360 → 360*1920/2340 = 295 and bottom 660 → 541, while left and right
            // stay unchanged.
            framingRect.left = framingRect.left * scan_window_width / screenResolution.x;
            framingRect.right = framingRect.right * scan_window_width / screenResolution.x;
            // framingOffset is added before scaling, so it is in screen pixels.
            framingRect.top = (framingRect.top + framingOffset) * imageHeight / screenResolution.y;
            framingRect.bottom = (framingRect.bottom + framingOffset) * imageHeight / screenResolution.y;

            framingRectInPreview = framingRect;
        }

        return framingRectInPreview;
    }

    public Rect buildPreviewFramingRect(int x, int y, int width, int height) {
        // Shares the framingRectInPreview cache with getFramingRectInPreview, so after
        // setPreviewMode whichever method runs first decides the cached result.
        if (framingRectInPreview == null) {
            // The source rectangle comes from buildFramingRect, whose arguments are ignored if
            // framingRect is already cached.
            Rect framingRect = new Rect(buildFramingRect(x, y, width, height));
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            String a = "getFramingRectInPreview cameraResolution: " + cameraResolution;
            String b = "getFramingRectInPreview screenResolution: " + screenResolution;
            // 考虑到横竖屏幕的区别,有可能画面预览方向是按照竖屏处理,也有可能是按照横屏处理，这里取到最大的宽高值,防止部分数据截掉
            int imageHeight = 0;
            if (cameraResolution.x > cameraResolution.y) {
                imageHeight = cameraResolution.x;
            } else {
                imageHeight = cameraResolution.y;
            }
            // 计算画面又要要截取数据区域
            int scan_window_width = 0;
            if (cameraResolution.x >= cameraResolution.y) {
                scan_window_width = cameraResolution.y;
            } else {
                scan_window_width = cameraResolution.x;
            }

            framingRect.left = framingRect.left * scan_window_width / screenResolution.x;
            framingRect.right = framingRect.right * scan_window_width / screenResolution.x;
            framingRect.top = (framingRect.top + framingOffset) * imageHeight / screenResolution.y;
            framingRect.bottom = (framingRect.bottom + framingOffset) * imageHeight / screenResolution.y;
            framingRectInPreview = framingRect;
        }
        return framingRectInPreview;
    }

    /**
     * 根据屏幕尺寸和预览模式计算屏幕上取景框的矩形。
     *
     * @return {@link Rect} 描述屏幕上的感兴趣区域
     */
    public Rect getFramingRect() {
        Point screenResolution = configManager.getScreenResolution();
        if (framingRect == null) {
            // Returns null without caching until the camera is open and the screen size is known,
            // so it should be called after openCamera.
            if (camera == null || screenResolution == null) {
                return null;
            }
            String a = "getFramingRect screenResolution: " + screenResolution;
            int width = computeFrameWidth(screenResolution, previewMode);
            int height = computeFrameHeight(screenResolution, previewMode);
            // Centres the frame horizontally; for example, a 1080 px screen and a 900 px frame
            // give left = 90.
            int left = (screenResolution.x - width) / 2;
            int top = computeFrameTop();
            framingRect = new Rect(left, top, left + width, top + height);
            String b = "Calculated framing rect: " + framingRect;
        }
        return framingRect;
    }

    public Rect buildFramingRect(int x, int y, int width, int height) {
        Point screenResolution = configManager.getScreenResolution();

        if (framingRect == null) {
            if (camera == null || screenResolution == null) {
                return null;
            }
            String a = "getFramingRect screenResolution: " + screenResolution;

            // 宽度为 -1 时按左右对称铺满屏幕
            width = (-1 == width ? screenResolution.x - x * 2 : width);
            // With width -1 the frame keeps equal margins; for example x = 30 on a 1080 px screen
            // gives width 1020.
            int left = x;
            int top = y;
            framingRect = new Rect(left, top, left + width, top + height);
            String b = "Calculated framing rect: " + framingRect;
        }
        return framingRect;
    }

    /**
     * 返回可与相机器通信的相机。
     */
    public Camera getCamera() {
        return camera;
    }

    /**
     * 从相机预览数据中截取取景框区域并旋转，构建亮度源。
     *
     * @param data 原始相机预览帧。
     * @return 指定区域亮度数据的 {@link PlanarYuvLuminanceSource}。
     */
    public PlanarYuvLuminanceSource buildPlanarYuvSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        String tmpRec = rect.toString();
        // Maps the portrait preview rectangle onto the landscape sensor frame as (top, height -
        // right, bottom, height - left). For a 1920×1080 frame and rect (90, 295, 990, 541) this
        // gives (295, 90, 541, 990), which is 246 wide and 900 tall. Only the Y plane is read.
        Rect ori = new Rect(rect.top, height - rect.width() - rect.left, rect.top + rect.height(), height - rect.left);
        int rectWidth = ori.width();
        int rectHeight = ori.height();
        String a = "rectOri width==" + rectWidth + ",rectHeight==" + rectHeight;
        // Buffers are reused and only reallocated when the crop size changes, so each call
        // overwrites the previous call's data.
        if (rectYuv == null || rectYuv.length != rectWidth * rectHeight) {
            rectYuv = new byte[rectWidth * rectHeight];
        }
        for (int y1 = 0; y1 < rectHeight; y1++) {
            // 复制一行数据需要复用的数据
            int n1 = y1 * rectWidth;
            int n2 = (ori.top + y1) * width;
            for (int x1 = 0; x1 < rectWidth; x1++) {
                int ndx1 = n1 + x1;
                int ndx2 = n2 + x1 + ori.left;
                rectYuv[ndx1] = data[ndx2];
            }
        }

        // 旋转YUV
        if (rotatedYuv == null || rotatedYuv.length != rectWidth * rectHeight) {
            rotatedYuv = new byte[rectWidth * rectHeight];
        }

        // Rotates the crop 90° clockwise: source pixel (x, y) goes to row x, column
        // rectHeight-1-y. That is why the luminance source below is built with width rectHeight
        // and height rectWidth, for example 900×246.
        for (int y1 = 0; y1 < rectHeight; y1++) {
            for (int x1 = 0; x1 < rectWidth; x1++) {
                int ndx1 = y1 * rectWidth + x1;
                int ndx2 = x1 * rectHeight + rectHeight - y1 - 1;
                rotatedYuv[ndx2] = rectYuv[ndx1];
            }
        }

        String format = configManager.getPreviewFormatString();
        int previewFormat = configManager.getPreviewFormat();

        // Only NV16, NV21 or a format string of "yuv420p" are accepted; any other format falls
        // through to the exception below.
        switch (previewFormat) {
            case ImageFormat.NV16:
            case ImageFormat.NV21:
                return new PlanarYuvLuminanceSource(rotatedYuv, rectHeight, rectWidth, 0, 0, rectHeight, rectWidth, false);
            default:
                if ("yuv420p".equals(format)) {
                    return new PlanarYuvLuminanceSource(rotatedYuv, rectHeight, rectWidth, 0, 0, rectHeight, rectWidth, false);
                }
        }
        throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + format);
    }

    public YuvScanImage buildYuvImage(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();

        int previewFormat = configManager.getPreviewFormat();
        String format = configManager.getPreviewFormatString();

        // Unlike buildPlanarYuvSource, this passes the whole frame with the rectangle as offsets
        // and does not crop or rotate.
        switch (previewFormat) {
            case ImageFormat.NV16:
            case ImageFormat.NV21:
                return new YuvScanImage(previewFormat, data, width, height, rect.left, rect.top, rect.width(), rect.height());
            default:
                if ("yuv420p".equals(format)) {
                    return new YuvScanImage(previewFormat, data, width, height, rect.left, rect.top, rect.width(), rect.height());
                }
        }
        throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + format);
    }

    public byte[] cropYuvFrame(byte[] yuv_frame, int width, int height, int[] crop_location, boolean compressedata, int compressratio) {

        // Returns the input array itself, not a copy, for every rejected case: a short location
        // array, a non-NV21 format (17), top or bottom above the frame, or a crop wider or taller
        // than the frame.
        if (crop_location == null || crop_location.length < 4) return yuv_frame;

        // 仅处理 NV21 格式
        if (configManager.getPreviewFormat() != 17) return yuv_frame;

        // Locations arrive as left, bottom, right, top, measured from the bottom edge, and are
        // flipped to top-origin using height.
        int crop_left = crop_location[0];
        int crop_bottom = crop_location[1];
        int crop_right = crop_location[2];
        int crop_top = crop_location[3];

        // 转成左上右下
        Rect rect = new Rect();
        rect.left = crop_left;
        rect.top = height - crop_top;
        rect.right = crop_right;
        rect.bottom = height - crop_bottom;

        // 左&右 坐标向下取偶值，宽高向上取偶值
        if (rect.top < 0 || rect.bottom < 0) return yuv_frame;

        // NV21 chroma covers 2×2 pixel blocks, so edges are aligned to even values. For height 480
        // and location {100, 50, 301, 250}: top = 230, bottom = 430, right = 302, which gives a
        // 202×200 crop.
        rect.left = rect.left / 2 * 2;
        rect.top = rect.top / 2 * 2;
        rect.right = (rect.right + 1) / 2 * 2;
        rect.bottom = (rect.bottom + 1) / 2 * 2;

        int crop_width = rect.right - rect.left;
        int crop_height = rect.bottom - rect.top;
        // 裁剪区域超过限定范围
        if (crop_width > width || crop_height > height) return yuv_frame;

        // 相机返回的数据为:宽*高*1.5 (Y值为width*height,UV各为 (width/2)*(height/2) )
        byte[] new_yuv_frame = new byte[yuv_frame.length]; // 不改变长度
        for (int i = 0, len = new_yuv_frame.length; i < len; i++) {
            new_yuv_frame[i] = 0;
        }
        // Plain copy mode is used when compression is off or the ratio is not a positive even
        // number. The output keeps the frame's size and layout, with everything outside the crop
        // left zero.
        if (!compressedata || compressratio <= 0 || compressratio % 2 != 0) {  //只截图
            //第一：拷贝截图的Y区域
            for (int r = rect.top; r <= rect.bottom; r++) {
                // The bounds are inclusive, so row rect.bottom and column rect.right are copied as
                // well.
                for (int c = rect.left; c <= rect.right; c++) {
                    int index = r * width + c;
                    new_yuv_frame[index] = yuv_frame[index];
                }
            }

            //第二：拷贝截图的UV区域
            int y_size = height * width;
            // Each chroma row is width bytes of interleaved pairs, and image row r uses chroma row
            // r/2, so the column offset is left itself. In the example, chroma rows 115 to 214 are
            // copied.
            int top = rect.top / 2;
            int left = rect.left;
            for (int r = 0; r < crop_height / 2; r++) {
                for (int c = 0; c < crop_width; c++) {
                    int index = (r * width) + y_size + (top * width) + left + c;
                    new_yuv_frame[index] = yuv_frame[index];
                }
            }
        } else { //截图并进行压缩，压缩后的图像放在截图区域的中央
            int ratio = compressratio;
            // The shrunk image is centred in the crop. For a 202×200 crop at ratio 2, the offsets
            // are 50 and 50, and the roughly 101×100 result starts 50 pixels in from the crop's
            // left and top.
            int x_offset = crop_width / ratio / 2;
            int y_offset = crop_height / ratio / 2;
            //第一步：对Y进行裁剪与压缩
            int y_row = 0;
            // Keeps every ratio-th pixel in both directions with no averaging, writing one packed
            // output row per sampled input row.
            for (int r = rect.top; r <= rect.bottom; r += ratio) { //y
                int y_destPos = (rect.top + y_offset + y_row) * width + (rect.left + x_offset);
                for (int c = rect.left; c <= rect.right; c += ratio) { //x
                    new_yuv_frame[y_destPos] = yuv_frame[r * width + c];
                    y_destPos++;
                }
                y_row++;
            }

            //第二步：需同时对U V压缩采样点
            int y_size = height * width;
            int uv_start = rect.top / 2 * width + y_size + rect.left;

            int uv_row = 0;
            for (int r = 0; r < crop_height / 2; r += ratio) { // y
                // The chroma destination row is half the shifted luma row. Every 2*ratio bytes one
                // pair is copied, so chroma shrinks by the same ratio as luma.
                int uv_destPos = ((rect.top + y_offset) / 2 + uv_row) * width + y_size + (rect.left + x_offset);
                for (int c = 0; c < crop_width; c += ratio * 2) { // x
                    int index = uv_start + r * width + c;
                    new_yuv_frame[uv_destPos] = yuv_frame[index];
                    uv_destPos++;
                    new_yuv_frame[uv_destPos] = yuv_frame[index + 1];
                    uv_destPos++;
                }
                uv_row++;
            }
        }
        // The result is a new full-size NV21 frame, not just the cropped area.
        return new_yuv_frame;
    }
}
