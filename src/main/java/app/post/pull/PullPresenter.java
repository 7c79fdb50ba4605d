/*
 * Drives a parcel list screen: it fetches parcel records, shows them in a RecyclerView, lets the
 * user photograph, remark on or revoke each one, and uploads the photos. setupView must run first,
 * because it creates the takePullResult lists and the MultiTypeAdapter that every other method
 * reads; the adapter's items are the same list object as takePullResult.getInfo(), so code changes
 * that list in place and then notifies the adapter. A photo follows one chain: takePhoto stores
 * the parcel id in yid and opens the camera, then requestUpload fetches an upload config, then
 * uploadToOss posts the file and marks the item uploaded. Each network call first cancels the
 * earlier request with the same tag, so only the latest one of a kind reports back.
 */
package app.post.pull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.Dialog.ExitPullRemarksDialog;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.ListTakePullAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpOSSResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStageResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTakePullResult;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.ExitPullActivity;
import com.prinonia.xbd.view.ui.post.ui.MergePullActivity;
import com.prinonia.xbd.view.ui.post.ui.PullShowActivity;
import com.prinonia.xbd.view.ui.post.ui.TakePullActivity;

import app.log.Logger;
import app.gson.CommonUtils;
import app.util.PermissionHelper;
import app.util.AppUtils;
import app.dialog.ImageViewDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.view.FragmentInputView;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.common.FieldFilter;
import app.main.core.ui.base.mvp.BaseView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;

public class PullPresenter extends BasePresenter<FragmentInputView, BaseView> {
    /**
     * Sent as "type" on every list lookup; setupView sets it to 1 for TakePullActivity and 2 for
     * ExitPullActivity, and any other activity keeps the value 1.
     */
    private int pullType = 1;//列表类型
    /**
     * Holds two lists: getInfo() backs the adapter, and getList() holds the records passed to the
     * show and merge screens. A response's type picks which of these paths loadListData takes.
     */
    private HttpTakePullResult takePullResult;//列表数据
    /**
     * Created in setupView and bound to the RecyclerView there; methods that use it without a null
     * check assume setupView has run and onDestroy has not.
     */
    private MultiTypeAdapter adapter;//适配器
    /**
     * Id of the parcel whose photo is pending. A non-empty value blocks takePhoto, and
     * requestUpload needs it to send anything. It is set by takePhoto, setYid and the retry
     * dialog, and it is cleared by takePhotoAt, a denied permission, requestUpload, a cancelled
     * retry and onDestroy.
     */
    private volatile String yid = null;
    /**
     * Read from the stored SettingLitepal row in setupView. It controls both the camera button in
     * the rows and the automatic photo after a type 1 lookup.
     */
    private boolean takeCameraEnabled = true;//是否开启拍照,默认开启

    public PullPresenter(FragmentInputView view, BaseView baseView) {
        super(view, baseView);
    }

    /**
     * 办理界面拍照
     */
    public void takePhotoAt(int position) {
        // A position past the end of the list does nothing. No lower bound is checked, so callers
        // pass a valid adapter position.
        if(takePullResult != null && takePullResult.getInfo() != null && takePullResult.getInfo().size() > position){
            // takePhoto returns at once while yid is non-empty, so it is cleared first. A tap on a
            // row then replaces any capture still pending.
            yid = null; //清空,然后重新赋值
            takePhoto(takePullResult.getInfo().get(position).getYid());
        }
    }

    /**
     * Lets the host set the pending parcel id directly. For example, after a screen recreation, so
     * that the next requestUpload has an id to send.
     */
    public void setYid(String yid) {
        this.yid = yid;
    }

    /**
     * 预览图片
     */
    public void previewPhoto(int position) {
        // Opens the preview only for rows that already have an image URL; rows with no photo
        // ignore the tap.
        if(takePullResult != null && takePullResult.getInfo() != null && takePullResult.getInfo().size() > position){
            if (!StringUtils.isEmpty(takePullResult.getInfo().get(position).getUrl())) {
                ImageViewDialog dialog = new ImageViewDialog(getView().getOwnerActivity());
                dialog.show();
                dialog.showImageUrl(takePullResult.getInfo().get(position).getUrl());
            }
        }
    }

    /**
     * 拍照
     */
    public void takePhoto(String yid) {
        // Acts as a lock: while one capture is pending, later calls, including the automatic one
        // in loadListData, are ignored.
        if (!StringUtils.isEmpty(this.yid)) {
            return;
        }
        // Stored before asking for permission, because the grant callback logs it and
        // requestUpload reads it after the camera returns.
        this.yid = yid;
        PermissionHelper.requestPermissions(getView().getOwnerActivity(), "摄像头权限\n用于扫描快递面单，手动拍摄底单等", 1, new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onGranted() {
                Logger.log("准备去拍照;yid:" + PullPresenter.this.yid);
                // The camera result comes back to the owner activity with request code 164. That
                // result handler is expected to pass the image file on to requestUpload.
                AppUtils.openCamera(getView().getOwnerActivity(), 164);
            }
            @Override
            public void onDenied() {
                // Without the permission no photo can arrive, so the lock is released; otherwise
                // takePhoto would stay blocked.
                PullPresenter.this.yid = null;
            }
        });
    }

    /**
     * 重置列表数据
     */
    public void resetList(String json) {
        // A TypeToken keeps the ArrayList<PostStage> element type, which a plain class literal
        // would lose when Gson parses the array.
        Type collectionType = new TypeToken<ArrayList<PostStage>>() {}.getType();
        ArrayList<PostStage> tempList = CommonUtils.getLenientGson().fromJson(json, collectionType);

        // If parsing yields null, or setupView has not run, the list is left as it is. Otherwise
        // the list is refilled in place, because the adapter holds this same list object.
        if (tempList != null && takePullResult != null && takePullResult.getInfo() != null) {
            takePullResult.getInfo().clear();
            // The secondary list is emptied too, so it does not keep records from the last lookup
            // while the rows are replaced.
            takePullResult.getList().clear();
            takePullResult.getInfo().addAll(tempList);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 修改拍照办理 (修改字段type=2,yid,remark)
     */
    public void editPulls(int position, String descri) {
        // An out-of-range position sends nothing and shows no loading dialog.
        if (takePullResult == null || takePullResult.getInfo() == null || takePullResult.getInfo().size() <= position) {
            return;
        }
        // Cancels any edit still running under the same tag, set on the builder below, so a quick
        // second edit replaces the first.
        HttpRequest.cancelByTag("stage/removePull");
        getView().showLoading("修改中...", false, false);
        // Posts type 2 with the parcel's yid and new remark. On success, the updated record is
        // copied over the row at the position stored under "pos".
        HttpSubscriber<HttpStageResult<PostStage>> callback = new HttpSubscriber<HttpStageResult<PostStage>>(getView().getHostActivity()) {

            @Override
            public void onCancelled() {
                if (getView() != null && getView().getOwnerActivity() != null && !getView().getOwnerActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int error, String msg) {
                if (getView() != null && getView().getOwnerActivity() != null && !getView().getOwnerActivity().isFinishing()) {
                    getView().hideLoading();
                    msg = StringUtils.isEmpty(msg) ? "操作失败" : msg;
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<PostStage>> t) {
                getView().hideLoading();
                // Success needs the response flag and also a returned record with a non-empty yid.
                // Anything less is shown as a failure toast.
                if (t != null && t.isSuccessfully() && t.getData() != null && t.getData().getInfo() != null && !StringUtils.isEmpty(t.getData().getInfo().getYid())) {
                    //修改成功
                    int position = -1;
                    // The row index is read back from the "pos" entry in the map handed to
                    // setParams below, not from the method argument. It is used only when that
                    // entry is an Integer.
                    if(params != null && params.containsKey("pos") && params.get("pos") instanceof Integer){
                        position = Integer.valueOf(params.get("pos").toString());
                    }
                    if (position >= 0) {
                        // Copies the returned fields into the existing PostStage object, so the
                        // adapter keeps the same item instance and only that row is redrawn.
                        takePullResult.getInfo().get(position).copyPostStage(t.getData().getInfo());
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    String message = t != null && !StringUtils.isEmpty(t.getMessage()) ? t.getMessage() : "操作失败";
                    getView().showToast(message);
                }
            }

            @Override
            public HttpStageResult<PostStage> parseData(String data) {
                // An empty body parses to null rather than going through Gson.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };

        // One map serves as the request body and as the callback's params, so "pos" travels with
        // the request as well as coming back to showResult.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2); //type=2修改备注
        params.put("yid", takePullResult.getInfo().get(position).getYid());
        params.put("remark", descri);
        params.put("pos", position);//存放到callback里,对列表的位置进行修改
        callback.setParams(params);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setPath("stage/removePull")
                .addParams(params)
                .setPost()
                .setTag("stage/removePull")
                .setLifecycle(getLifecycleProvider())
                .build();
        // Runs the request and feeds the response to the callback above. Because the builder was
        // given the lifecycle provider, the request is bound to the view's lifecycle.
        request.execute(callback);
    }

    /**
     * Posts the photo as a multipart upload to the host in the config, along with the access id,
     * policy, signature and callback fields it supplies. On success it finds the row by yid and
     * sets its image URL to the stored object's address, so the row shows the new photo.
     */
    public void uploadToOss(String yid, HttpOSSResult.OSSConfig config, File file) {
        // Upload requests are tagged with the OSS host and the yid, so this cancels any earlier
        // upload of the same parcel still running to the same host.
        HttpRequest.cancelByTag(config.getHost() + yid);
        // The form fields come straight from the config returned by requestUpload; none are
        // computed here apart from the object key.
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());//OSSAccessKeyId
        params.put("callback", config.getCallback());//回调
        params.put("policy", config.getPolicy());//(这是一个有效期时间和上传数据的说明)
        params.put("signature", config.getSignature());//(这是验证以上encodedPolicy 的签名)
        // The object key is the directory plus the file name. The same pair builds the "url" entry
        // below, so the row URL points at the uploaded object.
        params.put("key", config.getDir() + config.getSavefile());//Object
        params.put("auto-orient", "0");
        Map<String, File> files = new HashMap<>();
        files.put("file", file);

        // The callback leaves the loading dialog open until the upload ends; onProgress does
        // nothing, so no progress is shown.
        ProgressSubscriber<String> callback = new ProgressSubscriber<String>(getView().getHostActivity()) {
            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    Logger.log(config.getDir() + config.getSavefile() + ">上传成功");
                    String message = StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage();
                    getView().showToast(message);
                    String yid = "";
                    String host = "";
                    // yid and url come from ossMap, set on the callback below, not from the method
                    // arguments.
                    if (params != null) {
                        yid = params.containsKey("yid") ? params.get("yid").toString() : "";
                        host = params.containsKey("url") ? params.get("url").toString() : "";
                    }
                    int position = -1;
                    // Only the first row with a matching yid is updated. If the list was reloaded
                    // and no row has that yid, nothing changes.
                    for (int i = 0; i < takePullResult.getInfo().size(); i++) {
                        if (takePullResult.getInfo().get(i).getYid().equals(yid)) {
                            if (!StringUtils.isEmpty(takePullResult.getInfo().get(i).getUrl())) {
                                String tag = AppUtils.newCacheTag();
                                // A second tag is drawn when the old URL already ends with the
                                // first one, so the new query string differs from the old one and
                                // the row loads the fresh image.
                                if (takePullResult.getInfo().get(i).getUrl().endsWith(tag)) {
                                    tag = AppUtils.newCacheTag();
                                }
                                // is_upload is set to 1 on both branches; they differ only in the
                                // check on the cache tag.
                                takePullResult.getInfo().get(i).setIs_upload(1);
                                takePullResult.getInfo().get(i).setUrl(host + "?" + tag);
                            } else {
                                takePullResult.getInfo().get(i).setIs_upload(1);
                                takePullResult.getInfo().get(i).setUrl(host + "?" + AppUtils.newCacheTag());
                            }
                            position = i;
                            break;
                        }
                    }
                    // Only the changed row is redrawn, and only when a match was found.
                    if (position >= 0) {
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "上传失败";
                    getView().showToast(message);
                }
            }

            @Override
            public void onCancelled() {
                // UI updates are skipped once the fragment or activity is gone, since the callback
                // can run after the screen is closed.
                if (getView() != null && getView().getFragment() != null && getView().getOwnerActivity() != null && !getView().getOwnerActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().showToast("已取消上传");
                }
            }

            @Override
            public void showError(int error, String msg) {
                if (getView() != null && getView().getOwnerActivity() != null && !getView().getOwnerActivity().isFinishing()) {
                    Logger.log(config.getDir() + config.getSavefile() + ">上传失败");
                    getView().hideLoading();
                    msg = StringUtils.isEmpty(msg) ? "上传失败" : msg;
                    getView().showToast(msg);
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }

            @Override
            public void onProgress(File file, long contentLength, long bytesRead, float progress, int id, int total) {
            }
        };
        // Callback-only data, kept out of the upload form: the parcel id to match rows against,
        // and the final object URL.
        Map<String, Object> ossMap = new HashMap<>();
        ossMap.put("yid", yid);
        ossMap.put("isUpload", true);
        // For example, host "h", dir "d/" and savefile "f.jpg" give "h/d/f.jpg"; on success the
        // row URL becomes "h/d/f.jpg?" followed by a new cache tag.
        ossMap.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        callback.setParams(ossMap);

        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl(config.getHost())
                .setPath("")
                .addParams(params)
                .setFiles(files)
                .setTag(config.getHost() + yid) //保持和前面取消任务的tag一致,否则无法取消
                .setLifecycle(getLifecycleProvider())
                .build();
        // upload is used instead of execute because the request carries the files map as multipart
        // parts.
        request.upload(callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter and its items when the presenter is destroyed.
        if (adapter != null) {
            // The items are emptied before the adapter reference is dropped.
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        // Empties and drops both lists. Afterwards, methods that check takePullResult for null do
        // nothing, while loadListData and the callbacks that use it directly need setupView to run
        // again.
        if (takePullResult != null) {
            if (takePullResult.getInfo() != null) {
                takePullResult.getInfo().clear();
            }
            takePullResult.setInfo(null);
            if (takePullResult.getList() != null) {
                takePullResult.getList().clear();
            }
            takePullResult.setList(null);
            takePullResult = null;
        }
        // Clears any pending capture so a later presenter does not start with a stale parcel id.
        yid = null;
    }

    /**
     * 删除列表中的快递:type=4
     */
    public void cancelPull(String yid) {
        // Only one revoke runs at a time; a new one cancels any earlier request with this tag.
        HttpRequest.cancelByTag("stage/editPull");
        getView().showLoading("撤销中...", false, false);
        // On success, removes the first row whose yid matches and notifies that index. The index
        // in the list and in the adapter is the same, because both share one list.
        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getHostActivity()) {
            @Override
            public void showResult(HttpResult<String> httpResult) {
                getView().hideLoading();
                if (httpResult != null && httpResult.isSuccessfully()) {
                    String message = StringUtils.isEmpty(httpResult.getMessage()) ? "撤销成功" : httpResult.getMessage();
                    getView().showToast(message);
                    // The list may have been cleared or reloaded while the request ran, so it is
                    // checked again before searching.
                    if(takePullResult.getInfo() != null && takePullResult.getInfo().size() > 0){
                        for (int i = 0; i < takePullResult.getInfo().size(); i++) {
                            if (takePullResult.getInfo().get(i).getYid().equals(yid)) {
                                takePullResult.getInfo().remove(i);
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                } else {
                    getView().showToast(httpResult != null && !StringUtils.isEmpty(httpResult.getMessage()) ? httpResult.getMessage() : "撤销失败");
                }
            }

            @Override
            public void onCancelled() {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null && !getView().getHostActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int error, String msg) {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null && !getView().getHostActivity().isFinishing()) {
                    getView().hideLoading();
                    msg = StringUtils.isEmpty(msg) ? "撤销失败" : msg;
                    getView().showToast(msg);
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Type 4 on the edit endpoint revokes the parcel given by yid.
        params.put("type", 4);
        params.put("yid", yid);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setPath("stage/editPull")
                .addParams(params)
                .setPost()
                .setTag("stage/editPull")
                .setLifecycle(getLifecycleProvider())
                .build();
        request.execute(callback);
    }

    /**
     * 弹窗确认后撤销
     */
    public void confirmCancelPull(int position) {
        // A revoke needs a valid position and a non-empty yid; otherwise no dialog appears.
        if(takePullResult != null && takePullResult.getInfo() != null && takePullResult.getInfo().size() > position && !StringUtils.isEmpty(takePullResult.getInfo().get(position).getYid())){
            final PostStage tempStage = takePullResult.getInfo().get(position);
            MessageDialog dialog = new MessageDialog(getView().getOwnerActivity());
            // The shelf number and waybill number are shown in red HTML. The yid goes to the
            // dialog as its data and comes back in onConfirm, so the revoke targets the record
            // chosen here even if the list changes later.
            dialog.showHtmlMessage("提示", "确定撤销货号<font color=\"#FF0000\">【" + tempStage.getSend_no() + "】</font>," +
                    "运单号为<font color=\"#FF0000\">【" + tempStage.getTicket_no() + "】</font>的快递吗?", "取消", "撤销",
                    new MessageDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object data) {
                            // The data is the yid passed as the last dialog argument.
                            cancelPull(data.toString());
                        }
                    }, null, tempStage.getYid());
        }
    }

    /**
     * Delegates to HttpRequest.cancelAll rather than cancelling the tags used here one by one.
     */
    public void cancelAllRequests() {
        HttpRequest.cancelAll();
    }

    /**
     * 获取上传配置后上传图片
     */
    public void requestUpload(File file) {
        // Does nothing when no capture is pending or the file is missing; in that case yid stays
        // as it is.
        if (StringUtils.isEmpty(this.yid) || file == null || !file.exists()) {
            return;
        }
        Logger.log("获取上传配置:" + this.yid);
        // The tag includes the yid, so only an earlier config request for the same parcel is
        // cancelled.
        HttpRequest.cancelByTag("upload/ymiandan" + this.yid);
        getView().showLoading("获取配置信息中...", false, true);
        Map<String, Object> params = new HashMap<>();
        params.put("name", file.getName());
        // The file size is sent in bytes, as a decimal string.
        String strSize = String.valueOf(file.length());
        params.put("size", strSize);
        params.put("type", "image/jpeg");
        params.put("yid", this.yid);
        // The id has been copied into params, so the lock is released. The next takePhoto can
        // start while this config request is still running.
        this.yid = null;
        HttpSubscriber<HttpOSSResult> callback = new HttpSubscriber<HttpOSSResult>(getView().getHostActivity()) {
            @Override
            public void onCancelled() {
                // Hides the loading dialog and reports a cancelled upload only while the screen is
                // still showing.
                if (getView() != null && getView().getFragment() != null && getView().getOwnerActivity() != null && getView().getOwnerActivity() != null && !getView().getOwnerActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().showToast("已取消上传");
                }
            }

            @Override
            public void showError(int error, String msg) {
                if (getView() != null && getView().getOwnerActivity() != null && !getView().getOwnerActivity().isFinishing()) {
                    getView().hideLoading();
                    String message = StringUtils.isEmpty(msg) ? "获取配置信息失败" : msg;//TODO:个性化msg
                    String yid = "";
                    File file = null;
                    // yid and file come from callbackParams, set on this callback below.
                    if (params != null) {
                        yid = params.containsKey("yid") ? params.get("yid").toString() : "";
                        file = params.containsKey("file") ? (File) params.get("file") : null;
                    }
                    Logger.log("yid:"+ yid+">获取配置失败");
                    // A retry is offered only when no new capture has taken the lock since then
                    // and the file still exists. It restores yid so that the retried
                    // requestUpload, which reads this.yid, has an id to send.
                    if (StringUtils.isEmpty(PullPresenter.this.yid) && !StringUtils.isEmpty(yid) && file != null && file.exists()) {
                        PullPresenter.this.yid = yid;
                        message += ",是否重新提交?";
                        MessageDialog dialog = new MessageDialog(getView().getOwnerActivity());
                        dialog.showMessage("提示", message,
                                "取消", "提交", new MessageDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object data1) {
                                        // Finishes this subscriber before the retry starts a new
                                        // request.
                                        onComplete();
                                        if (data1 != null && data1 instanceof File) {
                                            final File file1 = (File) data1;
                                            if (file1 != null && file1.exists()) {
                                                // The File comes back as the dialog data, which is
                                                // the file passed as the last showMessage argument.
                                                requestUpload(file1);
                                            }
                                        }
                                    }
                                }, new MessageDialog.CancelCallback() {
                                    @Override
                                    public void onCancel() {
                                        // Declining the retry releases the lock so a new photo can
                                        // be taken.
                                        PullPresenter.this.yid = null;
                                    }
                                }, file);
                    } else {
                        getView().showToast(message);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpOSSResult> httpResult) {
                if (httpResult != null && httpResult.isSuccessfully()) {
                    String yid = "";
                    File file = null;
                    if (params != null) {
                        yid = params.containsKey("yid") ? params.get("yid").toString() : "";
                        file = params.containsKey("file") ? (File) params.get("file") : null;
                    }
                    // To upload, the response must carry a config, and the yid and file from
                    // callbackParams must be present, with the file still on disk.
                    if (httpResult.getData() != null && !StringUtils.isEmpty(yid) && file != null && file.exists()) {
                        // This subscriber is finished before the loading text changes to the
                        // upload stage, where uploadToOss takes over.
                        onComplete();
                        getView().showLoading("上传中...", false, false);
                        // The config's signed fields authorise this single upload.
                        uploadToOss(params.get("yid").toString(), httpResult.getData().getConfig(), file);
                    } else {
                        getView().hideLoading();
                        getView().showToast("获取配置信息失败");
                        Logger.log("yid:"+yid+">获取配置失败");
                    }
                } else {
                    getView().hideLoading();
                    Logger.log("yid:" + PullPresenter.this.yid + ">获取配置失败");
                    String message = httpResult != null && !StringUtils.isEmpty(httpResult.getMessage()) ? httpResult.getMessage() : "获取失败";
                    getView().showToast(message);
                }
            }

            @Override
            public HttpOSSResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    // An empty body parses to null rather than going through Gson.
                    return CommonUtils.getLenientGson().fromJson(data, new TypeToken<HttpOSSResult>() {}.getType());
                }
                return null;
            }
        };
        // Kept apart from the request body, which carries only name, size, type and yid. The File
        // object is needed here for the upload and for a retry.
        Map<String, Object> callbackParams = new HashMap<>();
        callbackParams.put("yid", params.get("yid").toString());
        callbackParams.put("file", file);
        callback.setParams(callbackParams);

        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setPath("upload/ymiandan")
                .addParams(params)
                .setPost()
                .setTag("upload/ymiandan" + params.get("yid"))
                .setLifecycle(getLifecycleProvider())
                .build();
        request.execute(callback);
    }

    /**
     * @param sign_recno 货号,非空时按 send_no 查询
     * @param yid        货号为空时按 yid 查询
     * @param stype      查询类型
     * @param msg        加载提示文字
     */
    public void loadListData(String sign_recno, String yid, int stype, String msg) {
        // Needs setupView to have run, since the lists and adapter are used without null checks. A
        // new lookup cancels any earlier one still running.
        HttpRequest.cancelByTag("stage/changePull");
        // The rows are emptied at once, so stale parcels are not shown while the lookup runs.
        takePullResult.getInfo().clear();
        adapter.notifyDataSetChanged();
        getView().showLoading(msg, false, true);

        HttpSubscriber<HttpTakePullResult> callback = new HttpSubscriber<HttpTakePullResult>(getView().getHostActivity()) {
            @Override
            public void showResult(HttpResult<HttpTakePullResult> httpResult) {
                getView().hideLoading();
                if (httpResult != null && httpResult.isSuccessfully() && httpResult.getData() != null) {
                    //赋值,处理数据
                    getView().getEditText().setText("");
                    takePullResult.getInfo().clear();
                    takePullResult.getList().clear();
                    if (httpResult.getData().getList() != null && httpResult.getData().getList().size() > 0) {
                        takePullResult.getList().addAll(httpResult.getData().getList());
                    }
                    if (httpResult.getData().getInfo() != null && httpResult.getData().getInfo().size() > 0) {
                        takePullResult.getInfo().addAll(httpResult.getData().getInfo());
                    }
                    // The response type chooses the branch below: 1 shows the rows here, 2 opens
                    // the show screen, 3 opens the merge screen, and any other value just redraws.
                    takePullResult.setType(httpResult.getData().getType());
                    //开始类型判断
                    if (takePullResult.getType() == 1) {
                        // Type 1 fills this screen's own rows.
                        adapter.notifyDataSetChanged();
                        //处理多单拍照
                        if (pullType == 1 && takeCameraEnabled) {
                            if (takePullResult.getInfo() != null && takePullResult.getInfo().size() > 0) {
                                // Starts the camera for the first row. takePhoto returns early if
                                // another capture is still pending.
                                takePhoto(takePullResult.getInfo().get(0).getYid());
                            }
                        }
                    } else if (takePullResult.getType() == 2) {
                        //跳转取派界面
                        if (takePullResult.getList() != null && takePullResult.getList().size() > 0) {
                            // Type 2 sends the secondary list to PullShowActivity, as JSON, only
                            // when that list is non-empty.
                            Intent intent = new Intent(getView().getOwnerActivity(), PullShowActivity.class);
                            String json = new GsonBuilder()
                                    .setLenient()
                                    .addSerializationExclusionStrategy(new ExclusionStrategy(){
                                        @Override
                                        public boolean shouldSkipField(FieldAttributes f) {
                                            // Drops any field that FieldFilter excludes, with no
                                            // names kept; a null attribute or name is skipped too.
                                            return null == f || null == f.getName() || FieldFilter.isExcluded(f.getName(), null);
                                        }
                                        @Override
                                        public boolean shouldSkipClass(Class<?> clazz) {
                                            return false;
                                        }
                                    })
                                    .create()
                                    .toJson(takePullResult.getList());
                            // Passed as extras: the JSON list, plus type 2.
                            intent.putExtra("json", json);
                            intent.putExtra("type", 2);
                            // Started from the fragment with request code 17, so the result goes
                            // to the fragment's onActivityResult.
                            getView().getFragment().startActivityForResult(intent, 17);
                        }
                    } else if (takePullResult.getType() == 3 && takePullResult.getInfo().size() > 0) {
                        //跳转并单界面
                        Gson gson = new GsonBuilder()
                                .setLenient()
                                .addSerializationExclusionStrategy(new ExclusionStrategy(){
                                    @Override
                                    public boolean shouldSkipField(FieldAttributes f) {
                                        // dayNum and type are kept: the merge screen shows both.
                                        String[] value = {"dayNum", "type"};
                                        return null == f || null == f.getName() || FieldFilter.isExcluded(f.getName(), value);
                                    }


                                    @Override
                                    public boolean shouldSkipClass(Class<?> arg0) {
                                        return false;
                                    }
                                })
                                .create();
                        // Only the first info record is sent as the merge stage; the secondary
                        // list goes along as "list".
                        String json = gson.toJson(takePullResult.getInfo().get(0));
                        String jsonList = gson.toJson(takePullResult.getList());
                        Intent intent = new Intent(getView().getOwnerActivity(), MergePullActivity.class);
                        intent.putExtra("stage", json);
                        intent.putExtra("list", jsonList);
                        intent.putExtra("type", 2);
                        // Started from the fragment with request code 18, so the merge screen's
                        // result goes to the fragment.
                        getView().getFragment().startActivityForResult(intent, 18);
                    } else {
                        // Any other type just redraws the rows that were filled above.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    String message = httpResult != null && !StringUtils.isEmpty(httpResult.getMessage()) ? httpResult.getMessage() : "获取失败";
                    getView().showToast(message);
                }
            }

            @Override
            public void onCancelled() {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null && !getView().getHostActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int error, String msg) {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null && !getView().getHostActivity().isFinishing()) {
                    getView().hideLoading();
                    msg = StringUtils.isEmpty(msg) ? "获取失败" : msg;
                    getView().showToast(msg);
                }
            }

            @Override
            public HttpTakePullResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpTakePullResult>() {}.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Carries pullType, so the server tells the take screen (1) and the exit screen (2) apart.
        params.put("type", pullType);
        params.put("stype", stype);
        // A non-empty sign_recno wins and is sent as send_no. The yid is sent only when
        // sign_recno is empty. If both are empty, neither key is sent.
        if (!StringUtils.isEmpty(sign_recno)) {
            params.put("send_no", sign_recno);
        } else if (!StringUtils.isEmpty(yid)) {
            params.put("yid", yid);
        }
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setPath("stage/changePull")
                .addParams(params)
                .setPost()
                .setTag("stage/changePull")
                .setLifecycle(getLifecycleProvider())
                .build();
        request.execute(callback);
    }

    /**
     * Must run before any other method here: it picks the list type from the host activity, reads
     * the camera setting, creates the empty lists and binds the adapter to the RecyclerView.
     */
    public void setupView() {
        Activity activity = getView().getOwnerActivity();
        if (activity != null) {
            // TakePullActivity maps to 1 and ExitPullActivity to 2.
            if (activity instanceof TakePullActivity) {
                pullType = 1;
            } else if (activity instanceof ExitPullActivity) {
                pullType = 2;
            }
        }
        //单双拍拍照是从litepal中获取
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // With no stored settings row, a new SettingLitepal supplies the default camera flag.
        if (settingLitepal == null) {
            settingLitepal = new SettingLitepal();
        }
        takeCameraEnabled = settingLitepal.isTakeCamera();

        //初始化列表数据
        takePullResult = new HttpTakePullResult();
        // Both lists start empty and are only refilled in place after this, never replaced, while
        // the adapter is in use.
        takePullResult.setInfo(new ArrayList<PostStage>());
        takePullResult.setList(new ArrayList<PostStage>());

        adapter = new MultiTypeAdapter();
        // stype is 2 on both branches. The camera option reaches the row binder only for pullType
        // 1, and only when the setting enables it.
        int stype = 2;
        boolean isTakeCamera = false;
        if (pullType == 1) {
            stype = 2;
            isTakeCamera = takeCameraEnabled;
        }
        adapter.register(PostStage.class, new ListTakePullAdapter(pullType, stype, isTakeCamera));
        // The adapter shares this list object, so changes made through takePullResult.getInfo()
        // show up after a notify call.
        adapter.setItems(takePullResult.getInfo());

        Activity activity1 = getView().getOwnerActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The RecyclerView gets a vertical linear layout and this adapter.
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);
    }

    /**
     * 显示备注弹窗
     */
    public void showRemarkDialog(int position) {
        // Does nothing for a position past the end. The dialog receives the row's yid, its current
        // remark and the row position.
        if(takePullResult != null && takePullResult.getInfo() != null && takePullResult.getInfo().size() > position){
            ExitPullRemarksDialog dialog = new ExitPullRemarksDialog(getView().getOwnerActivity());
            dialog.showWithRemark(takePullResult.getInfo().get(position).getYid(), takePullResult.getInfo().get(position).getRemark(), position);
        }
    }
}
