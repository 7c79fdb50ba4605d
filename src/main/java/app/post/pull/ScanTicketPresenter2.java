/*
 * Runs a scan-a-ticket flow on an Android screen. A ticket number is first marked on the server. A
 * photo of the ticket is then captured, or read from a fixed file, and upload settings are fetched
 * for it. The image is posted to the storage host those settings name; when a network step fails,
 * a local copy is queued for background upload instead. markTicket fills the shared params map
 * (ticket_no, stype, rid or yid, eid), which uploadImage and saveTicketImage later read, so
 * marking must come before uploading. The courier list is loaded from LitePal and then refreshed
 * from the server, with an auto-recognition entry of eid "0" kept first.
 */
package app.post.pull;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.Enum.Enums;
import com.prinonia.xbd.model.SignResult;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.TipDialog6;
import com.prinonia.xbd.view.mvp.help.ScanTicketHelper;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpOSSResult;
import com.prinonia.xbd.view.ui.post.bean.HttpPostExpressResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.litepal.PostExpressLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;

import app.ui.main.common.util.StringUtils;
import app.dialog.ExpressesDialog;
import app.dialog.ExpressesListDialog;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.log.Logger;
import app.ui.main.base.BasePresenter;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.scan.camera.ScanCameraManager;
import app.upload.ImageFileUtil;
import app.upload.UploadManager;
import app.util.AppUtils;
import app.util.ExpressMatcher;
import app.util.FileUtils2;
import app.util.LogUploader;
import app.util.PermissionHelper;
import app.view.ScanVipView;
import app.main.core.ui.base.mvp.LifecycleView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Presenter between a ScanVipView and the network, the capture file and LitePal storage. Several
 * asynchronous handlers re-check that the view and its activity are still alive and not finishing
 * before they touch the UI.
 */
public class ScanTicketPresenter2 extends BasePresenter<ScanVipView, LifecycleView> {

    // 是否正在加载中
    private volatile boolean busy = false;
    /**
     * Request state shared across one scan. markTicket writes ticket_no, stype, rid or yid, and
     * eid here; uploadImage copies all of it into the config request; saveTicketImage reads
     * ticket_no, eid, yid and rid from it. resetState empties it.
     */
    private Map<String, Object> params = new HashMap<>();
    // 增值套餐详情
    public HttpScanVipResult vipResult;
    /**
     * Courier list used to look up names. initialize sets it to an empty result, and the local and
     * remote loaders replace or refill it, putting an eid "0" auto-recognition entry first.
     */
    private HttpPostExpressResult expressResult;
    /**
     * Courier picked by the user. "0" means auto-recognition: findSelectedExpress then matches the
     * courier from the ticket number instead of looking it up in the list.
     */
    private String selectedEid = "0";
    private String pendingTicket = null;

    public ScanTicketPresenter2(ScanVipView view, LifecycleView component) {
        super(view, component);
    }

    /**
     * Next step after a successful mark. If the photo checkbox is not ticked, it asks for the
     * camera permission and opens the camera with request code 164, and resets on denial. If it is
     * ticked, it expects the image already saved at scan_ticket.jpg by saveJpegBytes or
     * saveYuvPreview, and uploads it.
     */
    private void scanOrRequestCamera() {
        if (!getView().getPhotoCheckBox().isChecked()) {
            PermissionHelper.requestPermissions(getView().getActivity(), "摄像头权限\n用于扫描快递面单，手动拍摄底单等",
                    1, new String[]{Manifest.permission.CAMERA},
                    new PermissionHelper.PermissionGrantListener() {
                        @Override
                        public void onDenied() {
                            resetState();
                        }

                        @Override
                        public void onGranted() {
                            AppUtils.openCamera(getView().getActivity(), 164);
                        }
                    });
        } else {
            // 读取照片文件
            String dir = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File file = new File(dir + "/scan_ticket.jpg");
            // A missing or zero-length file means no capture was written. The flow then ends with
            // a toast and resetState instead of uploading an empty body.
            if (file.exists() && file.isFile() && file.length() > 0) {
                // 开始上传文件
                uploadImage(file);
            } else {
                getView().showToast("面单不存在，请重新上传");
                resetState();
            }
        }
    }

    /**
     * Shows the name of the list entry whose eid equals selectedEid. When no entry matches, or the
     * view has no express label, the label is left as it was.
     */
    private void refreshSelectedExpressName() {
        if (!TextUtils.isEmpty(selectedEid) && expressResult != null) {
            for (PostExpress e : expressResult.getList()) {
                if (selectedEid.equals(e.getEid())) {
                    if (getView().getExpressView() != null) {
                        getView().getExpressView().setText(e.getName());
                    }
                    break;
                }
            }
        }
    }

    // ==================== public 方法 ====================

    public void initialize() {
        // Gives expressResult an object before the loaders run, so later lookups have something to
        // walk.
        expressResult = new HttpPostExpressResult();
        // When no settings row exists, one is created and saved asynchronously. The new object is
        // then read below exactly like a stored one.
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        if (setting==null) {
            setting = new SettingLitepal();
            setting.saveAsync();
        }
        // An empty value and "-1" both fall back to "0" (auto-recognition). Any other stored eid
        // is restored as the current choice.
        if (TextUtils.isEmpty(setting.getEid2()) || setting.getEid2().equals("-1")) {
            selectedEid = "0";
        } else {
            selectedEid = setting.getEid2();
        }

        // The local cache loads first so a courier name can show at once. The remote load then
        // replaces the list when the server answers.
        loadLocalExpresses();
        loadExpressesRemote();
    }

    /**
     * Only fetches the value-added package info through ScanTicketHelper and hands the outcome to
     * onVipChecked. It starts no capture or marking itself.
     */
    public void startScanTicket() {
        // 先从远程获取增值套餐信息
        ScanTicketHelper.fetchVipInfo((BaseActivity) getView().getActivity(),
                (changed, vipInfo) -> onVipChecked(changed, vipInfo));
    }

    /**
     * vipResult and the view change only when the helper reports a change. An unchanged answer
     * leaves the previously stored vipResult in place.
     */
    private void onVipChecked(boolean changed, HttpScanVipResult vipInfo) {
        if (changed) {
            vipResult = vipInfo;
            getView().showVipInfo(vipResult);
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return this.busy;
    }

    /**
     * Ends a scan attempt: it drops the params of the current ticket, clears busy, and sends
     * message 7 to the view's handler. saveYuvPreview sends the same message on its failure path.
     */
    public void resetState() {
        if (params != null) params.clear();
        busy = false;
        getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Writes a captured JPEG to the fixed scan_ticket.jpg path, replacing any earlier capture,
     * then stamps a watermark built from the ticket number and the courier name. The preview
     * restarts on the empty-ticket, success and IOException paths. It does not restart when
     * createNewFile returns false or when a non-IO exception occurs.
     */
    public void saveJpegBytes(byte[] jpegBytes, String ticketNo) {

        // Without a ticket number there is nothing to name or watermark, so the frame is dropped
        // and the camera preview resumes.
        if (StringUtils.isEmpty(ticketNo)) {
            ScanCameraManager.getInstance().restartPreview();
            return;
        }
        String dir = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File file = new File(dir + "/scan_ticket.jpg");
        // Deleting the old file first lets createNewFile below succeed on a repeat capture. If
        // creation still fails, the method returns without writing anything.
        if (file.exists()) file.delete();
        FileOutputStream fos = null;
        try {
            if (!file.createNewFile()) {
                return;
            }
            fos = new FileOutputStream(file);
            fos.write(jpegBytes);
            fos.flush();
            fos.close();
            PostExpress e = findSelectedExpress(ticketNo);
            // When selectedEid is "0" the courier comes from ExpressMatcher. A null match is
            // watermarked with an empty courier name.
            FileUtils2.addWatermark(file.getAbsolutePath(), 90, true, FileUtils2.buildWatermarkText(ticketNo, e == null ? "" : e.getName()));
            ScanCameraManager.getInstance().restartPreview();
            return;
        } catch (IOException e) {
            try {
                if (fos != null) fos.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            getView().showToast("图片保存失败，请重新操作");
            ScanCameraManager.getInstance().restartPreview();
        } catch (Exception e) {
            LogUploader.logMessage("stp空间不足，图片保存失败, ticketNo=" + ticketNo, Enums.LogType.CUSTOM);
            return;
        }
        // Reached only from the IOException branch, since both the success path and the generic
        // catch return before this line.
        LogUploader.logMessage("stp空间不足，图片保存失败, ticketNo=" + ticketNo, Enums.LogType.CUSTOM);
    }

    /**
     * Turns an NV21 preview frame into the same scan_ticket.jpg file. The frame is encoded as JPEG
     * at quality 90, decoded to a bitmap, rotated 90 degrees, re-encoded at quality 100, and
     * passed to FileUtils2.compressImage. The outcome is then reported to the view's handler.
     */
    public void saveYuvPreview(byte[] previewData, int width, int height, String ticketNo) {

        if (StringUtils.isEmpty(ticketNo)) return;

        File tempFile = null;
        YuvImage yuvImage = new YuvImage(previewData, android.graphics.ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 90, baos);
        byte[] data = baos.toByteArray();
        // Decoding can return null. In that case nothing is written in this call, tempFile stays
        // null, and the failure branch below runs.
        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, data.length);
        if (bitmap != null) {
            Bitmap bitmap2 = FileUtils2.rotateBitmap(90f, bitmap);
            if (bitmap2 != null) {
                // 保存图片文件
                String dir = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                tempFile = new File(dir + "/scan_ticket.jpg");
                try {
                    try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    }
                    FileUtils2.compressImage(tempFile.getAbsolutePath(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both bitmaps are recycled here because nothing else holds them. The image shown on
            // screen is decoded again from the file in uploadToOss.
            if (bitmap2 != null && !bitmap2.isRecycled()) bitmap2.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();

        Handler handler = getView().getHandler();
        // A file of 100 bytes or less counts as no image. On success, message 1 carries the ticket
        // number to the handler. Otherwise message 7 is sent, the same code resetState sends.
        if (tempFile != null && tempFile.exists() && tempFile.isFile() && tempFile.length() > 100) {
            if (handler != null) handler.sendMessage(handler.obtainMessage(1, ticketNo));
        } else {
            getView().showToast("面单不存在，请重新上传");
            if (handler != null) handler.sendEmptyMessage(7);
        }
    }

    /**
     * Opens the courier list with the current eid passed in; the pick is handled by
     * onExpressPicked. Returns quietly when the view is gone.
     */
    public void showExpressPicker() {
        if (getView() == null) return;
        ExpressesListDialog dialog = new ExpressesListDialog(getView().getActivity(), selectedEid);
        dialog.setOnExpressesListener((eid, name) -> onExpressPicked(dialog, eid, name));
        dialog.show();
    }

    /**
     * Applies a pick: it dismisses the dialog, updates the label and selectedEid, then stores the
     * eid as eid2 in the first SettingLitepal row so initialize restores it next time. An existing
     * row is updated by its base id and a missing row is created; both writes are asynchronous.
     */
    private void onExpressPicked(ExpressesListDialog dialog, String eid, String name) {
        dialog.dismiss();
        if (getView() == null) return;
        if (getView().getExpressView() != null) getView().getExpressView().setText(name);
        this.selectedEid = eid;

        // 保存到本地数据库
        if ("0".equals(eid)) {
            // 自动识别不进行处理
        }
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null) setting = new SettingLitepal();
        setting.setEid2(eid);
        if (setting.isSaved()) {
            setting.updateAsync(setting.getBaseId()).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {

                }
            });
        } else {
            setting.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) { }
            });
        }
    }

    /**
     * Marks a ticket on the server and chooses the next step from the reply. An empty ticket
     * number only resets. Otherwise busy is set, message 6 goes to the handler, any earlier mark
     * request with the same tag is cancelled, and ticket_no plus selectedEid are posted. The eid
     * sent is the locally picked courier, but the eid kept afterwards comes from the response.
     */
    public void markTicket(String ticketNo, boolean isCamera) {
        if (StringUtils.isEmpty(ticketNo)) {
            resetState();
            return;
        }
        // 开始标记
        busy = true;
        getView().getHandler().sendEmptyMessage(6);

        String url = "record/changePullNumThree";
        HttpRequest.cancelByTag(url);
        getView().showLoading("标记中...", false, false);
        // Inside this subscriber, this.params is the request map handed to setParams below, not
        // the presenter's params. The handlers copy ticket_no from it into the presenter map.
        HttpSubscriber<SignResult> subscriber = new HttpSubscriber<SignResult>(getView().getActivity()) {
            // Here onSuccessView hides the loader, shows the toast saying marking was cancelled,
            // and resets.
            @Override
            public void onSuccessView() {
                if (getView() == null) return;
                if (getView().getActivity() == null) return;
                if (getView().getActivity() == null) return;
                if (getView().getActivity().isFinishing()) return;
                getView().hideLoading();
                getView().showToast("已取消标记");
                resetState();
            }

            // On an HTTP error the toast shows the server message when there is one, or a generic
            // failure text otherwise. params is cleared here and again by resetState.
            @Override
            public void showError(int httpErrorCode, String message) {
                if (getView() == null) return;
                if (getView().getActivity() == null) return;
                if (getView().getActivity().isFinishing()) return;

                getView().hideLoading();
                if (ScanTicketPresenter2.this.params != null) {
                    ScanTicketPresenter2.this.params.clear();
                }
                if (StringUtils.isEmpty(message)) {
                    getView().showToast( "标记失败");
                } else {
                    getView().showToast(message);
                }
                resetState();
            }

            // Branches on the response type. Type 1 needs a rid, type 3 needs a yid, and type 2
            // accepts either or neither. A successful reply stores eid and moves on to capture, or
            // asks for a courier when eid is "0". Code 415 on types 1 and 2 asks whether to
            // overwrite. Anything else shows a toast and resets.
            @Override
            public void showResult(HttpResult<SignResult> result) {
                getView().hideLoading();
                if (result != null && result.getData() != null) {
                    SignResult body = result.getData();
                    // Type 1: any yid left from an earlier reply is removed, so saveTicketImage,
                    // which prefers yid, falls back to this rid.
                    if (body.getType() == 1) {
                        if (StringUtils.isEmpty(body.getRid())) {
                            getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "标记失败" : result.getMessage());
                            resetState();
                        } else {
                            ScanTicketPresenter2.this.params.remove("yid");
                            ScanTicketPresenter2.this.params.put("stype", body.getType());
                            ScanTicketPresenter2.this.params.put("rid", body.getRid());
                            // ticket_no is read from the request map, so the presenter map holds
                            // the number that was actually posted.
                            ScanTicketPresenter2.this.params.put("ticket_no", this.params.get("ticket_no").toString());
                            if (result.isSuccessfully()) {
                                if (result.getData().getEid().equals("0")) {
                                    showEidPickDialog(result);
                                } else {
                                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "标记成功" : result.getMessage());
                                    ScanTicketPresenter2.this.params.remove("eid");
                                    ScanTicketPresenter2.this.params.put("eid", result.getData().getEid());
                                    scanOrRequestCamera();
                                }
                            } else if (result.getCode() == 415) {
                                showOverwriteDialog(result);
                            } else {
                                getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "标记失败" : result.getMessage());
                                resetState();
                            }
                        }
                    } else if (result.isSuccessfully() && body.getType() == 3) {
                        // This branch is entered only for a successful type 3 reply. An empty yid
                        // ends the flow with a toast and reset.
                        if (StringUtils.isEmpty(body.getYid())) {
                            getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "标记失败" : result.getMessage());
                            resetState();
                        } else {
                            ScanTicketPresenter2.this.params.put("stype", body.getType());
                            ScanTicketPresenter2.this.params.remove("rid");
                            ScanTicketPresenter2.this.params.put("yid", body.getYid());
                            ScanTicketPresenter2.this.params.put("ticket_no", this.params.get("ticket_no").toString());
                            // 未设置快递，弹出快递列表
                            if (result.getData().getEid().equals("0")) {
                                showEidPickDialog(result);
                            } else {
                                ScanTicketPresenter2.this.params.remove("eid");
                                ScanTicketPresenter2.this.params.put("eid", result.getData().getEid());
                                getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "标记成功" : result.getMessage());
                                scanOrRequestCamera();
                            }
                        }
                    } else if (body.getType() == 2) {
                        // Type 2 requires the request map to still hold ticket_no. yid is
                        // preferred over rid; when neither is present both keys are removed, so no
                        // id from an earlier reply survives.
                        if (this.params != null && this.params.containsKey("ticket_no")) {
                            ScanTicketPresenter2.this.params.put("stype", body.getType());
                            ScanTicketPresenter2.this.params.put("ticket_no", this.params.get("ticket_no").toString());
                            if (!StringUtils.isEmpty(body.getYid())) {
                                ScanTicketPresenter2.this.params.remove("rid");
                                ScanTicketPresenter2.this.params.put("yid", body.getYid());
                            } else if (!StringUtils.isEmpty(body.getRid())) {
                                ScanTicketPresenter2.this.params.remove("yid");
                                ScanTicketPresenter2.this.params.put("rid", body.getRid());
                            } else {
                                ScanTicketPresenter2.this.params.remove("yid");
                                ScanTicketPresenter2.this.params.remove("rid");
                            }
                            if (result.isSuccessfully()) {
                                if (result.getData().getEid().equals("0")) {
                                    showEidPickDialog(result);
                                } else {
                                    ScanTicketPresenter2.this.params.remove("eid");
                                    ScanTicketPresenter2.this.params.put("eid", result.getData().getEid());
                                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "标记成功" : result.getMessage());
                                    scanOrRequestCamera();
                                }
                            } else if (result.getCode() == 415) {
                                showOverwriteDialog(result);
                            }  else {
                                getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "标记失败" : result.getMessage());
                                resetState();
                            }
                        } else {
                            getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "标记失败" : result.getMessage());
                            resetState();
                        }
                    } else {
                        // Any other type ends here. So does a type 3 reply that was not
                        // successful, so no overwrite dialog is offered for type 3.
                        getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "标记失败" : result.getMessage());
                        resetState();
                    }
                } else {
                    // A null result, or one with null data, shows the server message if there is
                    // one and resets.
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "标记失败");
                    resetState();
                }
            }

            // Lenient Gson parses the raw body. An empty body yields null, which showResult
            // handles through its null-data branch.
            @Override
            public SignResult parseData(String data) {
                SignResult object = null;
                if (!StringUtils.isEmpty(data)) {
                    object = CommonUtils.getLenientGson().fromJson(data, SignResult.class);
                }
                return object;
            }
        };
        // The same map goes to the subscriber, where it is read back as this.params, and is sent
        // as the POST body.
        Map<String, Object> params2 = new HashMap<>();
        params2.put("ticket_no", ticketNo);
        params2.put("eid", selectedEid);

        subscriber.setParams(params2);

        // Tagging with the path is what lets the cancelByTag call above drop a previous mark
        // request.
        new HttpRequest.Builder().setBaseUrl("https://api.example/newapi/mobile/").setTag(url)
                .addParams(params2).setPost().setPath(url)
                .setLifecycle(getComponent()).build().execute(subscriber);
    }

    /**
     * Used when the server reports eid "0". The user must pick a courier, whose eid is stored in
     * params before capture continues. The dialog opens with an empty selection, and the success
     * toast still uses the mark response's message.
     */
    private void showEidPickDialog(HttpResult<SignResult> result) {

        ExpressesDialog dialog = new ExpressesDialog(getView().getActivity(), "");
        dialog.setOnExpressesListener((eid,name)->{
            dialog.dismiss();
            if (getView()==null) return;
            params.remove("eid");
            params.put("eid", eid);
            getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "标记成功" : result.getMessage());
            scanOrRequestCamera();
        });
        dialog.show();
    }

    /**
     * First step of the upload: it asks the server for storage settings for this file, sending
     * name, size, MIME type and everything gathered in params during marking. Depending on the
     * reply, it shows the package-purchase dialog, uploads to the storage host through
     * uploadToOss, or falls back to saving the file for background upload.
     */
    public void uploadImage(File f) {
        if (f == null || !f.exists()) return;

        String key = "upload/ssmiandan";
        HttpRequest.cancelByTag(key);
        Logger.log("获取上传配置:" + f.getName());
        getView().showLoading("获取配置信息中...", false, true);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("name", f.getName());
        requestParams.put("size", String.valueOf(f.length()));
        requestParams.put("type", "image/jpeg");
        requestParams.putAll(this.params);
        HttpSubscriber<HttpOSSResult> subscriber = new HttpSubscriber<HttpOSSResult>(getView().getActivity()) {
            // Here onSuccessView hides the loader, shows the toast saying the upload was
            // cancelled, and resets.
            @Override
            public void onSuccessView() {
                if (getView() == null) return;
                if (getView().getActivity() == null) return;
                if (getView().getActivity().isFinishing()) return;
                getView().hideLoading();
                getView().showToast("已取消上传");
                resetState();
            }

            @Override
            public void showResult(HttpResult<HttpOSSResult> result) {
                // A success code and code 410 both enter this branch. For 410 the log text reports
                // an insufficient balance and the purchase dialog opens. No reset happens here;
                // busy and params stay until the dialog is answered.
                if (result != null && (result.getCode() == HttpResult.SUCCESS || result.getCode() == 410)) {
                    if (result.getCode() == 410) {
                        getView().hideLoading();
                        // 提示余额不足,调起购买界面
                        showVipDialog(vipResult);
                        Logger.log("余额不足:" + f.getName());
                    } else {
                        // The file is taken back from the subscriber's own map (params2 below),
                        // because the request body itself carries no file.
                        File file = null;
                        if (this.params != null && this.params.containsKey("file"))
                            file = (File) this.params.get("file");
                        if (result.getData() == null || file == null || !file.exists()) {
                            getView().hideLoading();
                            getView().showToast("获取配置信息失败");
                            Logger.logParams(requestParams, ">获取配置失败");
                            resetState();
                        } else {
                            onComplete();
                            HttpOSSResult body = result.getData();
                            // A zero account together with zero total times counts as no quota.
                            // For example, account 0.00 with total_times 0 opens the purchase
                            // dialog, while account 0 with total_times 5 goes on to upload.
                            // compareTo is used because it treats 0.00 and 0 as equal, which
                            // BigDecimal.equals does not.
                            if (body.getAccount() != null
                                    && body.getAccount().compareTo(BigDecimal.ZERO) == 0
                                    && body.getTotal_times() == 0) {
                                getView().hideLoading();
                                showVipDialog(vipResult);
                                Logger.log("余额不足:" + file.getName());
                            } else {
                                // When there is no package, or is_expired is 1, the total and used
                                // counts from this reply are copied into vipResult and shown.
                                if (vipResult != null && (vipResult.getMy_vip() == null || vipResult.getMy_vip().getIs_expired() == 1)) {
                                    vipResult.setTotal_times(body.getTotal_times());
                                    vipResult.setUse_times(body.getUse_times());
                                    getView().showVipInfo(vipResult);
                                }
                                getView().showLoading("上传中...", false, false);
                                uploadToOss(result.getData().getConfig(), file);
                            }
                        }
                    }
                } else {
                    // A null result is logged with code -1 and ends with the server message or a
                    // generic text.
                    getView().hideLoading();
                    int code = result == null ? -1 : result.getCode();

                    Logger.log("获取配置失败:" + f.getName() + ";" + code);
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                    resetState();
                }
            }

            // If the config request fails but the file still exists, the image goes to
            // uploadImageFile, which copies it and queues a background upload. Only a missing file
            // ends with a toast and reset.
            @Override
            public void showError(int httpErrorCode, String message) {
                if (getView() == null) return;
                if (getView().getActivity() == null) return;
                if (getView().getActivity().isFinishing()) return;

                getView().hideLoading();
                Logger.logParams(requestParams, ">获取配置出错");
                message = StringUtils.isEmpty(message) ? "获取配置信息失败" : message;
                File file = null;
                if (this.params != null && this.params.containsKey("file"))
                    file = (File) this.params.get("file");
                if (file != null && file.exists()) {
                    uploadImageFile(file);
                } else {
                    getView().showToast(message);
                    resetState();
                }
            }

            @Override
            public HttpOSSResult parseData(String data) {
                HttpOSSResult result = null;
                if (!StringUtils.isEmpty(data))
                    result = CommonUtils.getLenientGson().fromJson(data, new TypeToken<HttpOSSResult>() {
                    }.getType());
                return result;
            }
        };
        // params2 adds the File object for the handlers to read. Only requestParams, without the
        // file, is posted.
        Map<String, Object> params2 = new HashMap<>();
        params2.putAll(requestParams);
        params2.put("file", f);
        subscriber.setParams(params2);
        new HttpRequest.Builder().setBaseUrl("https://api.example/api/mobile/").setTag(key)
                .addParams(requestParams).setPost().setPath(key)
                .setLifecycle(getComponent()).build().execute(subscriber);
    }

    /**
     * Second step: posts the file as multipart form data to the host named in the config. The form
     * carries the access id, policy, signature and callback from that config, with key set to dir
     * + savefile. On success the new image replaces the one in the ticket ImageView. On a failed
     * reply or an HTTP error, the file is handed to uploadImageFile.
     */
    public void uploadToOss(HttpOSSResult.OSSConfig config, File file) {
        // Cancelling by the host tag drops any earlier upload to the same host before this one
        // starts.
        HttpRequest.cancelByTag(config.getHost());
        Map<String, Object> params2 = new HashMap<>();
        params2.put("OSSAccessKeyId", config.getAccessid());
        params2.put("callback", config.getCallback());
        params2.put("policy", config.getPolicy());
        params2.put("signature", config.getSignature());
        // For example, dir "tickets/" and savefile "a.jpg" give key "tickets/a.jpg", and params3's
        // url becomes host + "/tickets/a.jpg".
        params2.put("key", config.getDir() + config.getSavefile());
        params2.put("auto-orient", "0");
        Map<String, File> files = new HashMap<>();
        files.put("file", file);
        // onProgress is left empty, so the only progress indication is the uploading loader set by
        // uploadImage.
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null) return;
                if (getView().getActivity() == null) return;
                if (getView().getActivity().isFinishing()) return;
                getView().hideLoading();
                getView().showToast("已取消上传");
                resetState();
            }

            @Override
            public void onProgress(File file, long contentLength, long bytesRead, float progress, int id, int total) {

            }

            @Override
            public void showError(int httpErrorCode, String message) {
                if (getView() == null) return;
                if (getView().getActivity() == null) return;
                if (getView().getActivity().isFinishing()) return;
                getView().hideLoading();
                Logger.log(config.getDir() + config.getSavefile() + ">上传失败");
                uploadImageFile(file);
            }

            // Every path through showResult ends in resetState.
            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    Logger.log(config.getDir() + config.getSavefile() + ">上传成功");
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage());
                    if (this.params != null && this.params.containsKey("file") && this.params.get("file") instanceof File) {
                        File file = (File) this.params.get("file");
                        if (file != null && file.exists() && file.isFile()) {
                            ImageView imageView = getView().getTicketImageView();
                            // The previous bitmap is kept in the view's tag so it can be recycled
                            // here before the new one is decoded. setWillNotDraw(true) keeps the
                            // view from drawing while the recycled bitmap is still attached.
                            if (imageView.getTag() != null && imageView.getTag() instanceof Bitmap) {
                                imageView.setWillNotDraw(true);
                                Bitmap oldBitmap = (Bitmap) imageView.getTag();
                                if (oldBitmap != null && !oldBitmap.isRecycled()) {
                                    oldBitmap.recycle();
                                }
                                imageView.setTag(null);
                            }
                            imageView.setWillNotDraw(false);
                            // The new bitmap is also stored in the tag, so the next successful
                            // upload can recycle it.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            imageView.setImageBitmap(bitmap);
                            imageView.setTag(bitmap);
                            getView().setTicketImageShown(true);
                        }
                    }
                } else {
                    // A reply that is not successful is treated like a network failure:
                    // uploadImageFile copies the file and queues it, then resets. The reset below
                    // runs as well.
                    Logger.log("上传失败，请重新上传:" + config.getSavefile());
                    uploadImageFile(file);
                }
                resetState();
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        // params3 carries the upload flag, the final object URL and the File for the subscriber.
        // It is not sent as form data.
        Map<String, Object> params3 = new HashMap<>();
        params3.put("isUpload", true);
        params3.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        params3.put("file", file);
        subscriber.setParams(params3);
        new HttpRequest.Builder().setBaseUrl(config.getHost()).setPath("")
                .addParams(params2).setFiles(files).setTag(config.getHost())
                .setLifecycle(getComponent()).build().upload(subscriber);
    }

    /**
     * Purchase prompt shown when the quota is used up; the text depends on whether the view
     * reports a package. Cancel resets the scan. Confirm only clears busy, leaving params as they
     * were, and opens the package screen, passing vipResult only when a package exists with
     * is_expired 0.
     */
    private void showVipDialog(HttpScanVipResult vipResult) {
        String title = "温馨提示";
        String content = getView().hasVip() ? "套餐内张数已用完，请充值套餐后再继续使用。\n*例：每天所需底单500件的拍照留存，仅需1块钱。"
                : "免费张数已用完，请充值套餐后再继续使用。\n*例：每天所需底单500件的拍照留存，仅需1块钱。";
        String leftBtnText = "取消";
        String rightBtnText = "购买套餐";
        TipDialog6 tipDialog = new TipDialog6(getView().getActivity(),
                title, content, leftBtnText, rightBtnText);
        tipDialog.showDialog(new TipDialog6.CancelConfirmListener() {
            @Override
            public void onCancel() {
                resetState();
            }

            @Override
            public void onConfirm() {
                setBusy(false);
                if (vipResult == null || vipResult.getMy_vip() == null
                        || vipResult.getMy_vip().getIs_expired() != 0) {
                    // 无购买套餐
                    ScanTicketHelper.openScanTicketVip(getView().getActivity(), false, null, 0);
                } else {
                    ScanTicketHelper.openScanTicketVip(getView().getActivity(), true, vipResult, 0);
                }
            }
        });
    }

    /**
     * Shown for code 415 as a dialog that cannot be cancelled by back or outside touch. Overwrite
     * continues exactly like a successful mark: a courier pick when eid is "0", otherwise eid is
     * stored and capture follows. Cancel resumes scanning and resets.
     */
    private void showOverwriteDialog(HttpResult<SignResult> result) {
        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.showMessage("提示",
                StringUtils.isEmpty(result.getMessage()) ? "此面单已上传，是否覆盖" : result.getMessage(),
                "取消", "覆盖", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object o) {
                        if (result.getData().getEid().equals("0")) {
                            showEidPickDialog(result);
                        } else {
                            params.remove("eid");
                            params.put("eid", result.getData().getEid());
                            scanOrRequestCamera();
                        }
                    }
                }, new MessageDialog.CancelCallback() {
                    @Override
                    public void onCancel() {
                        getView().resumeScan();
                        resetState();
                    }
                }, null);
    }
    
    /**
     * 查找当前选中的快递，自动识别时按单号匹配
     */
    public PostExpress findSelectedExpress(String ticketNo) {
        // Auto-recognition delegates to ExpressMatcher; the callers in saveJpegBytes and
        // saveTicketImage accept a null result. Otherwise it returns a new PostExpress with
        // selectedEid and the matching list name, or an empty name when the eid is not in the
        // list. It relies on expressResult having been set, which initialize does.
        if ("0".equals(selectedEid)) {
            return ExpressMatcher.findExpress(ticketNo);
        }
        String name = "";
        for (PostExpress e : expressResult.getList()) {
            if (selectedEid.equals(e.getEid())) {
                name = e.getName();
                break;
            }
        }
        return new PostExpress(selectedEid, name);
    }

    /**
     * 加载快递列表缓存
     */
    private void loadLocalExpresses() {
        // Rebuilds expressResult from the cached rows, skipping rows with no eid, and puts the
        // auto-recognition entry (eid "0") first. An empty table gives a list holding only that
        // entry. A null from findAll leaves expressResult untouched.
        List<PostExpressLitepal> postExpresses = org.litepal.LitePal.findAll(PostExpressLitepal.class);
        if (postExpresses != null) {
            expressResult = new HttpPostExpressResult();
            List<PostExpress> list = new ArrayList<>();
            for (PostExpressLitepal ele : postExpresses) {
                if (ele != null && !StringUtils.isEmpty(ele.getEid())) {
                    list.add(new PostExpress(ele.getEid(), ele.getName()));
                }
            }
            PostExpress express = new PostExpress();
            express.setEid("0");
            express.setName("自动识别");
            list.add(0, express);
            expressResult.setList(list);
            refreshSelectedExpressName();
        }
    }

    /**
     * 保存快递列表到本地
     */
    private void saveExpressesLocal(List<PostExpress> items) {
        // Replaces the whole cached table. Items with no eid are skipped, all existing rows are
        // deleted, and the rest are saved in one call. An empty input leaves the table empty.
        List<PostExpressLitepal> temp = new ArrayList<>();
        for (PostExpress item : items) {
            if (item != null && !StringUtils.isEmpty(item.getEid())) {
                temp.add(new PostExpressLitepal(item.getEid(), item.getName()));
            }
        }
        org.litepal.LitePal.deleteAll(PostExpressLitepal.class);
        if (temp.size() > 0) {
            org.litepal.LitePal.saveAll(temp);
        }
    }

    /**
     * 加载快递列表
     */
    public void loadExpressesRemote() {
        // Fetches the courier list from the server. A cancellation, an HTTP error or a reply with
        // no list falls back to loadLocalExpresses. An unsuccessful reply only shows a toast.
        if (getView() == null) {
            return;
        }
        String url = "express/index";
        HttpRequest.cancelByTag(url);
        HttpSubscriber<HttpPostExpressResult> expressesBack = new HttpSubscriber<HttpPostExpressResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // 加载本地缓存
                loadLocalExpresses();
            }

            @Override
            public void showError(int httpErrorCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                message = StringUtils.isEmpty(message) ? "获取失败" : message;
                getView().showToast(message);
                // 加载本地缓存
                loadLocalExpresses();
            }

            @Override
            public void showResult(HttpResult<HttpPostExpressResult> result) {
                if (result == null || !result.isSuccessfully()) {
                    String msg = result == null || StringUtils.isEmpty(result.getMessage()) ? "快递公司获取失败，请重新获取" : result.getMessage();
                    getView().showToast(msg);
                    return;
                }
                // When expressResult already exists, its list is refilled in place. The list is
                // saved to the database before the auto-recognition entry is added, so the entry
                // added here is not written to the cache; loadLocalExpresses adds it back on load.
                if (result.getData() != null && result.getData().getList() != null) {
                    if (expressResult == null) {
                        expressResult = result.getData();
                    } else {
                        expressResult.getList().clear();
                        expressResult.getList().addAll(result.getData().getList());
                    }
                    // 保存到本地数据库
                    saveExpressesLocal(expressResult.getList());
                    List<PostExpress> list = expressResult.getList();
                    PostExpress express = new PostExpress();
                    express.setEid("0");
                    express.setName("自动识别");
                    list.add(0, express);
                    refreshSelectedExpressName();
                } else {
                    // 获取失败，使用本地缓存
                    loadLocalExpresses();
                }
            }

            @Override
            public HttpPostExpressResult parseData(String data) {
                HttpPostExpressResult result = null;
                if (!StringUtils.isEmpty(data)) {
                    result = CommonUtils.getLenientGson().fromJson(data, new com.google.gson.reflect.TypeToken<HttpPostExpressResult>() {
                    }.getType());
                }
                return result;
            }
        };
        new HttpRequest.Builder().setPost()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag(url)
                .setPath(url)
                .setLifecycle(getComponent()).build().execute(expressesBack);
    }

    /**
     * Copies the captured file into the app's image store, under a name built from ticket_no and
     * the current time, and queues it with UploadManager for background upload. Returns false when
     * the view is gone, the file is missing, params has no ticket_no, or the copy fails. It must
     * run before resetState clears params, since ticket_no, eid and the record id are read from
     * there.
     */
    public boolean saveTicketImage(File copyFile) {
        if (getView() == null || copyFile == null || !copyFile.exists() || !copyFile.isFile()) {
            return false;
        }
        String orderNo = null;
        if (params != null && params.containsKey("ticket_no")) {
            orderNo = String.valueOf(params.get("ticket_no"));
        }
        if (StringUtils.isEmpty(orderNo)) {
            return false;
        }
        // 格式化图片文件名
        String imgName = ImageFileUtil.formatFileName(orderNo + "_" + System.currentTimeMillis());
        File file = ImageFileUtil.copyImage(getView().getActivity(), copyFile, imgName);
        if (file != null && file.exists() && file.isFile()) {
            String eid = selectedEid;
            if (params != null && params.containsKey("eid")) {
                eid = String.valueOf(params.get("eid"));
            }
            PostExpress express = findSelectedExpress(orderNo);
            String ecName = express == null ? null : express.getName();
            // The record id prefers yid, then rid. With neither, recGuid becomes the ticket
            // number, an underscore and the current millisecond time, for example "T123_" followed
            // by that time.
            String yid = null;
            if (params != null) {
                if (params.containsKey("yid")) {
                    yid = String.valueOf(params.get("yid"));
                } else if (params.containsKey("rid")) {
                    yid = String.valueOf(params.get("rid"));
                }
            }
            String recGuid = StringUtils.isEmpty(yid) ? orderNo + "_" + System.currentTimeMillis() : yid;
            // A copy of params is passed, so a later resetState clearing the presenter map does
            // not empty the map given with the queued record.
            UploadManager.uploadImg(UploadManager.createImgRecordWithMap(recGuid, orderNo, null, eid,
                            ecName, imgName, file, 12, new HashMap<>(params)),
                    true, null);
            return true;
        }
        return false;
    }

    /**
     * Fallback for failed network steps: it stores the image for background upload. On success the
     * user is told the upload moved to the background and scanning resumes. Either way the scan
     * state is reset.
     */
    private void uploadImageFile(File file) {
        if (getView() == null) {
            return;
        }
        if (!saveTicketImage(file)) {
            getView().showToast("图片保存失败，请重新操作");
            resetState();
            return;
        }
        getView().showToast("网络异常，已转后台上传");
        getView().resumeScan();
        resetState();
    }

    /**
     * Delegates to HttpRequest.cancelAll instead of cancelling the tags used here one by one.
     */
    public void cancelPendingRequests() {
        HttpRequest.cancelAll();
    }

    public void release() {
    }

    public void clearPendingTicket() {
        pendingTicket = null;
    }

}
