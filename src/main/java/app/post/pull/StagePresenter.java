/*
 * Shows the parcels passed in for one phone number, lets the user take them out one at a time or
 * all at once, revoke one, and attach a photo to one, then hands parcels back to the calling
 * screen. showStage parses the current parcel and the list from the launching intent as JSON,
 * fills the header views and binds the list to a MultiTypeAdapter. The request callbacks then
 * share currentStage, stages and adapter, and match server replies back to rows by yid. A photo
 * goes through requestCamera, then uploadPhoto to fetch upload settings, then uploadToOss to send
 * the file, with pendingYid naming the one parcel whose photo is awaited. Leaving the screen goes
 * through checkPullSwitch, which may first send the view's pull switch through setPullSwitch, and
 * ends in finishWithResult.
 */
package app.post.pull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.ListMergePullAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpOSSResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStageResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTakePullResult;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.MergePullEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.log.Logger;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.ui.main.base.BasePresenter;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.http.HttpRequest;
import app.view.TextLookupView;
import app.util.AppUtils;
import app.main.core.ui.base.mvp.LifecycleView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import org.litepal.LitePal;

/**
 * Holds screen state between the intent parsing in showStage and the asynchronous request
 * callbacks. Each callback reads the yid, stype or type it was sent with from the params map set
 * through setParams, so a reply is applied to the parcel its request named.
 */
public class StagePresenter extends BasePresenter<TextLookupView, LifecycleView> {

    /**
     * Sent as the type field of each changePull request; nothing in this class changes it from 1.
     */
    private int pullType = 1;

    /**
     * The parcel the screen opened with. showStage fills it from the stage extra, uploadToOss may
     * update its url, and finishWithResult puts it first in the returned list whenever it is set.
     */
    private PostStage currentStage;

    /**
     * Rows of the list, handed to the adapter through setItems, so in-place changes made in
     * callbacks through copyPostStage or setUrl show up after a notify call. Null until showStage
     * parses a non-empty list.
     */
    private List<PostStage> stages;

    private MultiTypeAdapter adapter;

    /**
     * Yid of the parcel whose photo is awaited. A non-empty value makes requestCamera return
     * early, uploadPhoto consumes and clears it, and the retry dialog in uploadPhoto sets it
     * again.
     */
    private volatile String pendingYid = null;

    /**
     * Copied from the stored SettingLitepal in showStage; when true the camera is requested at
     * once and each single take-out reply posts a MergePullEvent.
     */
    private boolean takeCamera = false;

    public StagePresenter(TextLookupView view, LifecycleView provider) {
        super(view, provider);
    }

    /**
     * Must run before the other methods, because adapter and stages are only set here and the
     * take-out, revoke and upload callbacks use them. If the stage extra has no yid, or the list
     * extra is missing or empty, it goes straight to checkPullSwitch and no list is bound.
     */
    public void showStage() {
        Gson gson = CommonUtils.getLenientGson();
        currentStage = gson.fromJson(getView().getStringExtra("stage"), PostStage.class);
        if (null == currentStage || StringUtils.isEmpty(currentStage.getYid())) {
            checkPullSwitch();
            return;
        }
        // The anonymous TypeToken subclass keeps the generic type ArrayList<PostStage>, so Gson
        // builds PostStage elements rather than plain maps.
        Type listType = (new TypeToken<ArrayList<PostStage>>() {
        }).getType();
        stages = gson.fromJson(getView().getStringExtra("list"), listType);
        if (null == stages || stages.size() == 0) {
            checkPullSwitch();
            return;
        }
        //快递公司、运单号
        if (StringUtils.isEmpty(currentStage.getEname())) {
            // Both branches put send_no in slot 0. Only slot 1 differs: it gets ename and a space
            // before the ticket number when ename is set, so ename X with ticket 123 shows X 123.
            getView().getItemText(0).setText(currentStage.getSend_no());
            getView().getItemText(1).setText(currentStage.getTicket_no());
        } else {
            getView().getItemText(0).setText(currentStage.getSend_no());
            getView().getItemText(1).setText(currentStage.getEname() + " " + currentStage.getTicket_no());
        }
        //该手机号在库的快递数量
        getView().getItemText(3).setText(String.format("%1s的%2d个快递在库", currentStage.getMobile(), stages.size()));
        //手机号码
        if (PhoneUtils.isMobileNumber(currentStage.getMobile())) {
            // For a number accepted by PhoneUtils.isMobileNumber, the text is split after the
            // third and seventh characters, so 13812345678 becomes 138-1234-5678. Any other value
            // is shown unchanged.
            String p1 = currentStage.getMobile().substring(0, 3);
            String p2 = currentStage.getMobile().substring(3, 7);
            String p3 = currentStage.getMobile().substring(7, currentStage.getMobile().length());
            getView().getItemText(2).setText(p1 + "-" + p2 + "-" + p3);
        } else {
            getView().getItemText(2).setText(currentStage.getMobile());
        }
        // The adapter rows are the same PostStage objects as stages, so updating a stage in place
        // and calling notifyItemChanged redraws it. ListMergePullAdapter receives the intent's
        // type extra, or 0 when it is absent.
        adapter = new MultiTypeAdapter();
        ListMergePullAdapter adapter2 = new ListMergePullAdapter(getView().getActivity().getIntent().getIntExtra("type", 0));
        adapter.register(PostStage.class, adapter2);
        adapter.setItems(stages);
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        getView().getRecyclerView().setAdapter(adapter);

        // Reads the first stored settings row; when there is none, a fresh SettingLitepal supplies
        // the default for isTakeCamera.
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null) {
            setting = new SettingLitepal();
        }
        takeCamera = setting.isTakeCamera();
        // With automatic photos on, item 4 is hidden and the camera is requested at once for the
        // current parcel, which stores its yid in pendingYid.
        if (takeCamera) {
            getView().getItemText(4).setVisibility(View.GONE);
            requestCamera(currentStage.getYid());
        }
    }

    /**
     * Joins with commas the yids of each row whose type is not "2" and whose yid is non-empty,
     * then sends them in one changePull with stype 3. For rows a of type 1, b of type 2 and c of
     * type 1, it sends a,c. With nothing to send, it only shows a toast.
     */
    public void takeOutAll() {
        StringBuilder yids = new StringBuilder();
        if (stages != null && stages.size() > 0) {
            for (int i = 0; i < stages.size(); i++) {
                if (!StringUtils.isEqual("2", stages.get(i).getType()) && !StringUtils.isEmpty(stages.get(i).getYid())) {
                    if (yids.length() != 0) {
                        yids.append(",");
                    }
                    yids.append(stages.get(i).getYid());
                }
            }
        }
        if (yids.length() == 0) {
            getView().showToast("没有需要出库的快递");
            return;
        }
        changePull(yids.toString(), 3);
    }

    /**
     * Takes out the row at pos with the caller's stype. A null list, a pos at or past the end, or
     * an empty yid does nothing.
     */
    public void takeOutAt(int pos, int stype) {
        if (stages == null || stages.size() <= pos) {
            return;
        }
        String yid = stages.get(pos).getYid();
        if (StringUtils.isEmpty(yid)) {
            return;
        }
        changePull(yid, stype);
    }

    /**
     * Posts a take-out for one yid or a comma-joined list. An earlier take-out with the same tag
     * is cancelled first, so only the latest reply is handled. The same map is stored in the
     * callback, so the reply handler knows which stype and yid it answers.
     */
    public void changePull(String yid, int stype) {
        HttpRequest.cancelByTag("stage/changePull");
        // Redraws the list before the request starts; adapter has to be set already by showStage.
        adapter.notifyDataSetChanged();
        getView().showLoading("出库中...", false, false);
        HttpSubscriber<HttpTakePullResult> callback = new HttpSubscriber<HttpTakePullResult>(getView().getActivity()) {
            @Override
            public void onCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing())
                    getView().hideLoading();
            }

            @Override
            public void showResult(HttpResult<HttpTakePullResult> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully() && result.getData() != null &&
                        result.getData().getInfo() != null && result.getData().getInfo().size() > 0) {
                    // Sets sound helper status 3 as soon as any parcel info comes back.
                    getView().getSoundHelper().setStatus(3);
                    // positions[i] holds the row index matched by the i-th returned parcel, or -1
                    // when that parcel's yid is empty or matches no row. For example, two returned
                    // parcels where the first matches row 4 and the second matches nothing give
                    // {4, -1}, and only row 4 is redrawn.
                    int[] positions = new int[result.getData().getInfo().size()];
                    for (int i = 0; i < positions.length; i++) {
                        positions[i] = -1;
                    }
                    for (int i = 0; i < result.getData().getInfo().size(); i++) {
                        PostStage info = result.getData().getInfo().get(i);
                        if (StringUtils.isEmpty(info.getYid())) {
                            continue;
                        }
                        for (int j = 0; j < stages.size(); j++) {
                            if (info.getYid().equals(stages.get(j).getYid())) {
                                positions[i] = j;
                                // copyPostStage updates the shared row object in place; the first
                                // row with that yid is the only one changed.
                                stages.get(j).copyPostStage(info);
                                break;
                            }
                        }
                    }
                    // stype falls back to 2 unless the stored stype is an Integer. yid is the
                    // requested value, which after takeOutAll is a comma list.
                    int stype = 2;
                    String yid = "";
                    if (params != null) {
                        if (params.containsKey("stype") && (params.get("stype") instanceof Integer))
                            stype = Integer.valueOf(params.get("stype").toString());
                        if (params.containsKey("yid"))
                            yid = params.get("yid").toString();
                    }
                    // A take-out-all (stype 3) leaves the screen through checkPullSwitch. A single
                    // take-out redraws only the matched rows and, with automatic photos on, posts
                    // a MergePullEvent with code 5 and the requested yid.
                    if (stype == 3) {
                        checkPullSwitch();
                    } else {
                        for (int i = 0; i < positions.length; i++) {
                            if (positions[i] >= 0) {
                                adapter.notifyItemChanged(positions[i]);
                            }
                        }
                        if (takeCamera)
                            EventBus.getDefault().post(new MergePullEvent(5, yid));
                    }
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showToast(result.getMessage());
                } else {
                    getView().showToast("出库失败");
                }
            }

            @Override
            public void showError(int errorType, String errorMsg) {
                // Touches the view only while the activity is alive; an empty message falls back
                // to the generic failure toast.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errorMsg)) {
                        getView().showToast("出库失败");
                    } else {
                        getView().showToast(errorMsg);
                    }
                }
            }

            @Override
            public HttpTakePullResult parseData(String data) {
                // An empty body yields null, which showResult treats as failure. Otherwise the
                // body is parsed leniently into HttpTakePullResult.
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = CommonUtils.getLenientGson();
                    Type type = (new com.google.gson.reflect.TypeToken<HttpTakePullResult>() {
                    }).getType();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("type", pullType);
        map.put("stype", stype);
        map.put("yid", yid);
        callback.setParams(map);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.courier-station.example/api/mobile/")
                .setPath("stage/changePull")
                .addParams(map)
                .setPost()
                .setTag("stage/changePull")
                .setLifecycle(getLifecycle())
                .build()
                .execute(callback);
    }

    /**
     * Clears any waiting yid first so a photo can be requested for this row even while another is
     * waiting; the new yid replaces the old one.
     */
    public void takePhotoFor(String yid) {
        pendingYid = null;
        requestCamera(yid);
    }

    /**
     * Only one photo can be pending: a non-empty pendingYid makes this return. The yid is stored
     * before permission is asked. Once camera permission is granted, the camera starts with
     * request code 164, and the photo is later matched to this yid by uploadPhoto.
     */
    public void requestCamera(String yid) {
        if (!StringUtils.isEmpty(pendingYid)) {
            return;
        }
        pendingYid = yid;
        CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                Logger.info("准备去拍照;yid:" + pendingYid);
                AppUtils.startCamera(getView().getActivity(), 164);
            }
        });
    }

    /**
     * Sends the file as a multipart form to the host from config, with the access id, callback,
     * policy and signature fields, the object key dir + savefile, and auto-orient set to 0. It
     * runs after uploadPhoto has received the upload settings.
     */
    public void uploadToOss(String yid, HttpOSSResult.OSSConfig config, File file) {
        // The host and the yid are the tag, so a new upload of the same parcel cancels the running one.
        HttpRequest.cancelByTag(config.getHost() + yid);
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        params.put("key", config.getDir() + config.getSavefile());
        params.put("auto-orient", "0");
        Map<String, File> files = new HashMap<>();
        files.put("file", file);
        ProgressSubscriber callback = new ProgressSubscriber<String>(getView().getActivity()) {
            @Override
            public void onCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().showToast("已取消上传");
                }
            }

            @Override
            public void onProgress(File file, long fileSize, long uploadBytes, float percent, int totalFile, int currentFile) {

            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                // On success the stored url becomes the public address plus a query suffix. For
                // example, host h, dir d/ and savefile p.jpg give h/d/p.jpg? followed by
                // AppUtils.getSuffix(). The current parcel is checked first; otherwise the first
                // row in stages with the same yid is updated. No row is redrawn here.
                if (result != null && result.isSuccessfully()) {
                    Logger.info(yid + ">上传成功");
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage());
                    String ny = "";
                    String url = "";
                    if (params != null) {
                        ny = params.containsKey("yid") ? params.get("yid").toString() : "";
                        url = params.containsKey("url") ? params.get("url").toString() : "";
                    }
                    if (currentStage != null && currentStage.getYid().equals(ny)) {
                        if (!StringUtils.isEmpty(currentStage.getUrl())) {
                            String suffix = AppUtils.getSuffix();
                            if (currentStage.getUrl().endsWith(suffix)) {
                                suffix = AppUtils.getSuffix();
                            }
                            currentStage.setUrl(url + "?" + suffix);
                        } else {
                            currentStage.setUrl(url + "?" + AppUtils.getSuffix());
                        }
                    } else {
                        if (stages != null && stages.size() > 0) {
                            for (int i = 0; i < stages.size(); i++) {
                                if (stages.get(i).getYid().equals(ny)) {
                                    if (!StringUtils.isEmpty(stages.get(i).getUrl())) {
                                        String suffix = AppUtils.getSuffix();
                                        if (stages.get(i).getUrl().endsWith(suffix)) {
                                            suffix = AppUtils.getSuffix();
                                        }
                                        stages.get(i).setUrl(url + "?" + suffix);
                                    } else {
                                        stages.get(i).setUrl(url + "?" + AppUtils.getSuffix());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // A null result or an empty message falls back to the generic upload failure
                    // toast.
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "上传失败");
                }
            }

            @Override
            public void showError(int errorType, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    Logger.info(yid + ">上传失败");
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errorMsg)) {
                        getView().showToast("上传失败");
                    } else {
                        getView().showToast(errorMsg);
                    }
                }
            }

            @Override
            public String parseData(String data) {
                // The upload reply body is passed through as the result string without parsing.
                return data;
            }
        };
        // These callback params, not the form fields, carry the yid that showResult matches and
        // the public url it stores.
        Map<String, Object> params1 = new HashMap<>();
        params1.put("yid", yid);
        params1.put("isUpload", true);
        params1.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        callback.setParams(params1);
        // the OSS host serves as base URL and as request tag
        new HttpRequest.Builder()
                .setBaseUrl(config.getHost())
                .setPath("")
                .addParams(params)
                .setFiles(files)
                .setTag(config.getHost() + yid)
                .setLifecycle(getLifecycle())
                .build()
                .upload(callback);
    }

    @Override
    public void onDestroy() {
        // Cancels the fixed-tag API requests before the base teardown, then releases the current
        // parcel, list, adapter and pending yid.
        cancelRequests();
        super.onDestroy();
        currentStage = null;
        if (adapter != null) {
            // Empties the adapter before the rows are cleared, so it holds no reference to them.
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        if (stages != null) {
            stages.clear();
            stages = null;
        }
        pendingYid = null;
    }

    /**
     * Returns the current parcel, followed by each row whose type is "2", as a JSON array in the
     * json extra, with RESULT_OK, then finishes. With no current parcel and no such rows, no json
     * extra is added. A missing or already finishing activity makes it do nothing, so repeated
     * calls finish only once.
     */
    public void finishWithResult() {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        List<PostStage> result = new ArrayList<>();
        if (currentStage != null) {
            result.add(currentStage);
        }
        if (stages != null && stages.size() > 0) {
            for (int i = 0; i < stages.size(); i++) {
                if (StringUtils.isEqual("2", stages.get(i).getType())) {
                    result.add(stages.get(i));
                }
            }
        }
        // The launching intent itself is reused as the result, so its original extras go back
        // along with json.
        Intent intent = getView().getActivity().getIntent();
        if (result.size() > 0) {
            Gson gson = CommonUtils.getLenientGson();
            String json = gson.toJson(result);
            intent.putExtra("json", json);
        }
        getView().getActivity().setResult(Activity.RESULT_OK, intent);
        getView().getActivity().finish();
    }

    /**
     * Common exit path: showStage calls it when the intent lacks a usable parcel or list, and the
     * take-out reply calls it after a stype 3 request.
     */
    public void checkPullSwitch() {
        UserInfoLitepal user = LitePal.findFirst(UserInfoLitepal.class);
        // With no stored user, the switch counts as 1. If it already equals the view's pull switch
        // the screen finishes at once. Otherwise the switch is sent first, and setPullSwitch
        // finishes afterwards.
        int pt = user == null ? 1 : user.getPull_switch();
        if (pt == getView().getPullSwitch()) {
            finishWithResult();
        } else {
            setPullSwitch(getView().getPullSwitch());
        }
    }

    /**
     * Posts a revoke for one yid with type 1, cancelling an earlier revoke first. On success, the
     * first row with the requested yid takes the returned parcel's fields and only that row is
     * redrawn. A reply whose info has no yid counts as failure and shows the server message or a
     * generic toast.
     */
    public void removePull(String yid) {
        HttpRequest.cancelByTag("stage/removePull");
        getView().showLoading("撤销中...", false, false);
        HttpSubscriber<HttpStageResult<PostStage>> callback = new HttpSubscriber<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing())
                    getView().hideLoading();
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<PostStage>> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully() && result.getData() != null &&
                        result.getData().getInfo() != null && !StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    // The yid comes from the stored request params, not from the reply, so the row
                    // named in the request is the one updated.
                    String yid = "";
                    if (params != null) {
                        if (params.containsKey("yid"))
                            yid = params.get("yid").toString();
                    }
                    int position = -1;
                    for (int i = 0; i < stages.size(); i++) {
                        if (stages.get(i).getYid().equals(yid)) {
                            position = i;
                            stages.get(i).copyPostStage(result.getData().getInfo());
                            break;
                        }
                    }
                    if (position >= 0)
                        adapter.notifyItemChanged(position);
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showToast(result.getMessage());
                } else {
                    getView().showToast("操作失败");
                }
            }

            @Override
            public void showError(int errorType, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errorMsg)) {
                        getView().showToast("操作失败");
                    } else {
                        getView().showToast(errorMsg);
                    }
                }
            }

            @Override
            public HttpStageResult<PostStage> parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = CommonUtils.getLenientGson();
                    Type type = (new com.google.gson.reflect.TypeToken<HttpStageResult<PostStage>>() {
                    }).getType();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("yid", yid);
        callback.setParams(map);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.courier-station.example/api/mobile/")
                .setPath("stage/removePull")
                .addParams(map)
                .setPost()
                .setTag("stage/removePull")
                .setLifecycle(getLifecycle())
                .build()
                .execute(callback);
    }

    /**
     * Asks for confirmation before revoking the row at position; the message shows send_no and
     * ticket_no in red through font tags. The row's yid is passed as the dialog data and comes
     * back to onConfirm, which hands it to removePull.
     */
    public void showRemoveDialog(int position) {
        if (stages == null || stages.size() <= position) {
            return;
        }
        MessageDialog dialog = new MessageDialog(getView().getActivity());
        PostStage item = stages.get(position);
        dialog.show("提醒",
                "确定撤销货号<font color=\"#FF0000\">【" + item.getSend_no() + "】</font>,运单号为<font color=\"#FF0000\">【" + item.getTicket_no() + "】</font>的快递吗?",
                "取消",
                "撤销",
                new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object data) {
                        removePull(data.toString());
                    }
                }, null,
                item.getYid());
    }

    /**
     * Cancels the three requests that use fixed tags. Upload requests carry per-parcel tags and
     * are cancelled by their own methods before they restart.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("stage/changePull");
        HttpRequest.cancelByTag("stage/removePull");
        HttpRequest.cancelByTag("user/setPull");
    }

    /**
     * Sends the new switch value and then finishes the screen either way. Any reply stores the
     * sent value in the first stored user row and calls finishWithResult. An error shows a toast
     * and also finishes. Only a cancelled request leaves the screen open.
     */
    public void setPullSwitch(int type) {
        HttpRequest.cancelByTag("user/setPull");
        getView().showLoading("设置合并出库状态中...", false, false);
        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing())
                    getView().hideLoading();
            }

            @Override
            public void showResult(HttpResult<String> result) {
                UserInfoLitepal user = LitePal.findFirst(UserInfoLitepal.class);
                // The value saved locally is the one that was sent, read back from params; it
                // stays 0 if the stored type is not an Integer.
                int type = 0;
                if (params != null) {
                    if (params.containsKey("type") && (params.get("type") instanceof Integer))
                        type = Integer.valueOf(params.get("type").toString());
                }
                if (user != null) {
                    user.setPull_switch(type);
                    user.saveOrUpdate("pull_switch=?", "" + user.getPull_switch());
                }
                getView().hideLoading();
                finishWithResult();
            }

            @Override
            public void showError(int errorType, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errorMsg)) {
                        getView().showToast("操作失败");
                    } else {
                        getView().showToast(errorMsg);
                    }
                    finishWithResult();
                }
            }

            @Override
            public String parseData(String data) {
                // The reply body is not parsed; showResult relies only on the stored params.
                return null;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        callback.setParams(map);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.courier-station.example/api/mobile/")
                .setPath("user/setPull")
                .addParams(map)
                .setPost()
                .setTag("user/setPull")
                .setLifecycle(getLifecycle())
                .build()
                .execute(callback);
    }

    /**
     * First step of a photo upload: it requests upload settings for the waiting parcel and, on
     * success, hands the file to uploadToOss. It does nothing unless pendingYid is set and the
     * file exists. The form sends the file name, the file length as a string and the type
     * image/jpeg.
     */
    public void uploadPhoto(File file) {
        if (StringUtils.isEmpty(pendingYid) || file == null || !file.exists()) {
            return;
        }
        Logger.info("获取上传配置:" + pendingYid);
        HttpRequest.cancelByTag("upload/ymiandan" + pendingYid);
        getView().showLoading("获取配置信息中...", false, false);
        Map<String, Object> map = new HashMap<>();
        map.put("name", file.getName());
        map.put("size", String.valueOf(file.length()));
        map.put("type", "image/jpeg");
        map.put("yid", pendingYid);
        // pendingYid is cleared once it has been copied into the form, so a new camera request can
        // start while this one runs; the yid travels on in map and in the callback params.
        pendingYid = null;
        HttpSubscriber<HttpOSSResult> callback = new HttpSubscriber<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().showToast("已取消上传");
                }
            }

            @Override
            public void showResult(HttpResult<HttpOSSResult> result) {
                if (result != null && result.isSuccessfully()) {
                    String ny = "";
                    File nf = null;
                    if (params != null) {
                        if (params.containsKey("yid")) {
                            ny = params.get("yid").toString();
                        }
                        if (params.containsKey("file"))
                            nf = (File) params.get("file");
                    }
                    // Even a successful reply is refused when it has no data, the stored yid is
                    // empty, or the stored file no longer exists.
                    if (result.getData() == null || StringUtils.isEmpty(ny) || nf == null || !nf.exists()) {
                        getView().hideLoading();
                        getView().showToast("获取配置信息失败");
                        Logger.info("yid" + ny + ">获取配置失败");
                        return;
                    }
                    onComplete();
                    getView().showLoading("上传中...", false, false);
                    // The yid and file come from this callback's params, so the upload targets the
                    // parcel the settings were requested for.
                    uploadToOss(params.get("yid").toString(), result.getData().getConfig(), nf);
                } else {
                    getView().hideLoading();
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }

            @Override
            public void showError(int errorType, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    String prompt = "获取配置信息失败";
                    if (!StringUtils.isEmpty(errorMsg)) {
                        prompt = errorMsg;
                    }
                    String ny = "";
                    File nf = null;
                    if (params != null) {
                        if (params.containsKey("yid")) {
                            ny = params.get("yid").toString();
                        }
                        if (params.containsKey("file"))
                            nf = (File) params.get("file");
                    }
                    Logger.info("yid" + ny + ">获取配置失败");
                    // Without a usable yid and file, or while another photo waits, there is nothing
                    // to resubmit, so only the message is shown.
                    if (StringUtils.isEmpty(ny) || nf == null || !nf.exists() || !StringUtils.isEmpty(pendingYid)) {
                        getView().showToast(prompt);
                        return;
                    }
                    // keep the yid so that a resubmission can reuse it
                    pendingYid = ny;
                    // The file is given to the dialog as its data, so confirming passes it back to
                    // onConfirm.
                    prompt += ",是否重新提交?";
                    new MessageDialog(getView().getActivity()).showWithCancel("提示", prompt, "取消", "提交",
                            new MessageDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm(Object data) {
                                    // Resubmitting calls uploadPhoto again, which reads the
                                    // pendingYid restored above; if the data is not a File or the
                                    // file is gone, the retry ends silently.
                                    onComplete();
                                    if (data == null || !(data instanceof File))
                                        return;
                                    File file = (File) data;
                                    if (file == null || !file.exists())
                                        return;
                                    uploadPhoto(file);
                                }
                            }, new MessageDialog.CancelCallback() {
                                @Override
                                public void onCancel() {
                                    // Declining drops the restored yid so the camera can be
                                    // requested again.
                                    pendingYid = null;
                                }
                            }, nf
                    );
                }
            }

            @Override
            public HttpOSSResult parseData(String data) {
                // An empty body gives null data, which showResult rejects with the settings
                // failure toast.
                Gson gson = CommonUtils.getLenientGson();
                if (!StringUtils.isEmpty(data)) {
                    Type type = (new com.google.gson.reflect.TypeToken<HttpOSSResult>() {
                    }).getType();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };
        // Callback params carry the yid and the File object for the reply handlers. Only the
        // fields in map are sent to the server.
        Map<String, Object> params = new HashMap<>();
        params.put("yid", map.get("yid").toString());
        params.put("file", file);
        callback.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.courier-station.example/api/mobile/")
                .setPath("upload/ymiandan")
                .addParams(map)
                .setPost()
                .setTag("upload/ymiandan" + map.get("yid"))
                .setLifecycle(getLifecycle())
                .build()
                .execute(callback);
    }
}
