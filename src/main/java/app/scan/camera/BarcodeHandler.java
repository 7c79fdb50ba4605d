/*
 * Runs frame recognition on its own worker thread, which is fed by Handler messages. It reports to
 * resultHandler either a RecognResult with MSG_SCAN_RESULT or MSG_RESUME, so the caller can supply
 * another frame. handleMessage queues the newest frame in a single-slot queue, and the worker
 * takes it and routes it by preview mode: no-preview modes go through two ZBar passes, full-screen
 * mode through ML Kit, and other modes through the decoder helper. Decoder results pass through
 * sendPhoneResult, which weighs HistoryManager records and recent phone reads before accepting a
 * result. MSG_QUIT posts a one-byte sentinel frame that ends the worker loop.
 */
package app.scan.camera;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.prinonia.xbd.App;
import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.view.ui.camera.RecognResult;

import app.ui.main.common.utils.PhoneUtils;
import app.scan.OnQrListener;
import app.scan.OnRecognizeListener;
import app.history.HistoryManager;
import app.util.PhoneFormatter;
import app.util.SimilarityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.regex.Pattern;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;

// 接收预览帧并在后台线程识别单号、条码，结果发送给 resultHandler
// 发给 resultHandler 的消息：0x01000006 识别成功，0x01000007 未识别
public class BarcodeHandler extends Handler implements OnQrListener {
    /**
     * Collects phone and barcode reads across frames; sendPhoneResult clears it after every
     * accepted result.
     */
    private HistoryManager scanHistory;
    /**
     * Any match of this pattern in a ZBar result rejects that result; with the default pattern,
     * any character other than an ASCII letter, digit or hyphen is enough.
     */
    private Pattern phonePattern = null;

    private Thread decodeThread;
    /**
     * Last frame handed to decodeCropped. sendPhoneResult renders result bitmaps from these three
     * fields, so they must be set before a decoder callback arrives.
     */
    private byte[] frameData = null;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private boolean scanning = false;
    private static final int VALUE_TWO = 2;
    private static final int VALUE_FOUR = 4;
    private int maxPhoneCount = VALUE_TWO;

    /**
     * Valid portrait phone reads, newest at index 0, trimmed to 5 and cleared on any accepted
     * result.
     */
    private List<String> recentPhones = new ArrayList<String>();

    private static final String TAG = BarcodeHandler.class.getSimpleName();
    public static final int MSG_DECODE_FRAME = 0x01000001;
    public static final int MSG_QUIT = 0x01000002;

    private Handler resultHandler;
    /**
     * Text of the first symbol from the latest ZBar pass, or null; decodeExpress reads it right
     * after the pass that set it.
     */
    private String barcodeResult = null;
    /**
     * Capacity 1, so the worker only sees the newest frame; handleMessage discards an unprocessed
     * older one.
     */
    private ArrayBlockingQueue<FrameData> frameQueue = new ArrayBlockingQueue<>(1);

    public BarcodeHandler(Handler paramHandler) {
        this.resultHandler = paramHandler;
        scanHistory = new HistoryManager();
        App.getInstance();
        phonePattern = Pattern.compile(App.getConfig("KDY_EXPRESSID_INVALID_REGEX", "[^0-9a-zA-Z\\-]+"));

        // Worker loop: it blocks in take() until a frame arrives and keeps running until the
        // camera manager reports the take-photo-only mode, which is checked before each take.
        this.decodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (ScanCameraManager.peekInstance() == null
                            || ScanCameraManager.peekInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewModeOnlyTakePhoto) {

                        FrameData frame = frameQueue.take();
                        // The MSG_QUIT sentinel is a one-byte array, so a length of 1 or less ends
                        // the thread; a null array ends it too.
                        if (frame.data == null || frame.data.length <= 1) {
                            return;
                        }

                        // When there is no camera manager instance, the frame is dropped and no
                        // message goes to resultHandler.
                        if (ScanCameraManager.peekInstance() != null) {
                            // 取帧模式下先回传当前帧，之后所有模式都继续识别
                            switch (ScanCameraManager.peekInstance().getPreviewMode()) {
                                case ScanPreviewModeOnlyGetPhotoFrame: {
                                    RecognResult rr = new RecognResult();
                                    rr.bitmap = ScanCameraManager.peekInstance()
                                            .buildYuvImage(frame.data, frame.width, frame.height).renderBitmap();
                                    Message.obtain(resultHandler, CameraScanHandler.MSG_SCAN_RESULT, rr)
                                            .sendToTarget();
                                    break;
                                }
                                default:
                                    break;
                            }
                            decodeExpress(frame.data, frame.width, frame.height);
                        }
                    }
                } catch (InterruptedException localInterruptedException) {
                    // An interrupt during take() lands here, and the thread ends without notifying
                    // resultHandler.
                    localInterruptedException.printStackTrace();
                }
            }
        });
        decodeThread.start();
    }

    /**
     * Checks run in a fixed order. Nothing read means "not recognised". A record rejected by
     * scanHistory also means "not recognised". A repeated phone comes before an account count,
     * and both come before the portrait consensus. Every bitmap is built from the frame last
     * stored by decodeCropped.
     */
    private void sendPhoneResult(ScanPreviewMode mode, String phone, String barcode,boolean isBabai) {
        boolean hasPhone = !TextUtils.isEmpty(phone);
        boolean hasBarcode=!TextUtils.isEmpty(barcode);
        if (!hasPhone&&!hasBarcode) {
            Message.obtain(resultHandler, CameraScanHandler.MSG_RESUME)
                    .sendToTarget();
            return;
        }

        if (!scanHistory.record(phone, barcode)) {
            Message.obtain(resultHandler, CameraScanHandler.MSG_RESUME)
                    .sendToTarget();
            return;
        }
        if (scanHistory.hasRepeatedPhone()) {
            if (recentPhones != null)
                recentPhones.clear();
            RecognResult rr = new RecognResult();
            rr.phone = scanHistory.getLatestPhone();
            // ScanPreviewMode1 gets renderBitmap; every other mode gets renderPreviewBitmap.
            if (mode == ScanPreviewMode.ScanPreviewMode1) {
                rr.bitmap = ScanCameraManager.peekInstance().buildYuvImage(frameData, frameWidth, frameHeight).renderBitmap();
            } else {
                rr.bitmap = ScanCameraManager.peekInstance().buildYuvImage(frameData, frameWidth, frameHeight).renderPreviewBitmap();
            }
            // Clearing history means the next result must be built from fresh reads, so these
            // reads are not counted again.
            scanHistory.clear();
            Message.obtain(resultHandler, CameraScanHandler.MSG_SCAN_RESULT, rr)
                    .sendToTarget();
            return;
        }
        // isBabai is true only on the ML Kit path, which needs 3 account reads; the decoder helper
        // path passes false and needs 2.
        if (scanHistory.hasAccountCountAtLeast(isBabai?3:2)) {
            if (recentPhones != null)
                recentPhones.clear();
            RecognResult rr = new RecognResult();
            rr.barcode = scanHistory.getLatestAccount();
            if (mode == ScanPreviewMode.ScanPreviewMode1) {
                rr.bitmap = ScanCameraManager.peekInstance().buildYuvImage(frameData, frameWidth, frameHeight).renderBitmap();
            } else {
                rr.bitmap = ScanCameraManager.peekInstance().buildYuvImage(frameData, frameWidth, frameHeight).renderPreviewBitmap();
            }
            scanHistory.clear();
            Message.obtain(resultHandler, CameraScanHandler.MSG_SCAN_RESULT, rr)
                    .sendToTarget();
            return;
        }
        // 竖屏时同一号码需连续识别至少3次且结果相近才返回
        if((ScanCameraManager.peekInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT)&&PhoneUtils.isValidPhone(phone)){
            String tempPhone = phone;
            if(recentPhones == null){
                recentPhones = new ArrayList<String>();
            }
            // Inserting at 0 keeps the list newest first, so the trim to 5 below keeps the newest
            // reads.
            recentPhones.add(0, tempPhone);
            // The first two valid reads only resume scanning.
            if (recentPhones.size() < 3) {
                Message
                        .obtain(resultHandler, CameraScanHandler.MSG_RESUME)
                        .sendToTarget();
            } else {
                boolean isSame = false;
                String[] temp = new String[recentPhones.size()];
                recentPhones.toArray(temp);
                // Compares the whole list, which can hold 6 entries here because the trim to 5
                // runs after this check.
                isSame = SimilarityUtils.isSimilar(temp);
                if (!isSame) {
                    Message.obtain(resultHandler, CameraScanHandler.MSG_RESUME)
                            .sendToTarget();
                } else {
                    List<Integer> list=PhoneFormatter.findDiffIndexes(recentPhones);
                    // Only 1 to 3 differing positions are accepted; null, none or more than 3
                    // resume scanning and keep the list for the next read.
                    if(list==null||list.size()==0||list.size()>3){
                        Message.obtain(resultHandler, CameraScanHandler.MSG_RESUME)
                                .sendToTarget();
                    }else{
                        RecognResult rr = new RecognResult();
                        // The accepted phone is the newest read, not a merged value.
                        rr.phone = phone;
                        StringBuffer sb=new StringBuffer();
                        // Starts at 1 to skip the newest read; for example, newest-first
                        // ["A","B","C"] gives similar = "B,C," with a trailing comma.
                        for(int i=1;i<recentPhones.size();i++){
                            sb.append(recentPhones.get(i)+",");
                        }
                        rr.similar=sb.toString();
                        if (mode == ScanPreviewMode.ScanPreviewMode1) {
                            rr.bitmap = ScanCameraManager.peekInstance().buildYuvImage(frameData, frameWidth, frameHeight).renderBitmap();
                        } else {
                            rr.bitmap = ScanCameraManager.peekInstance().buildYuvImage(frameData, frameWidth, frameHeight).renderPreviewBitmap();
                        }
                        scanHistory.clear();
                        Message.obtain(resultHandler, CameraScanHandler.MSG_SCAN_RESULT, rr)
                                .sendToTarget();
                        // Clearing restarts the 3-read consensus for the next number.
                        recentPhones.clear();
                    }

                }
            }
            // History keeps the 5 newest reads, copied into a new list.
            if(recentPhones.size() > 5){
                recentPhones = new ArrayList<String>(recentPhones.subList(0, 5));
            }
        }else {
            // Landscape orientation, or a phone that fails isValidPhone, resumes scanning, so
            // barcode-only reads below the account count end here.
            Message.obtain(resultHandler, CameraScanHandler.MSG_RESUME)
                    .sendToTarget();
        }
    }

    private void decodeWithCamera(final ScanPreviewMode mode, byte[] data, int width, int height,
                                  Point screenResolution, int roiWidth, int roiHeight, int leftOffset, int topOffset) {
        // Passes height before width, so the helper receives the frame dimensions swapped;
        // sendPhoneResult runs on whatever thread the helper calls the listener from.
        ScanCameraManager.getDecoderHelper().recognizeLandscape(data, height, width, screenResolution.x, screenResolution.y,
                roiWidth, roiHeight, leftOffset, topOffset, false, new OnRecognizeListener() {
                    @Override
                    public void onError(int errCode) {
                        Message.obtain(resultHandler, CameraScanHandler.MSG_RESUME)
                                .sendToTarget();
                    }

                    @Override
                    public void onResult(String numStr, String barcode) {
                        sendPhoneResult(mode, numStr, barcode, false);
                    }
                });
    }

    private void decodeFullScreen(final ScanPreviewMode mode, byte[] data, int width, int height,
                                  Point screenResolution, int roiWidth, int roiHeight, int leftOffset, int topOffset) {
        try {

            // NV21 with rotation 0, so ML Kit scans the frame as the camera delivered it.
            InputImage image = InputImage.fromByteArray(data,width,height,0, InputImage.IMAGE_FORMAT_NV21);

            // Asynchronous: the call returns at once, and Task listeners added without an executor
            // run on the main thread, so sendPhoneResult can run there.
            ScanCameraManager.getBarcodeScanner()
                    .process(image)
                    .addOnSuccessListener(barcodes -> {
                        onBarcodesFound(mode, barcodes);
                    })
                    .addOnFailureListener(e -> {
                        onScanFailed(e);
                    });
        } catch (Exception e) {
        }
    }


    private void onBarcodesFound(ScanPreviewMode mode,List barcodes) {

        if (barcodes != null && !barcodes.isEmpty()) {
            // Only the first barcode is used, passed as a barcode with no phone.
            sendPhoneResult(mode, null, ((Barcode) barcodes.get(0)).getRawValue(), true);
        } else {
            Message.obtain(resultHandler, CameraScanHandler.MSG_RESUME)
                    .sendToTarget();
        }
    }

    private void onScanFailed(Exception e) {
        Message.obtain(resultHandler, CameraScanHandler.MSG_RESUME)
                .sendToTarget();
    }

    private void decodeExpress(byte[] frameData, int frameWidth, int frameHeight) {
        // No-preview modes send MSG_SCAN_RESULT or MSG_RESUME directly, without sendPhoneResult,
        // so the history and consensus checks do not apply.
        if (ScanCameraManager.peekInstance().isNoPreviewMode(ScanCameraManager.peekInstance().getPreviewMode())) {
            // The cropped full-resolution pass runs first, and the downsampled whole-frame pass
            // runs only when the first finds nothing.
            boolean fullZbar = decodeZbarFullFrame(frameData, frameWidth, frameHeight);
            if (!fullZbar) {
                fullZbar = decodeZbarCropped(frameData, frameWidth, frameHeight);
            }
            // barcodeResult is non-null whenever fullZbar is true, because both passes set the
            // field only when they return true. With the default pattern, "AB-1234" passes and "AB
            // 1234" is rejected for its space.
            if (fullZbar&&!phonePattern.matcher(barcodeResult).find()) {
                RecognResult rr = new RecognResult();
                // The ZBar text goes in the phone field of the result.
                rr.phone = barcodeResult;
                String temp="识别结果 单号==" + barcodeResult;
                Message.obtain(resultHandler, CameraScanHandler.MSG_SCAN_RESULT, rr).sendToTarget();
            } else {
                Message.obtain(resultHandler, CameraScanHandler.MSG_RESUME)
                        .sendToTarget();
            }
        } else {
            // Other modes go through decodeCropped, which also stores the frame for result
            // bitmaps.
            decodeCropped(frameData, frameWidth, frameHeight);
        }
    }

    private boolean decodeZbarFullFrame(byte[] data, int frameWidth, int frameHeight) {
        Image barcode = new Image(frameWidth, frameHeight, "Y800");
        Rect framingRectInPreview = ScanCameraManager.peekInstance().getFramingRectInPreview();

        // 将预览框坐标旋转到帧数据的坐标系中作为裁剪区域
        Rect zbarCrop = new Rect();
        // Maps the preview rectangle into the frame by a 90-degree rotation: x comes from
        // rect.top, y from frameHeight - rect.right, and width and height are swapped. For
        // example, frameHeight 1080 and rect (100,200)-(500,900) give a crop at left 200, top 580,
        // width 700, height 400.
        zbarCrop.left = framingRectInPreview.top;
        zbarCrop.top = frameHeight - framingRectInPreview.right;
        zbarCrop.right = zbarCrop.left + framingRectInPreview.height();
        zbarCrop.bottom = zbarCrop.top + framingRectInPreview.width();
        barcode.setData(data);
        barcode.setCrop(zbarCrop.left, zbarCrop.top, zbarCrop.width(), zbarCrop.height());
        // A non-zero return means ZBar found symbols, which are then read back from the same
        // shared scanner.
        int ret = ScanCameraManager.getZbarScanner().scanImage(barcode);

        barcode.destroy();

        String barcodeResult = null;
        // Reset first, so a failed pass leaves null rather than an earlier result.
        this.barcodeResult = null;
        if (ret != 0) {
            ScanCameraManager.peekInstance();
            // Takes only the first symbol.
            for (Symbol sym : ScanCameraManager.getZbarScanner().getResults()) {
                barcodeResult = sym.getData();
                String dispResult = "barcode result " + barcodeResult;
                break;
            }
        }

        if (barcodeResult == null) {
            return false;
        } else {
            this.barcodeResult = barcodeResult;
            return true;
        }
    }

    private void decodeCropped(byte[] data, int width, int height) {

        // Stored before any decoding so that sendPhoneResult, called later from a decoder
        // callback, renders this frame.
        this.frameData = data;
        this.frameWidth = width;
        this.frameHeight = height;
        try {
            // If the camera manager is not ready, or anything below throws, scanning resumes with
            // MSG_RESUME.
            if (ScanCameraManager.isReady()) {
                Rect rect = ScanCameraManager.peekInstance().getFramingRectInPreview();
                int left = rect.left, right = rect.right, top = rect.top, bottom = rect.bottom;
                int w = right - left;
                int h = bottom - top;
                Point point = ScanCameraManager.getConfigManager().getScreenResolution();
                ScanPreviewMode mode = ScanCameraManager.peekInstance().getPreviewMode();
                if (mode == ScanPreviewMode.ScanPreviewModeFullScreen) {
                    decodeFullScreen(mode, data, width, height, point, w, h, left, top);
                } else {
                    // 高大于宽时上下各裁去一部分
                    if (h >= w) {
                        // Trims a tall box at top and bottom until its height is below its width.
                        // For w 600 and h 800, overlay is ceil(201/2) = 101 and h becomes 598; a
                        // square 600 box also drops to 598.
                        int overlay = (int) Math.ceil((h - w + 1) / 2F);
                        top = top + overlay;
                        bottom = bottom - overlay;
                        h = bottom - top;
                    }
                    decodeWithCamera(mode, data, width, height, point, w, h, left, top);
                }
            } else {
                Message.obtain(resultHandler, CameraScanHandler.MSG_RESUME).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message.obtain(resultHandler, CameraScanHandler.MSG_RESUME).sendToTarget();
        }
    }

    private boolean decodeZbarCropped(byte[] data, int frameWidth, int frameHeight) {
        // 按帧大小缩小数据后再用 zbar 识别
        PlanarYuvLuminanceSource ps = ScanCameraManager.peekInstance().buildPlanarYuvSource(data, frameWidth, frameHeight);
        // Larger frames are downsampled more; for example, 1280x720 = 921600 lies between 368640
        // and 1105920, so the sample size is 3.
        double data_size = frameWidth * frameHeight;
        if (data_size > 2488320) {
            ps.setSampleSize(6);
        } else if (data_size > 1105920) {
            ps.setSampleSize(4);
        } else if (data_size > 368640) {
            ps.setSampleSize(3);
        } else {
            ps.setSampleSize(2);
        }
        byte[] ldata = ps.getSampledData();
        // Scans the whole sampled frame with no crop, unlike decodeZbarFullFrame.
        Image barcode = new Image(ps.getSampledWidth(),
                ps.getSampledHeight(), "Y800");
        barcode.setData(ldata);
        int ret = ScanCameraManager.getZbarScanner().scanImage(barcode);

        barcode.destroy();

        String barcodeResult = null;
        // Same reset and first-symbol rule as decodeZbarFullFrame.
        this.barcodeResult = null;
        if (ret != 0) {
            for (Symbol sym : ScanCameraManager.getZbarScanner().getResults()) {
                barcodeResult = sym.getData();

                String dispResult = "barcode result " + barcodeResult;

                break;
            }
        }

        if (barcodeResult == null) {
            return false;
        } else {
            this.barcodeResult = barcodeResult;
            return true;
        }
    }

    @Override
    @Deprecated
    public void onError(int errCode) {
    }

    @Override
    @Deprecated
    public void onResult(String resultStr, int orientation) {
    }

    private void release() {

    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_DECODE_FRAME:
                // ArrayBlockingQueue.add throws when the queue is full, so a pending frame is
                // cleared first; obj carries the bytes, arg1 the width and arg2 the height.
                if (frameQueue.size() == 1) {
                    frameQueue.clear();
                }
                frameQueue.add(new FrameData((byte[]) message.obj, message.arg1, message.arg2));
                break;
            case MSG_QUIT:
                if (frameQueue.size() == 1) {
                    frameQueue.clear();
                }
                // One-byte sentinel that the worker treats as the stop signal.
                frameQueue.add(new FrameData(new byte[]{0}, -1, -1));
                // Stops the looper of the thread this handler runs on, so no later messages are
                // handled.
                Looper.myLooper().quit();
                break;
            default:
                break;
        }
    }

    /**
     * One queued frame with its dimensions; the outer class reads the private fields directly.
     */
    public class FrameData {
        private byte[] data;
        private int width;
        private int height;

        public FrameData() {
        }

        public FrameData(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }
}
