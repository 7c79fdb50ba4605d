/*
 * Runs a scan-and-upload flow for ticket photos: markTicket posts the scanned ticket number with
 * the chosen express id, and the mark response fills signParams with keys such as ticket_no,
 * stype, rid or yid and eid, sometimes after an express chooser or overwrite dialog.
 * uploadTicketImage then checks the saved scan_ticket.jpg, requestUploadConfig fetches upload
 * settings and quota, and uploadToOss posts the file to the host those settings name. When the
 * config or upload request fails, saveForBackgroundUpload copies the image and queues it with
 * UploadManager. Most flow endings call reset, which clears signParams and processing and sends
 * message 7 to the view handler. init must run first, because it loads selectedEid and creates
 * expressResult, and findExpress reads both.
 */
package app.post.pull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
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

import app.dialog.ExpressesDialog;
import app.dialog.ExpressesListDialog;
import app.gson.CommonUtils;
import app.log.Logger;
import app.main.core.ui.base.mvp.BaseView;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.scan.camera.ScanCameraManager;
import app.task.TaskScheduler;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.upload.ImageFileUtil;
import app.upload.UploadManager;
import app.util.ExpressMatcher;
import app.util.ImageUtils;
import app.util.LogUploader;
import app.view.ScanVipView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Presenter that keeps the state of one scan at a time in signParams and processing. It reports to
 * the view through toasts, loading dialogs and handler messages.
 */
public class ScanTicketPresenter3 extends BasePresenter<ScanVipView, BaseView> {

    /**
     * Express list shown to the user. After each load it starts with the "0" auto-detect entry.
     * init creates it empty so that findExpress has a list to iterate before any load finishes.
     */
    private HttpPostExpressResult expressResult;

    /**
     * Set by the loadVipInfo callback. The upload-config response overwrites its total and used
     * counts when the user has no VIP record or an expired one.
     */
    public HttpScanVipResult scanVipResult;

    /**
     * Read from the launching intent in init. It is passed to the buy-package dialog when the
     * quota is used up.
     */
    public HttpScanVipResult confirmVipResult;

    /**
     * Volatile because the view may read it from another thread. markTicket sets it to true and
     * reset sets it back to false.
     */
    private volatile boolean processing = false;

    /**
     * Built up across the mark response and the follow-up dialogs. It is merged into the
     * upload-config request and copied into the background-upload record. reset and markTicket's
     * onError clear it, so its keys last for one ticket only.
     */
    private Map<String, Object> signParams = new HashMap<>();

    /**
     * Express id sent with each mark request. "0" means the express is detected from the ticket
     * number by ExpressMatcher. The value is saved in SettingLitepal.eid2 and read back in init.
     */
    private String selectedEid = "0";

    public ScanTicketPresenter3(ScanVipView view, BaseView baseView) {
        super(view, baseView);
    }

    /**
     * Keeps the image for a background upload after the direct upload could not be done.
     */
    private void fallbackToBackgroundUpload(File file) {
        if (getView() == null) {
            return;
        }
        // This must run before reset, because saveForBackgroundUpload needs ticket_no from
        // signParams, which reset clears. If it fails, the image is lost, so the user is told to
        // redo the scan.
        if (!saveForBackgroundUpload(file)) {
            getView().showToast("图片保存失败，请重新操作");
            reset();
            return;
        }
        getView().showToast("网络异常，已转后台上传");
        // If the view is not ready, input is disabled and the activity closes after one second.
        // Otherwise only the result is cleared, so the next scan can start at once.
        if (!getView().isReady()) {
            ScanVipView view = getView();
            if (view != null && view.getActivity() != null && !view.getActivity().isFinishing()) {
                view.setEnabled(false);
                TaskScheduler.getInstance().postDelayed(() -> {
                    // The check is repeated because the delayed task can run after the activity
                    // has already started finishing.
                    if (view.getActivity() != null && !view.getActivity().isFinishing()) {
                        view.getActivity().finish();
                    }
                }, 1000L);
            }
        } else {
            getView().clearResult();
        }
        // Runs on both the ready and not-ready paths, so processing always ends here after the
        // toast.
        reset();
    }

    /**
     * Rebuilds expressResult from the LitePal table and skips rows whose eid is empty. If findAll
     * returns null, the current list is kept.
     */
    private void loadLocalExpresses() {
        List<PostExpressLitepal> listFindAll = LitePal.findAll(PostExpressLitepal.class);
        if (listFindAll != null) {
            this.expressResult = new HttpPostExpressResult();
            List<PostExpress> arrayList = new ArrayList<>();
            for (PostExpressLitepal postExpressLitepal : listFindAll) {
                if (postExpressLitepal != null && !StringUtils.isEmpty(postExpressLitepal.getEid())) {
                    arrayList.add(new PostExpress(postExpressLitepal.getEid(), postExpressLitepal.getName()));
                }
            }
            PostExpress postExpress = new PostExpress();
            postExpress.setEid("0");
            postExpress.setName("自动识别");
            // The auto-detect entry goes in at index 0 and is never saved to the table, because
            // saveExpresses runs before the server path inserts it. Without it, selectedEid "0"
            // would match nothing in refreshSelectedExpressName.
            arrayList.add(0, postExpress);
            this.expressResult.setList(arrayList);
            refreshSelectedExpressName();
        }
    }

    private void onVipInfoLoaded(boolean loaded, HttpScanVipResult httpScanVipResult) {
        // A failed fetch (loaded false) leaves the earlier scanVipResult and the display as they
        // were.
        if (loaded) {
            this.scanVipResult = httpScanVipResult;
            getView().showResult(this.scanVipResult);
        }
    }

    /**
     * Called from the express chooser after a mark response whose eid was "0". The chosen eid
     * replaces the one in signParams, and that value then travels with the upload-config request.
     */
    private void onExpressChosen(ExpressesDialog dialog, HttpResult<SignResult> httpResult, String eid, String name) {
        dialog.dismiss();
        if (getView() != null) {
            this.signParams.remove("eid");
            this.signParams.put("eid", eid);
            // Shows the server's mark message when there is one, or a default success text
            // otherwise.
            getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "标记成功" : httpResult.getMessage());
            // The upload reads ticket_no and rid or yid from signParams, which the mark response
            // put there before the chooser opened.
            uploadTicketImage();
        }
    }

    /**
     * Handles the default-express picker. The new selectedEid applies to later mark requests and
     * to the express name drawn on saved images.
     */
    private void onDefaultExpressChosen(ExpressesListDialog dialog, String eid, String name) {
        dialog.dismiss();
        if (getView() == null) {
            return;
        }
        if (getView().getTextView() != null) {
            getView().getTextView().setText(name);
        }
        this.selectedEid = eid;
        "0".equals(eid);
        // Only the first settings row is used. A fresh row is inserted when none exists, and an
        // existing row is updated by its base id.
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null) {
            settingLitepal = new SettingLitepal();
        }
        // In init, an empty eid2 or the value "-1" is read back as "0" (auto-detect).
        settingLitepal.setEid2(eid);
        if (settingLitepal.isSaved()) {
            // Both async callbacks ignore the result, so a failed write shows up only as a reset
            // to the older value on the next init.
            settingLitepal.updateAsync(settingLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                }
            });
        } else {
            settingLitepal.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                }
            });
        }
    }

    /**
     * Replaces the whole local table with the server list, skipping null entries and entries with
     * empty eids. If nothing valid is left, the table stays empty after deleteAll.
     */
    private void saveExpresses(List<PostExpress> list) {
        List<PostExpressLitepal> arrayList = new ArrayList<>();
        for (PostExpress postExpress : list) {
            if (postExpress != null && !StringUtils.isEmpty(postExpress.getEid())) {
                arrayList.add(new PostExpressLitepal(postExpress.getEid(), postExpress.getName()));
            }
        }
        LitePal.deleteAll(PostExpressLitepal.class);
        if (arrayList.size() > 0) {
            LitePal.saveAll(arrayList);
        }
    }

    private void showBuyPackageDialog(HttpScanVipResult vipResult) {
        // The text says either package count or free count, depending on the view's isRunning
        // flag.
        String countLabel = getView().isRunning() ? "套餐内张数" : "免费张数";
        new TipDialog6(getView().getActivity(), "温馨提示",
                countLabel + "已用完，请充值套餐后再继续使用。\n*例：每天所需底单500件的拍照留存，仅需1块钱。",
                "取消", "购买套餐").showDialog(new TipDialog6.CancelConfirmListener() {
            @Override
            public void onConfirm() {
                // The VIP screen gets the current result only when a VIP record exists and
                // is_expired is 0. A missing record or an expired one opens it with false and
                // null.
                if (vipResult != null && vipResult.getMy_vip() != null && vipResult.getMy_vip().getIs_expired() == 0) {
                    ScanTicketHelper.openScanTicketVip(ScanTicketPresenter3.this.getView().getActivity(), true, vipResult, 0);
                } else {
                    ScanTicketHelper.openScanTicketVip(ScanTicketPresenter3.this.getView().getActivity(), false, null, 0);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Opens the express chooser for a mark response whose eid was "0". The response is passed
     * through so its message can be shown after the choice.
     */
    private void showExpressChooser(HttpResult<SignResult> httpResult) {
        if (getView() == null) {
            return;
        }
        ExpressesDialog dialog = new ExpressesDialog(getView().getActivity(), "");
        dialog.setOnExpressesListener((eid, name) -> onExpressChosen(dialog, httpResult, eid, name));
        dialog.show();
    }

    /**
     * Starts the upload of the image saved by saveTicketImage or saveTicketFrame, which always use
     * the fixed name scan_ticket.jpg in the app's external Pictures directory.
     */
    private void uploadTicketImage() {
        if (getView() == null) {
            return;
        }
        getView().onUploadStart();
        getView().clearResult();
        String absolutePath = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File file = new File(absolutePath + "/scan_ticket.jpg");
        // Only a regular, non-empty file goes on to the config request. A missing or 0-byte file
        // ends the flow with a toast and reset.
        if (file.exists() && file.isFile() && file.length() > 0L) {
            requestUploadConfig(file);
        } else {
            getView().showToast("面单不存在，请重新上传");
            Logger.log("面单不存在，请重新上传:");
            reset();
        }
    }

    /**
     * Shows the name of the list entry whose eid matches selectedEid in the view's text field. For
     * example, selectedEid "0" matches the auto-detect entry at index 0. If nothing matches, the
     * text is left as it was.
     */
    private void refreshSelectedExpressName() {
        if (TextUtils.isEmpty(this.selectedEid) || this.expressResult == null) {
            return;
        }
        for (PostExpress postExpress : this.expressResult.getList()) {
            if (this.selectedEid.equals(postExpress.getEid())) {
                if (getView().getTextView() != null) {
                    getView().getTextView().setText(postExpress.getName());
                }
                return;
            }
        }
    }

    /**
     * Shown when the mark response has code 415. The dialog cannot be dismissed by back or an
     * outside touch, so the user must choose either overwrite or cancel.
     */
    private void showOverwriteDialog(HttpResult<SignResult> httpResult) {
        if (getView() == null) {
            return;
        }
        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.showMessage("提示",
                StringUtils.isEmpty(httpResult.getMessage()) ? "此面单已上传，是否覆盖" : httpResult.getMessage(),
                "取消", "覆盖", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object obj) {
                // Overwrite follows the same eid rule as a successful mark. "0" opens the express
                // chooser, and any other eid is stored and the upload starts.
                if (httpResult.getData().getEid().equals("0")) {
                    ScanTicketPresenter3.this.showExpressChooser(httpResult);
                } else {
                    ScanTicketPresenter3.this.signParams.remove("eid");
                    ScanTicketPresenter3.this.signParams.put("eid", httpResult.getData().getEid());
                    ScanTicketPresenter3.this.uploadTicketImage();
                }
            }
        }, new MessageDialog.CancelCallback() {
            @Override
            public void onCancel() {
                // Cancel ends the flow and clears signParams.
                ScanTicketPresenter3.this.reset();
            }
        }, null);
    }

    /**
     * Copies the ticket image into the upload directory and queues a record for UploadManager. It
     * returns true only when the view exists, the file exists, signParams has a non-empty
     * ticket_no and the copy succeeds.
     */
    public boolean saveForBackgroundUpload(File file) {
        if (getView() != null && file != null && file.exists() && file.isFile()) {
            String ticketNo;
            if (this.signParams != null && this.signParams.containsKey("ticket_no")) {
                ticketNo = String.valueOf(this.signParams.get("ticket_no"));
            } else {
                ticketNo = null;
            }
            if (StringUtils.isEmpty(ticketNo)) {
                return false;
            }
            // The file name is encodeName of the ticket number joined to the current time in
            // milliseconds, so repeated saves of one ticket do not collide.
            String fileName = ImageFileUtil.encodeName(ticketNo + "_" + System.currentTimeMillis());
            File copy = ImageFileUtil.copyToUploadDir(getView().getActivity(), file, fileName);
            if (copy != null && copy.exists() && copy.isFile()) {
                // Uses the eid from signParams, which the mark response or chooser set, and falls
                // back to the default selectedEid.
                String eid = this.signParams != null && this.signParams.containsKey("eid")
                        ? String.valueOf(this.signParams.get("eid")) : this.selectedEid;
                PostExpress postExpress = findExpress(ticketNo);
                String expressName = postExpress == null ? null : postExpress.getName();
                String recordId;
                if (this.signParams != null) {
                    // Prefers yid over rid as the record id. With neither, the id becomes
                    // ticketNo_timestamp; for example, ticket "T1" at time 1000 gives "T1_1000".
                    if (this.signParams.containsKey("yid")) {
                        recordId = String.valueOf(this.signParams.get("yid"));
                    } else if (this.signParams.containsKey("rid")) {
                        recordId = String.valueOf(this.signParams.get("rid"));
                    } else {
                        recordId = null;
                    }
                } else {
                    recordId = null;
                }
                UploadManager.uploadImg(UploadManager.createImgRecordWithMap(
                        StringUtils.isEmpty(recordId) ? ticketNo + "_" + System.currentTimeMillis() : recordId,
                        ticketNo, null, eid, expressName, fileName, copy, 12, new HashMap<>(this.signParams)), true, null);
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the express for a ticket. With selectedEid "0" the match comes from ExpressMatcher
     * using the ticket number, and the result may be null.
     */
    public PostExpress findExpress(String ticketNo) {
        if ("0".equals(this.selectedEid)) {
            return ExpressMatcher.findExpress(ticketNo);
        }
        // For a fixed eid, a new PostExpress is always returned. Its name is that of the first
        // list entry with the same eid, or "" when the list has none. expressResult must be
        // non-null here.
        String strName = "";
        Iterator<PostExpress> it = this.expressResult.getList().iterator();
        while (it.hasNext()) {
            PostExpress next = it.next();
            if (this.selectedEid.equals(next.getEid())) {
                strName = next.getName();
                break;
            }
        }
        return new PostExpress(this.selectedEid, strName);
    }

    public void requestExpresses() {
        if (getView() == null) {
            return;
        }
        // Cancels any earlier list request by its tag, so only one response updates expressResult.
        HttpRequest.cancel("express/index");
        HttpSubscriber<HttpPostExpressResult> subscriber = new HttpSubscriber<HttpPostExpressResult>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (ScanTicketPresenter3.this.getView() != null && ScanTicketPresenter3.this.getView().getActivity() != null
                        && !ScanTicketPresenter3.this.getView().getActivity().isFinishing()) {
                    // Cancel and error both fall back to the locally stored list, but only while
                    // the activity is alive. An error also shows the server message or a default
                    // text.
                    ScanTicketPresenter3.this.loadLocalExpresses();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (ScanTicketPresenter3.this.getView() != null && ScanTicketPresenter3.this.getView().getActivity() != null
                        && !ScanTicketPresenter3.this.getView().getActivity().isFinishing()) {
                    String text = StringUtils.isEmpty(message) ? "获取失败" : message;
                    ScanTicketPresenter3.this.getView().showToast(text);
                    ScanTicketPresenter3.this.loadLocalExpresses();
                }
            }

            @Override
            public void onSuccess(HttpResult<HttpPostExpressResult> httpResult) {
                // An unsuccessful result returns without any change, keeping whatever list is
                // already loaded.
                if (httpResult == null || !httpResult.isSuccessfully()) {
                    return;
                }
                if (httpResult.getData() == null || httpResult.getData().getList() == null) {
                    ScanTicketPresenter3.this.loadLocalExpresses();
                    return;
                }
                // The server list is saved before the auto-detect entry is added, so that entry
                // never reaches the LitePal table.
                ScanTicketPresenter3.this.saveExpresses(httpResult.getData().getList());
                if (ScanTicketPresenter3.this.expressResult == null) {
                    ScanTicketPresenter3.this.expressResult = httpResult.getData();
                } else {
                    // The existing holder object is kept and only its list is replaced. The
                    // auto-detect entry is then inserted into that same list object at index 0.
                    ScanTicketPresenter3.this.expressResult.setList(httpResult.getData().getList());
                }
                List<PostExpress> list = ScanTicketPresenter3.this.expressResult.getList();
                PostExpress postExpress = new PostExpress();
                postExpress.setEid("0");
                postExpress.setName("自动识别");
                list.add(0, postExpress);
                ScanTicketPresenter3.this.refreshSelectedExpressName();
            }

            @Override
            public HttpPostExpressResult parseData(String str) {
                // An empty body is parsed as null rather than handed to Gson.
                if (StringUtils.isEmpty(str)) {
                    return null;
                }
                return CommonUtils.getLenientGson().fromJson(str, new TypeToken<HttpPostExpressResult>() {
                }.getType());
            }
        };
        new HttpRequest.Builder().post().baseUrl("https://api.service.example/api/mobile/").path("express/index")
                .tag("express/index").lifecycle(getLifecycleProvider()).build().execute(subscriber);
    }

    public void requestUploadConfig(File file) {
        // A missing file ends the call quietly, without reset, so processing stays as it was.
        if (file == null || !file.exists()) {
            return;
        }
        if (getView() != null) {
            String ticketNo;
            if (this.signParams != null && this.signParams.containsKey("ticket_no")) {
                ticketNo = String.valueOf(this.signParams.get("ticket_no"));
            } else {
                ticketNo = null;
            }
            LogUploader.logMessage("getOSSSetting, ticketNo=" + ticketNo, Enums.LogType.CUSTOM);
            // Passes the image path and the current ticket number to the view before the request
            // goes out.
            getView().showError(file.getAbsolutePath(), ticketNo);
        }
        Logger.log("获取上传配置:" + file.getName());
        // Cancels a pending config request by tag, so only the latest image's response drives the
        // upload.
        HttpRequest.cancel("upload/ssmiandan");
        getView().showLoading("获取配置信息中...", false, true);
        Map<String, Object> map = new HashMap<>();
        map.put("name", file.getName());
        map.put("size", String.valueOf(file.length()));
        map.put("type", "image/jpeg");
        // Every signParams entry (ticket_no, eid, stype and rid or yid) is sent along with the
        // file name, size and MIME type.
        map.putAll(this.signParams);
        HttpSubscriber<HttpOSSResult> subscriber = new HttpSubscriber<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (ScanTicketPresenter3.this.getView() == null || ScanTicketPresenter3.this.getView().getActivity() == null
                        || ScanTicketPresenter3.this.getView().getActivity().isFinishing()) {
                    return;
                }
                ScanTicketPresenter3.this.getView().hideLoading();
                ScanTicketPresenter3.this.getView().showToast("已取消上传");
                ScanTicketPresenter3.this.reset();
            }

            @Override
            public void onSuccess(HttpResult<HttpOSSResult> httpResult) {
                if (ScanTicketPresenter3.this.getView() == null) {
                    return;
                }
                // Any code other than success or 410 ends the flow with the server message. A null
                // result is logged with code -1.
                if (httpResult == null || (httpResult.getCode() != HttpResult.SUCCESS && httpResult.getCode() != 410)) {
                    ScanTicketPresenter3.this.getView().hideLoading();
                    ScanTicketPresenter3.this.getView().showToast((httpResult == null || StringUtils.isEmpty(httpResult.getMessage())) ? "获取失败" : httpResult.getMessage());
                    ScanTicketPresenter3.this.reset();
                    Logger.log("获取配置失败:" + file.getName() + ";" + (httpResult == null ? -1 : httpResult.getCode()));
                    return;
                }
                // Code 410 means the quota check failed. It shows the buy-package dialog instead
                // of a toast, and reset is not called on this path.
                if (httpResult.getCode() == 410) {
                    ScanTicketPresenter3.this.getView().hideLoading();
                    ScanTicketPresenter3.this.showBuyPackageDialog(ScanTicketPresenter3.this.confirmVipResult);
                    Logger.log("余额不足:" + file.getName());
                    return;
                }
                File uploadFile = null;
                // The File is recovered from the subscriber params set after this block, not from
                // the request map, which carries only its name and size.
                if (params != null && params.containsKey("file")) {
                    uploadFile = (File) params.get("file");
                }
                if (httpResult.getData() == null || uploadFile == null || !uploadFile.exists()) {
                    ScanTicketPresenter3.this.getView().hideLoading();
                    ScanTicketPresenter3.this.getView().showToast("获取配置信息失败");
                    Logger.logParams(map, ">获取配置失败");
                    ScanTicketPresenter3.this.reset();
                    return;
                }
                onComplete();
                HttpOSSResult data = httpResult.getData();
                // A second quota check on the data. compareTo ignores scale, so an account of 0.00
                // counts as zero, and with total_times 0 the buy dialog opens. Any nonzero account
                // or remaining count continues.
                if (data.getAccount() != null && data.getAccount().compareTo(BigDecimal.ZERO) == 0 && data.getTotal_times() == 0) {
                    ScanTicketPresenter3.this.getView().hideLoading();
                    ScanTicketPresenter3.this.showBuyPackageDialog(ScanTicketPresenter3.this.confirmVipResult);
                    Logger.log("余额不足:" + uploadFile.getName());
                    return;
                }
                // Users with no VIP record or an expired one see their free-use counts refreshed
                // from this response before the upload starts.
                if (ScanTicketPresenter3.this.scanVipResult != null && (ScanTicketPresenter3.this.scanVipResult.getMy_vip() == null || ScanTicketPresenter3.this.scanVipResult.getMy_vip().getIs_expired() == 1)) {
                    ScanTicketPresenter3.this.scanVipResult.setTotal_times(data.getTotal_times());
                    ScanTicketPresenter3.this.scanVipResult.setUse_times(data.getUse_times());
                    ScanTicketPresenter3.this.getView().showResult(ScanTicketPresenter3.this.scanVipResult);
                }
                ScanTicketPresenter3.this.getView().showLoading("上传中...", false, false);
                // The loading text changes to an upload message, and the OSS config from this
                // response drives the file post.
                ScanTicketPresenter3.this.uploadToOss(httpResult.getData().getConfig(), uploadFile);
            }

            @Override
            public void onError(int code, String message) {
                if (ScanTicketPresenter3.this.getView() == null || ScanTicketPresenter3.this.getView().getActivity() == null
                        || ScanTicketPresenter3.this.getView().getActivity().isFinishing()) {
                    return;
                }
                ScanTicketPresenter3.this.getView().hideLoading();
                if (StringUtils.isEmpty(message)) {
                    message = "获取配置信息失败";
                }
                Logger.logParams(map, ">获取配置出错");
                File uploadFile = null;
                if (params != null && params.containsKey("file")) {
                    uploadFile = (File) params.get("file");
                }
                // On a network error, a file that still exists is queued for background upload
                // instead of being dropped. Only a missing file shows the error toast.
                if (uploadFile != null && uploadFile.exists()) {
                    ScanTicketPresenter3.this.fallbackToBackgroundUpload(uploadFile);
                } else {
                    ScanTicketPresenter3.this.getView().showToast(message);
                    ScanTicketPresenter3.this.reset();
                }
            }

            @Override
            public HttpOSSResult parseData(String str) {
                if (StringUtils.isEmpty(str)) {
                    return null;
                }
                return CommonUtils.getLenientGson().fromJson(str, new TypeToken<HttpOSSResult>() {
                }.getType());
            }
        };
        // The callback params are the request map plus the File under "file". The request itself
        // is built from map, so the File is never sent as a form field.
        Map<String, Object> map2 = new HashMap<>();
        map2.putAll(map);
        map2.put("file", file);
        subscriber.setParams(map2);
        new HttpRequest.Builder().baseUrl("https://api.service.example/api/mobile/").path("upload/ssmiandan").params(map).post()
                .tag("upload/ssmiandan").lifecycle(getLifecycleProvider()).build().execute(subscriber);
    }

    public void loadVipInfo() {
        // Routes the VIP fetch result to onVipInfoLoaded. getView must be non-null and its
        // activity must be a BaseActivity.
        ScanTicketHelper.fetchVipInfo((BaseActivity) getView().getActivity(), (loaded, httpScanVipResult) -> onVipInfoLoaded(loaded, httpScanVipResult));
    }

    /**
     * Order matters here. selectedEid is restored first, then an empty list holder is created,
     * then the local list is loaded, then the server refresh starts, so the label and findExpress
     * work before the network replies.
     */
    public void init() {
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null) {
            settingLitepal = new SettingLitepal();
        }
        // An empty stored eid2 or "-1" selects auto-detect ("0").
        if (!TextUtils.isEmpty(settingLitepal.getEid2()) && !settingLitepal.getEid2().equals("-1")) {
            this.selectedEid = settingLitepal.getEid2();
        } else {
            this.selectedEid = "0";
        }
        this.expressResult = new HttpPostExpressResult();
        loadLocalExpresses();
        requestExpresses();
        // Null when the launching intent has no such extra. In that case the buy dialog opens the
        // VIP screen without a result.
        this.confirmVipResult = (HttpScanVipResult) getView().getActivity().getIntent().getSerializableExtra("INTENT_KEY_DATA_CONFIRM");
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public boolean isProcessing() {
        return this.processing;
    }

    /**
     * Ends the current ticket: it empties signParams, clears processing and sends message 7 to the
     * view's handler. The view must be attached, because getView is not null-checked here.
     */
    public void reset() {
        if (this.signParams != null) {
            this.signParams.clear();
        }
        this.processing = false;
        getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Writes the camera's JPEG bytes to scan_ticket.jpg and draws a label made from the ticket
     * number and express name onto it. An empty ticket number only restarts the preview.
     */
    public void saveTicketImage(byte[] data, String ticketNo) {
        if (StringUtils.isEmpty(ticketNo)) {
            ScanCameraManager.getInstance().restartPreview();
            return;
        }
        String absolutePath = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File file = new File(absolutePath + "/scan_ticket.jpg");
        // The old file is deleted first so that createNewFile returns true and the write goes
        // ahead.
        if (file.exists()) {
            file.delete();
        }
        BufferedOutputStream stream = null;
        try {
            if (file.createNewFile()) {
                stream = new BufferedOutputStream(new FileOutputStream(file));
                stream.write(data);
                stream.flush();
                stream.close();
                // The label uses findExpress, so with auto-detect the name comes from the ticket
                // number. A null match gives an empty name.
                PostExpress postExpress = findExpress(ticketNo);
                ImageUtils.drawText(file.getAbsolutePath(), 90, true, ImageUtils.buildLabel(ticketNo, postExpress == null ? "" : postExpress.getName()));
                ScanCameraManager.getInstance().restartPreview();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // On a write error the stream is closed and the user is asked to retry. The preview
            // restarts in both the success and error branches.
            getView().showToast("图片保存失败，请重新操作");
            ScanCameraManager.getInstance().restartPreview();
        }
    }

    /**
     * Turns one NV21 preview frame into a rotated JPEG in scan_ticket.jpg, then posts a handler
     * message to the view. An empty ticket number returns without doing anything.
     */
    public void saveTicketFrame(byte[] data, int width, int height, String ticketNo) {
        if (StringUtils.isEmpty(ticketNo)) {
            return;
        }
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        File file = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // First pass: the whole frame is encoded to JPEG at quality 90, so BitmapFactory can
        // decode it into a Bitmap for rotation.
        image.compressToJpeg(new Rect(0, 0, width, height), 90, stream);
        byte[] jpeg = stream.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, jpeg.length);
        if (bitmap != null) {
            Bitmap rotated = ImageUtils.rotate(90.0F, bitmap);
            if (rotated != null) {
                String absolutePath = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                file = new File(absolutePath + "/scan_ticket.jpg");
                try {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // The rotated bitmap is written at quality 100, and ImageUtils.compress is
                        // then applied to the file in place. Errors are only printed, and the size
                        // check below catches them.
                        rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    }
                    ImageUtils.compress(file.getAbsolutePath(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both bitmaps are recycled after the write, because the file on disk is all that is
            // needed from here on.
            if (rotated != null && !rotated.isRecycled()) {
                rotated.recycle();
            }
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Handler handler = getView().getHandler();
        // The file counts as valid only above 100 bytes. For example, a 0-byte file left by a
        // failed compress sends message 7 with a toast, while a valid file sends message 1 with
        // the ticket number as its object.
        if (file != null && file.exists() && file.isFile() && file.length() > 100L) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1, ticketNo));
            }
        } else {
            getView().showToast("面单不存在，请重新上传");
            if (handler != null) {
                handler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * Older frame path: the camera manager renders the bitmap, which is written unrotated at
     * quality 100 without any size check. Nothing is sent to the handler, and the preview restarts
     * unless an exception occurs.
     */
    @Deprecated
    public void saveTicketFrameLegacy(byte[] data, int width, int height, String ticketNo) {
        if (StringUtils.isEmpty(ticketNo)) {
            ScanCameraManager.getInstance().restartPreview();
            return;
        }
        Bitmap bitmap = ScanCameraManager.getInstance().buildYuvImage(data, width, height).renderBitmap();
        try {
            if (bitmap != null) {
                String absolutePath = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                File file = new File(absolutePath + "/scan_ticket.jpg");
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            ScanCameraManager.getInstance().restartPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDefaultExpressDialog() {
        if (getView() == null) {
            return;
        }
        // The picker opens with the current selectedEid preselected, and onDefaultExpressChosen
        // applies the choice.
        ExpressesListDialog dialog = new ExpressesListDialog(getView().getActivity(), this.selectedEid);
        dialog.setOnExpressesListener((eid, name) -> onDefaultExpressChosen(dialog, eid, name));
        dialog.show();
    }

    public void markTicket(String ticketNo, boolean manual) {
        // An empty ticket number ends the flow at once through reset.
        if (StringUtils.isEmpty(ticketNo)) {
            reset();
            return;
        }
        this.processing = true;
        // Sets processing and sends message 6 before the request, so the view can block new scans
        // while a mark is in flight.
        getView().getHandler().sendEmptyMessage(6);
        // Only the latest mark request stays active. An earlier one is cancelled by its tag.
        HttpRequest.cancel("record/changePullNumThree");
        getView().showLoading("标记中...", false, false);
        HttpSubscriber<SignResult> subscriber = new HttpSubscriber<SignResult>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (ScanTicketPresenter3.this.getView() == null || ScanTicketPresenter3.this.getView().getActivity() == null
                        || ScanTicketPresenter3.this.getView().getActivity().isFinishing()) {
                    return;
                }
                ScanTicketPresenter3.this.getView().hideLoading();
                ScanTicketPresenter3.this.getView().showToast("已取消标记");
                ScanTicketPresenter3.this.reset();
            }

            @Override
            public void onError(int code, String message) {
                // signParams is cleared even when the activity is gone, so a failed mark never
                // leaves its keys for the next ticket.
                if (ScanTicketPresenter3.this.signParams != null) {
                    ScanTicketPresenter3.this.signParams.clear();
                }
                if (ScanTicketPresenter3.this.getView() == null || ScanTicketPresenter3.this.getView().getActivity() == null
                        || ScanTicketPresenter3.this.getView().getActivity().isFinishing()) {
                    return;
                }
                ScanTicketPresenter3.this.getView().hideLoading();
                if (StringUtils.isEmpty(message)) {
                    ScanTicketPresenter3.this.getView().showToast("标记失败");
                } else {
                    ScanTicketPresenter3.this.getView().showToast(message);
                }
                ScanTicketPresenter3.this.reset();
            }

            @Override
            public void onSuccess(HttpResult<SignResult> httpResult) {
                if (ScanTicketPresenter3.this.getView() != null) {
                    ScanTicketPresenter3.this.getView().hideLoading();
                }
                if (httpResult == null || httpResult.getData() == null) {
                    ScanTicketPresenter3.this.getView().showToast((httpResult == null || StringUtils.isEmpty(httpResult.getMessage())) ? "标记失败" : httpResult.getMessage());
                    ScanTicketPresenter3.this.reset();
                    return;
                }
                SignResult data = httpResult.getData();
                // Type 1 needs a non-empty rid. It stores rid and removes any yid, then success
                // uploads, or asks for an express when eid is "0"; code 415 asks to overwrite;
                // anything else fails.
                if (data.getType() == 1) {
                    if (StringUtils.isEmpty(data.getRid())) {
                        ScanTicketPresenter3.this.getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "标记失败" : httpResult.getMessage());
                        ScanTicketPresenter3.this.reset();
                        return;
                    }
                    ScanTicketPresenter3.this.signParams.remove("yid");
                    ScanTicketPresenter3.this.signParams.put("stype", data.getType());
                    ScanTicketPresenter3.this.signParams.put("rid", data.getRid());
                    // ticket_no is taken from the subscriber params, which are the request map, so
                    // it is the same number that was sent.
                    ScanTicketPresenter3.this.signParams.put("ticket_no", params.get("ticket_no").toString());
                    if (httpResult.isSuccessfully()) {
                        if (httpResult.getData().getEid().equals("0")) {
                            ScanTicketPresenter3.this.showExpressChooser(httpResult);
                            return;
                        }
                        ScanTicketPresenter3.this.getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "标记成功" : httpResult.getMessage());
                        ScanTicketPresenter3.this.signParams.remove("eid");
                        ScanTicketPresenter3.this.signParams.put("eid", httpResult.getData().getEid());
                        ScanTicketPresenter3.this.uploadTicketImage();
                        return;
                    }
                    if (httpResult.getCode() == 415) {
                        ScanTicketPresenter3.this.showOverwriteDialog(httpResult);
                        return;
                    } else {
                        ScanTicketPresenter3.this.getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "标记失败" : httpResult.getMessage());
                        ScanTicketPresenter3.this.reset();
                        return;
                    }
                }
                // Type 3 is handled only on a successful result and needs a non-empty yid, which
                // replaces any rid. An unsuccessful type 3 falls through to the failure toast
                // below.
                if (httpResult.isSuccessfully() && data.getType() == 3) {
                    if (StringUtils.isEmpty(data.getYid())) {
                        ScanTicketPresenter3.this.getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "标记失败" : httpResult.getMessage());
                        ScanTicketPresenter3.this.reset();
                        return;
                    }
                    ScanTicketPresenter3.this.signParams.put("stype", data.getType());
                    ScanTicketPresenter3.this.signParams.remove("rid");
                    ScanTicketPresenter3.this.signParams.put("yid", data.getYid());
                    ScanTicketPresenter3.this.signParams.put("ticket_no", params.get("ticket_no").toString());
                    if (httpResult.getData().getEid().equals("0")) {
                        ScanTicketPresenter3.this.showExpressChooser(httpResult);
                        return;
                    }
                    ScanTicketPresenter3.this.signParams.remove("eid");
                    ScanTicketPresenter3.this.signParams.put("eid", httpResult.getData().getEid());
                    ScanTicketPresenter3.this.getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "标记成功" : httpResult.getMessage());
                    ScanTicketPresenter3.this.uploadTicketImage();
                    return;
                }
                // Any type other than 1, 2 or 3 is a failure. Type 3 with an unsuccessful result
                // also lands here.
                if (data.getType() != 2) {
                    ScanTicketPresenter3.this.getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "标记失败" : httpResult.getMessage());
                    ScanTicketPresenter3.this.reset();
                    return;
                }
                if (params != null && params.containsKey("ticket_no")) {
                    ScanTicketPresenter3.this.signParams.put("stype", data.getType());
                    ScanTicketPresenter3.this.signParams.put("ticket_no", params.get("ticket_no").toString());
                    // Type 2 keeps whichever id is present, preferring yid. For example, an empty
                    // yid with rid "R1" stores rid "R1" and drops yid, and saveForBackgroundUpload
                    // later uses "R1" as the record id.
                    if (!StringUtils.isEmpty(data.getYid())) {
                        ScanTicketPresenter3.this.signParams.remove("rid");
                        ScanTicketPresenter3.this.signParams.put("yid", data.getYid());
                    } else if (!StringUtils.isEmpty(data.getRid())) {
                        ScanTicketPresenter3.this.signParams.remove("yid");
                        ScanTicketPresenter3.this.signParams.put("rid", data.getRid());
                    } else {
                        ScanTicketPresenter3.this.signParams.remove("rid");
                        ScanTicketPresenter3.this.signParams.remove("yid");
                    }
                    // For type 2, success, 415 and failure are handled exactly as for type 1.
                    if (httpResult.isSuccessfully()) {
                        if (httpResult.getData().getEid().equals("0")) {
                            ScanTicketPresenter3.this.showExpressChooser(httpResult);
                            return;
                        }
                        ScanTicketPresenter3.this.signParams.remove("eid");
                        ScanTicketPresenter3.this.signParams.put("eid", httpResult.getData().getEid());
                        ScanTicketPresenter3.this.getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "标记成功" : httpResult.getMessage());
                        ScanTicketPresenter3.this.uploadTicketImage();
                        return;
                    }
                    if (httpResult.getCode() == 415) {
                        ScanTicketPresenter3.this.showOverwriteDialog(httpResult);
                        return;
                    } else {
                        ScanTicketPresenter3.this.getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "标记失败" : httpResult.getMessage());
                        ScanTicketPresenter3.this.reset();
                        return;
                    }
                }
                // Reached only for type 2 when the subscriber params lack ticket_no.
                ScanTicketPresenter3.this.getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "标记失败" : httpResult.getMessage());
                ScanTicketPresenter3.this.reset();
            }

            @Override
            public SignResult parseData(String str) {
                if (StringUtils.isEmpty(str)) {
                    return null;
                }
                return CommonUtils.getLenientGson().fromJson(str, SignResult.class);
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("ticket_no", ticketNo);
        // The mark request carries the default selectedEid. The eid used for the upload comes from
        // the response or the chooser.
        map.put("eid", this.selectedEid);
        // The request map doubles as the subscriber params, which is how onSuccess reads ticket_no
        // back.
        subscriber.setParams(map);
        new HttpRequest.Builder().baseUrl("https://api.service.example/newapi/mobile/").path("record/changePullNumThree").params(map).post()
                .tag("record/changePullNumThree").lifecycle(getLifecycleProvider()).build().execute(subscriber);
    }

    /**
     * Posts the image as a multipart form to the host named in the config. The object key is dir
     * plus savefile; for example, dir "a/" and savefile "b.jpg" give key "a/b.jpg" and a logged
     * URL of host + "/a/b.jpg".
     */
    public void uploadToOss(HttpOSSResult.OSSConfig config, File file) {
        // The request tag is the host, so a new upload to the same host cancels the previous one.
        HttpRequest.cancel(config.getHost());
        Map<String, Object> map = new HashMap<>();
        map.put("OSSAccessKeyId", config.getAccessid());
        map.put("callback", config.getCallback());
        map.put("policy", config.getPolicy());
        map.put("signature", config.getSignature());
        map.put("key", config.getDir() + config.getSavefile());
        map.put("auto-orient", "0");
        Map<String, File> map2 = new HashMap<>();
        map2.put("file", file);
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (ScanTicketPresenter3.this.getView() == null || ScanTicketPresenter3.this.getView().getActivity() == null
                        || ScanTicketPresenter3.this.getView().getActivity().isFinishing()) {
                    return;
                }
                ScanTicketPresenter3.this.getView().hideLoading();
                ScanTicketPresenter3.this.getView().showToast("已取消上传");
                ScanTicketPresenter3.this.reset();
            }

            @Override
            public void onError(int code, String message) {
                if (ScanTicketPresenter3.this.getView() == null || ScanTicketPresenter3.this.getView().getActivity() == null
                        || ScanTicketPresenter3.this.getView().getActivity().isFinishing()) {
                    return;
                }
                ScanTicketPresenter3.this.getView().hideLoading();
                Logger.log(config.getDir() + config.getSavefile() + ">上传失败");
                // Any upload error on a live activity hands the file to the background queue,
                // which also performs the reset.
                ScanTicketPresenter3.this.fallbackToBackgroundUpload(file);
            }

            @Override
            public void onSuccess(HttpResult<String> httpResult) {
                if (ScanTicketPresenter3.this.getView() != null) {
                    ScanTicketPresenter3.this.getView().hideLoading();
                }
                if (httpResult != null && httpResult.isSuccessfully()) {
                    Logger.log(config.getDir() + config.getSavefile() + ">上传成功");
                    ScanTicketPresenter3.this.getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "上传成功" : httpResult.getMessage());
                    // The file is taken from the callback params set below, which point at the
                    // same File that was uploaded.
                    if (params != null && params.containsKey("file") && (params.get("file") instanceof File)) {
                        File uploaded = (File) params.get("file");
                        if (uploaded != null && uploaded.exists() && uploaded.isFile()) {
                            ImageView imageView = ScanTicketPresenter3.this.getView().getImageView();
                            if (imageView != null) {
                                // The previous preview bitmap is kept in the ImageView tag, so it
                                // can be recycled here before the new one replaces it.
                                if (imageView.getTag() != null && (imageView.getTag() instanceof Bitmap)) {
                                    imageView.setWillNotDraw(true);
                                    Bitmap bitmap = (Bitmap) imageView.getTag();
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    imageView.setTag(null);
                                }
                                imageView.setWillNotDraw(false);
                                Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(uploaded.getAbsolutePath());
                                imageView.setImageBitmap(bitmapDecodeFile);
                                // The new bitmap is stored in the tag so the next successful
                                // upload can recycle it.
                                imageView.setTag(bitmapDecodeFile);
                                ScanTicketPresenter3.this.getView().setEnabled(true);
                            } else {
                                ScanVipView scanVipView = ScanTicketPresenter3.this.getView();
                                if (scanVipView == null || scanVipView.getActivity() == null || scanVipView.getActivity().isFinishing()) {
                                    return;
                                }
                                scanVipView.setEnabled(true);
                                // Without an image view, a view that is not ready closes the
                                // activity one second after the upload. A closed activity returns
                                // early and skips the reset below.
                                if (!scanVipView.isReady()) {
                                    TaskScheduler.getInstance().postDelayed(() -> scanVipView.getActivity().finish(), 1000L);
                                }
                            }
                        }
                    }
                } else {
                    Logger.log(config.getDir() + config.getSavefile() + ">上传失败-请重新上传");
                    // An unsuccessful result also goes to the background queue. reset then runs a
                    // second time below, which only repeats the clear.
                    ScanTicketPresenter3.this.fallbackToBackgroundUpload(file);
                }
                ScanTicketPresenter3.this.reset();
            }

            @Override
            public void onProgress(File file, long contentLength, long bytesRead, float progress, int id, int total) {
            }

            @Override
            public String parseData(String str) {
                // The body is returned as-is. Success is judged only by
                // httpResult.isSuccessfully().
                return str;
            }
        };
        Map<String, Object> map3 = new HashMap<>();
        // These params exist only for the callbacks and the progress subscriber. The form fields
        // come from map and the file part from map2.
        map3.put("isUpload", Boolean.TRUE);
        map3.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        map3.put("file", file);
        subscriber.setParams(map3);
        new HttpRequest.Builder().baseUrl(config.getHost()).path("").params(map).files(map2).tag(config.getHost())
                .lifecycle(getLifecycleProvider()).build().upload(subscriber);
    }

    public void cancelRequests() {
        HttpRequest.cancelAll();
    }

    public void release() {
    }
}
