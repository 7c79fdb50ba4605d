/*
 * Runs a pull-list screen backed by one shared HttpTakePullResult. Its info list is the list the
 * MultiTypeAdapter displays, and its list holds the extra rows that are forwarded to other
 * screens. setupList must run first: it picks the mode from the host activity, reads the camera
 * setting, and creates both the shared result and the adapter. loadPull posts a ticket number or
 * yid and then, by the returned type, fills the rows, opens another activity, or goes straight to
 * the camera. The photo path runs from requestCameraPermission, which stores pendingYid, to
 * uploadImage, which fetches an upload config, to uploadToOss, which posts the file and rewrites
 * the matching row's url. The row actions (remark, photo, image view, remove, cancel) all index
 * into the same info list, and onDestroy empties and nulls that shared state.
 */
package app.post.pull;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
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

import app.gson.CommonUtils;
import app.log.Logger;
import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.dialog.ImageViewDialog;
import app.dialog.WriteTicketDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.view.FragmentHostView;
import app.util.AppUtils;
import app.util.PermissionHelper;
import app.main.core.ui.base.mvp.LifecycleView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;

public class TakePullPresenter extends BasePresenter<FragmentHostView,LifecycleView> {

    /**
     * Created in setupList and fed the info list of pullResult itself, so changes to that list
     * show after a notify call without calling setItems again.
     */
    private MultiTypeAdapter adapter;
    /**
     * Holds info, the rows on screen, and list, the extra rows sent to PullShowActivity or
     * MergePullActivity. It is null before setupList and after onDestroy.
     */
    private HttpTakePullResult pullResult;
    /**
     * 1 for a TakePullActivity host and 2 for an ExitPullActivity host; any other host keeps 1. It
     * is sent as the "type" parameter of loadPull and given to ListTakePullAdapter.
     */
    private int pullType = 1;
    /**
     * The yid waiting for a photo. While it is non-empty, requestCameraPermission ignores new
     * requests. It is cleared on permission denial, when a row's photo button is tapped, and as
     * soon as uploadImage sends its config request.
     */
    private volatile String pendingYid = null;
    /**
     * Copied from the saved SettingLitepal. Together with pullType 1, it decides whether a type 1
     * load result opens the camera for the first row.
     */
    private boolean takeCamera = true;
    /**
     * Ticket number of the first row from the last type 1 load. loadPull refuses to reload the
     * same ticket, and cancelPull's result handler resets it to null.
     */
    public String ticketNo = null;
    /**
     * The ticket input dialog currently open. The field is reset to null when the dialog is
     * cancelled or when a valid number is confirmed.
     */
    private WriteTicketDialog ticketDialog;

    public TakePullPresenter(FragmentHostView baseView,LifecycleView parentView) {
        super(baseView,parentView);
    }

    /**
     * Order matters here: the mode and the camera flag must be known before the row binder is
     * built, and the lists must exist before the adapter is given the info list.
     */
    public void setupList(){
        Activity activity = getView().getHostActivity();
        if(activity!=null){
            if(activity instanceof TakePullActivity)
                pullType = 1;
            else if(activity instanceof ExitPullActivity)
                pullType = 2;
        }
        // LitePal returns null when no setting row has been saved, so a fresh SettingLitepal
        // supplies its default camera flag instead.
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if(settingLitepal==null)
            settingLitepal = new SettingLitepal();
        takeCamera = settingLitepal.isTakeCamera();
        pullResult = new HttpTakePullResult();
        pullResult.setInfo(new ArrayList<>());
        pullResult.setList(new ArrayList<>());
        adapter = new MultiTypeAdapter();
        // The third argument is true only in take mode with the camera setting on. For example, an
        // ExitPullActivity host gives pullType 2 and so false, whatever the setting.
        adapter.register(PostStage.class, new ListTakePullAdapter(pullType,0,pullType==1&&takeCamera));
        // The adapter now holds the same list object as pullResult.getInfo(). Later clear and
        // addAll calls on that list change what is drawn.
        adapter.setItems(pullResult.getInfo());

        Activity activity2 = getView().getHostActivity();
        LinearLayoutManager manager2 = new LinearLayoutManager(activity2);
        manager2.setOrientation(RecyclerView.VERTICAL);
        // The recycler gets a vertical LinearLayoutManager bound to the current host activity
        // before the adapter is attached.
        getView().getRecyclerView().setLayoutManager(manager2);
        getView().getRecyclerView().setAdapter(adapter);
    }

    /**
     * 显示列表项中的备注
     * @param position
     */
    public void showRemarkDialog(int position) {
        // Only a position below the info size opens the dialog. After onDestroy, pullResult is
        // null and the call does nothing.
        if(pullResult!=null&&pullResult.getInfo()!=null&&pullResult.getInfo().size()>position){
            ExitPullRemarksDialog remarksDialog = new ExitPullRemarksDialog(getView().getHostActivity());
            // The dialog receives the row's yid and remark, plus the position, so it can refer
            // back to that row.
            remarksDialog.showWithRemark(pullResult.getInfo().get(position).getYid(),pullResult.getInfo().get(position).getRemark(),position);
        }

    }

    /**
     * 单个项的拍照按钮点击
     * @param position
     */
    public void onTakePhoto(int position) {
        if(pullResult!=null&&pullResult.getInfo()!=null&&pullResult.getInfo().size()>position){
            // Clearing pendingYid first means a tap on any row always reaches the permission
            // request, even if an earlier photo was still pending.
            pendingYid = null;
            requestCameraPermission(pullResult.getInfo().get(position).getYid());
        }
    }

    /**
     * Lets the view set or clear the yid that the next uploadImage call will use.
     */
    public void setPendingYid(String pendingYid) {
        this.pendingYid = pendingYid;
    }

    public void openUrl(int position) {
        // Opens the viewer only for a row that already has a non-empty image url.
        if(pullResult!=null&&pullResult.getInfo()!=null&&pullResult.getInfo().size()>position&&!StringUtils.isEmpty(pullResult.getInfo().get(position).getUrl())){
            ImageViewDialog imageViewDialog = new ImageViewDialog(getView().getHostActivity());
            imageViewDialog.show();
            imageViewDialog.showImageUrl(pullResult.getInfo().get(position).getUrl());
        }
    }

    /**
     * 输入运单号
     */
    public void showTicketInputDialog() {
        // Builds the dialog only while the host activity exists and is not finishing.
        if(getView().getHostActivity()!=null&&!getView().getHostActivity().isFinishing()){//activity存活
            ticketDialog = new WriteTicketDialog(getView().getHostActivity());
            ticketDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // On cancel, message 7 goes to the view's handler and the field is dropped, so
                    // the next call builds a new dialog.
                    getView().getHandler().sendEmptyMessage(7);
                    ticketDialog = null;
                }
            });
            ticketDialog.setWriteTicketListener(new WriteTicketDialog.WriteTicketListener(){
                @Override
                public void onCancel() {
                    // Android's cancel() also fires the OnCancelListener set above, so the cancel
                    // button sends message 7 too.
                    ticketDialog.cancel();
                }

                @Override
                public void onConfirm(String ticket_no) {
                    // Accepts only input that is non-empty, not rejected by PhoneUtils.isInvalid,
                    // and at least 8 characters long. For example, a 7-character entry only shows
                    // the toast and leaves the dialog open.
                    if (StringUtils.isEmpty(ticket_no) || PhoneUtils.isInvalid(ticket_no) || ticket_no.length() < 8) {
                        getView().showToast("请输入运单号");
                    } else {
                        // Loads by ticket number with stype 1. The dialog is then dismissed rather
                        // than cancelled, so the cancel listener's message 7 is not sent here; the
                        // callbacks of loadPull send it instead.
                        loadPull(ticket_no, null, 1, "获取中...");
                        ticketDialog.dismiss();
                        ticketDialog = null;
                    }
                }
            });
            ticketDialog.show();
        }
    }

    /**
     * Stores yid in pendingYid before asking for the camera permission, with the rationale text
     * and request code 1.
     */
    public void requestCameraPermission(String yid)
    {
        // A second request while a yid is still pending is dropped, so the first yid is not
        // overwritten.
        if(!StringUtils.isEmpty(pendingYid))
            return;
        pendingYid = yid;
        PermissionHelper.requestPermission(getView().getHostActivity(),
                "摄像头权限"+'\n'+"用于扫描快递面单，手动拍摄底单等",
                1,
                new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionGrantListener() {
                    @Override
                    public void onGranted() {
                        Logger.log("准备去拍照;yid:"+pendingYid);
                        // Opens the camera with request code 164. pendingYid keeps the row's yid
                        // for the uploadImage call that follows.
                        AppUtils.openCamera(getView().getHostActivity(), 164);
                    }
                    @Override
                    public void onDenied() {
                        // On denial the pending yid is released, so a later tap can ask again.
                        pendingYid = null;
                    }
                });
    }

    /**
     * 用json数据替换列表
     */
    public void refreshList(String list) {
        // Parses a JSON array of PostStage with the lenient Gson. If the parse yields null, for
        // example for empty input, the current rows stay as they are.
        List<PostStage> stageList = CommonUtils.getLenientGson().fromJson(list, new TypeToken<ArrayList<PostStage>>() {}.getType());
        if(stageList!=null&&pullResult!=null&&pullResult.getInfo()!=null){
            // Both lists are cleared, but only info is refilled from the JSON, so list stays empty
            // afterwards.
            pullResult.getInfo().clear();
            pullResult.getList().clear();
            pullResult.getInfo().addAll(stageList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts type 2 with the row's yid and the reason to stage/removePull. The row's position
     * travels in the subscriber's params, so the response can find the row again.
     */
    public void removePull(int position,String reason) {
        if(pullResult!=null&&pullResult.getInfo()!=null&&pullResult.getInfo().size()>position){
            // Cancels any removal still running under the same tag, so only the latest response
            // updates a row.
            HttpRequest.cancelByTag("stage/removePull");
            getView().showLoading("修改中...",false,false);
            HttpSubscriber<HttpStageResult<PostStage>> removePullListener = new HttpSubscriber<HttpStageResult<PostStage>>(getView().getHostActivity()) {
                @Override
                public void onSuccessView() {
                    // Hides the loading view only while the host activity is alive and not
                    // finishing.
                    if(getView()!= null&&getView().getHostActivity()!= null&&!getView().getHostActivity().isFinishing())
                        getView().hideLoading();

                }
                @Override
                public void showError(int code, String error) {
                    if(getView()!= null&&getView().getHostActivity()!= null&&getView().getHostActivity()!= null&&!getView().getHostActivity().isFinishing()){
                        getView().hideLoading();
                        if(StringUtils.isEmpty(error)){
                            getView().showToast("操作失败");
                        }else{
                            getView().showToast(error);
                        }
                    }
                }
                @Override
                public void showResult(HttpResult<HttpStageResult<PostStage>> result) {
                    getView().hideLoading();
                    // The row is updated only when the request succeeded and the returned stage
                    // carries a non-empty yid. Any other outcome shows the server message or a
                    // generic failure toast.
                    if(result!=null&&result.isSuccessfully()&&result.getData()!=null&&result.getData().getInfo()!=null&&!StringUtils.isEmpty(result.getData().getInfo().getYid())){
                        int position = -1;
                        // "pos" was put in as an autoboxed Integer, so the instanceof check
                        // passes. For example, pos 3 makes row 3 copy the server's stage and
                        // redraw.
                        if(this.params!=null&&this.params.containsKey("pos")&&this.params.get("pos") instanceof Integer)
                            position = Integer.valueOf(this.params.get("pos").toString());
                        if(position>=0){
                            // copyPostStage updates the existing row object in place, so the
                            // adapter's list keeps the same instances.
                            pullResult.getInfo().get(position).copyPostStage(result.getData().getInfo());
                            adapter.notifyItemChanged(position);
                        }
                    }else{
                        if(result!=null&&!StringUtils.isEmpty(result.getMessage())){
                            getView().showToast(result.getMessage());
                        }else{
                            getView().showToast("操作失败");
                        }
                    }
                }
                @Override
                public HttpStageResult<PostStage> parseData(String response) {
                    // An empty body gives null data instead of a parse attempt.
                    if(!StringUtils.isEmpty(response)){
                        Type type = new TypeToken<HttpStageResult<PostStage>>(){}.getType();
                        return CommonUtils.getLenientGson().fromJson(response,type);
                    }else {
                        return null;
                    }
                }
            };

            Map<String, Object> params = new HashMap<>();
            params.put("type", 2);
            params.put("yid", pullResult.getInfo().get(position).getYid());
            params.put("remark", reason);
            params.put("pos", position);
            removePullListener.setParams(params);
            new HttpRequest.Builder()
                    .setBaseUrl("https://service.example/api/mobile/")
                    .setTag("stage/removePull")
                    .addParams(params)
                    .setPost()
                    .setPath("stage/removePull")
                    .setLifecycle(getLifecycleProvider())
                    .build()
                    .execute(removePullListener);
        }
    }

    /**
     * Sends the photo as a multipart form to config.getHost(), which serves as both base url and
     * path. The form fields come from the config, and the object key is dir plus savefile: for dir
     * "d/" and savefile "x.jpg", the key is "d/x.jpg" and the recorded url is host + "/d/x.jpg".
     */
    public void uploadToOss(String yid, HttpOSSResult.OSSConfig config, File mUpdateFile){

        // The tag is host plus yid, so a new upload for the same row cancels any earlier one still
        // running.
        HttpRequest.cancelByTag(config.getHost() + yid);
        Map<String, Object> params2 = new HashMap<>();
        params2.put("OSSAccessKeyId", config.getAccessid());
        params2.put("callback", config.getCallback());
        params2.put("policy", config.getPolicy());
        params2.put("signature", config.getSignature());
        params2.put("key", config.getDir()+config.getSavefile());
        // The form sends auto-orient as "0" with the other fields.
        params2.put("auto-orient", "0");
        Map<String, File> files2 = new HashMap<>();
        files2.put("file", mUpdateFile);

        // Upload progress is received but not shown.
        ProgressSubscriber<String> updateListener = new ProgressSubscriber<String>(getView().getHostActivity()) {
            @Override
            public void onProgress(File file, long total, long current, float segmen, int id, int position) {
            }
            @Override
            public void onSuccessView() {
                // When the host is still alive, this callback hides loading and shows the
                // cancelled-upload toast.
                if(getView()!= null&&getView().getHostActivity()!= null&&getView().getHostActivity()!= null&&!getView().getHostActivity().isFinishing()){
                    getView().hideLoading();
                    getView().showToast("已取消上传");
                }
            }
            @Override
            public void showError(int code, String error) {
                if(getView()!= null&&getView().getHostActivity()!= null&&getView().getHostActivity()!= null&&!getView().getHostActivity().isFinishing()){
                    Logger.log(config.getDir()+config.getSavefile()+">上传失败");
                    getView().hideLoading();
                    if(StringUtils.isEmpty(error)){
                        getView().showToast("上传失败");
                    }else{
                        getView().showToast(error);
                    }
                }
            }
            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if(result!=null&&result.isSuccessfully()){
                    Logger.log(config.getDir()+config.getSavefile()+">上传成功");
                    String yid = "";
                    String url2 = "";
                    // These params are the ones set at the end of this method (yid, isUpload,
                    // url), not the form fields sent to the host.
                    if(this.params!=null){
                        yid = this.params.containsKey("yid")?this.params.get("yid").toString():"";
                        url2 = this.params.containsKey("url")?this.params.get("url").toString():"";
                    }
                    getView().showToast((StringUtils.isEmpty(result.getMessage())?"上传成功":result.getMessage()));
                    int editPosition = -1;
                    // Finds the first row whose yid matches, marks it uploaded, and sets its url
                    // to the upload url plus "?" and a timestamp. For example, "h/d/x.jpg" becomes
                    // "h/d/x.jpg?<timestamp>".
                    for (int i = 0; i < pullResult.getInfo().size(); i++) {
                        if(pullResult.getInfo().get(i).getYid().equals(yid)){
                            String imgUrl = url2;
                            if(StringUtils.isEmpty(pullResult.getInfo().get(i).getUrl())){
                                pullResult.getInfo().get(i).setIs_upload(1);
                                pullResult.getInfo().get(i).setUrl(imgUrl+"?"+AppUtils.getTimestamp());
                            }else{
                                String t = AppUtils.getTimestamp();//时间戳
                                // If the stored url already ends with the fresh timestamp, a
                                // second timestamp is taken before the url is rewritten.
                                if(pullResult.getInfo().get(i).getUrl().endsWith(t)) {
                                    t = AppUtils.getTimestamp();
                                }
                                pullResult.getInfo().get(i).setIs_upload(1);
                                pullResult.getInfo().get(i).setUrl(imgUrl+"?"+t);
                            }
                            editPosition = i;
                            break;
                        }
                    }
                    // Redraws only when a matching row was found. If the rows were reloaded and no
                    // longer hold that yid, nothing changes.
                    if(editPosition>=0) {
                        adapter.notifyItemChanged(editPosition);
                    }
                }else{
                    getView().showToast((result!=null&&!StringUtils.isEmpty(result.getMessage())?result.getMessage():"上传失败"));
                    Logger.log(config.getDir()+config.getSavefile()+">上传失败");
                }
            }
            @Override
            public String parseData(String response) {
                return response;
            }
        };

        // The subscriber keeps the yid and the final public url so that showResult can update the
        // right row.
        Map<String, Object> params = new HashMap<>();
        params.put("yid",yid);
        params.put("isUpload",true);
        params.put("url",config.getHost()+"/"+config.getDir()+config.getSavefile());
        updateListener.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl(config.getHost())
                .setTag(config.getHost() + yid)
                .addParams(params2)
                .setFiles(files2)
                .setPath(config.getHost())
                .setLifecycle(getLifecycleProvider())
                .build()
                .upload(updateListener);
    }

    @Override
    public void onDestroy() {
        // After this, every method that checks pullResult for null does nothing, and setupList
        // must run again before the list is used.
        super.onDestroy();
        if(adapter!=null) {
            // The adapter is given an empty list before it is released, so it no longer points at
            // the rows being cleared below.
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        if(pullResult!=null){
            if(pullResult.getInfo()!=null)
                pullResult.getInfo().clear();
            pullResult.setInfo(null);
            if(pullResult.getList()!=null){
                pullResult.getList().clear();
            }
            pullResult.setList(null);
            pullResult = null;
        }
        pendingYid = null;
    }

    /**
     * Posts type 4 with the yid to stage/editPull. Message 6 is sent to the view's handler before
     * the request, and each result path sends message 7.
     */
    public void cancelPull(String yid) {
        // Cancels an earlier cancel request still in flight under the same tag.
        HttpRequest.cancelByTag("stage/editPull");
        getView().getHandler().sendEmptyMessage(6);
        getView().showLoading("撤销中...",false,false);

        HttpSubscriber<String> removePullListener = new HttpSubscriber<String>(getView().getHostActivity()) {
            @Override
            public void onSuccessView() {
                if(getView()!= null&&getView().getHostActivity()!= null&&getView().getHostActivity()!= null&&!getView().getHostActivity().isFinishing()){
                    getView().hideLoading();
                    getView().getHandler().sendEmptyMessage(7);
                }


            }
            @Override
            public void showError(int code, String error) {
                if(getView()!= null&&getView().getHostActivity()!= null&&getView().getHostActivity()!= null&&!getView().getHostActivity().isFinishing()){
                    getView().hideLoading();
                    getView().showToast((StringUtils.isEmpty(error)?"撤销失败":error));
                    getView().getHandler().sendEmptyMessage(7);
                }
            }
            @Override
            public void showResult(HttpResult<String> result) {
                // ticketNo is cleared on any result, so the same ticket can be loaded again
                // afterwards.
                ticketNo = null;
                getView().hideLoading();
                if(result!=null&&result.isSuccessfully()){
                    getView().showToast((StringUtils.isEmpty(result.getMessage())?"撤销成功":result.getMessage()));
                    // On success, the first row with this yid is removed and the adapter is told
                    // about that single index.
                    if(pullResult.getInfo()!=null&&pullResult.getInfo().size()>0){
                        for (int i = 0; i < pullResult.getInfo().size(); i++) {
                            if(pullResult.getInfo().get(i).getYid().equals(yid)){
                                pullResult.getInfo().remove(i);
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                }else{
                    getView().showToast((result==null||StringUtils.isEmpty(result.getMessage())?"撤销失败":result.getMessage()));
                }
                getView().getHandler().sendEmptyMessage(7);
            }
            @Override
            public String parseData(String response) {
                return response;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", 4);
        params.put("yid", yid);
        new HttpRequest.Builder().setBaseUrl("https://service.example/api/mobile/")
                .setTag("stage/editPull").addParams(params).setPost()
                .setPath("stage/editPull").setLifecycle(getLifecycleProvider()).build()
                .execute(removePullListener);

    }

    /**
     * Asks for confirmation, showing the row's send_no and ticket_no in red HTML. The yid is
     * passed as the dialog data and handed back to onConfirm, which calls cancelPull with it.
     */
    public void confirmCancel(int position) {
        // The dialog opens only for an in-range row whose yid is non-empty.
        if(pullResult!=null&&pullResult.getInfo()!=null&&pullResult.getInfo().size()>position&&!StringUtils.isEmpty(pullResult.getInfo().get(position).getYid())){
            PostStage stage = pullResult.getInfo().get(position);
            MessageDialog messageDialog = new MessageDialog(getView().getHostActivity());
            messageDialog.showHtmlMessage("提示","确定撤销货号<font color=\"#FF0000\">【"+stage.getSend_no()+"】</font>,"+"运单号为<font color=\"#FF0000\">【"+stage.getTicket_no()+"】</font>"+"的快递吗?", "取消", "撤销", new MessageDialog.ConfirmCallback() {
                @Override
                public void onConfirm(Object data) {
                    cancelPull(data.toString());
                }
            },null,stage.getYid());
        }
    }


    /**
     * Cancels every request known to HttpRequest, not just the tags used in this presenter.
     */
    public void cancelRequests()
    {
        HttpRequest.cancelAll();
    }

    /**
     * Needs a pending yid and an existing file. It first posts the file's name, its size as a
     * string, "image/jpeg" and the yid to upload/ymiandan to get an upload config, then passes
     * that config to uploadToOss.
     */
    public void uploadImage(File yiMianDanFile) {
        if(!StringUtils.isEmpty(pendingYid) && yiMianDanFile!=null&&yiMianDanFile.exists()){
            Logger.log("获取上传配置:"+pendingYid);
            // Cancels any config request still running for the same row.
            HttpRequest.cancelByTag("upload/ymiandan" + pendingYid);
            getView().showLoading("获取配置信息中...",false,true);
            Map<String, Object> params = new HashMap<>();
            params.put("name", yiMianDanFile.getName());
            params.put("size", String.valueOf(yiMianDanFile.length()));
            params.put("type", "image/jpeg");
            params.put("yid", pendingYid);
            // pendingYid is released at once, so the yid now lives only in params and in the
            // subscriber's data map.
            pendingYid = null;
            HttpSubscriber<HttpOSSResult> uploadYMDListener = new HttpSubscriber<HttpOSSResult>(getView().getHostActivity()) {
                @Override
                public void onSuccessView() {
                    if (getView() != null && getView().getHostActivity() != null && getView().getHostActivity() != null && getView().getHostActivity()!= null && !getView().getHostActivity().isFinishing()) {
                        getView().hideLoading();
                        getView().showToast("已取消上传");
                    }
                }

                @Override
                public void showError(int code, String error) {
                    if (getView() != null && getView().getHostActivity() != null && getView().getHostActivity() != null && !getView().getHostActivity().isFinishing()) {
                        getView().hideLoading();
                        // An empty error is replaced by the config-failure text before it is shown
                        // or used in the retry prompt.
                        error = StringUtils.isEmpty(error) ? "获取配置信息失败" : error;
                        String yid = "";
                        File yiMianDanFile = null;
                        if(this.params!=null){
                            if(this.params.containsKey("yid"))
                                yid = this.params.get("yid").toString();
                            if(this.params.containsKey("file"))
                                yiMianDanFile = (File) this.params.get("file");
                        }
                        Logger.log("yid:" + yid + ">获取配置失败");
                        // A retry is offered only when yid and file are known, the file still
                        // exists, and no other photo is pending; otherwise only the error toast is
                        // shown.
                        if(StringUtils.isEmpty(yid) || yiMianDanFile==null || !yiMianDanFile.exists() || !StringUtils.isEmpty(pendingYid)){
                            getView().showToast(error);
                            return;
                        }

                        // Restores pendingYid so that the retried uploadImage passes its guard.
                        // The file reaches onConfirm as the dialog data, and choosing cancel
                        // releases the yid again.
                        pendingYid = yid;
                        String message = error+",是否重新提交?";
                        new MessageDialog(getView().getHostActivity())
                                .showMessage("提示",message,"取消","提交", new MessageDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object data) {
                                        onComplete();
                                        if(data!=null&&data instanceof File){
                                            File file2 = (File) data;
                                            if(file2!=null&&file2.exists())
                                                uploadImage(file2);
                                        }
                                    }
                                }, new MessageDialog.CancelCallback() {
                                    @Override
                                    public void onCancel() {
                                        pendingYid = null;
                                    }
                                },yiMianDanFile);
                    }
                }

                @Override
                public void showResult(HttpResult<HttpOSSResult> result) {
                    if (result != null && result.isSuccessfully()) {
                        String yid = "";
                        File yiMianDanFile = null;
                        if(this.params!=null){
                            if(this.params.containsKey("yid"))
                                yid = this.params.get("yid").toString();
                            if(this.params.containsKey("file"))
                                yiMianDanFile = (File) this.params.get("file");
                        }
                        // A successful reply still counts as a failure when it carries no data or
                        // when the yid or file from params is missing.
                        if (result.getData() == null || StringUtils.isEmpty(yid) || yiMianDanFile==null || !yiMianDanFile.exists()) {
                            getView().hideLoading();

                            getView().showToast("获取配置信息失败");
                            Logger.log("yid:" + yid+ ">获取配置失败");
                        }else{
                            onComplete();
                            // Shows a new loading text before uploadToOss starts.
                            getView().showLoading("上传中...",false,false);
                            // Hands the row's yid, the returned config and the photo file to
                            // uploadToOss.
                            uploadToOss(this.params.get("yid").toString(), result.getData().getConfig(), yiMianDanFile);
                        }
                    }else{
                        getView().hideLoading();
                        Logger.log("yid:" + pendingYid+ ">获取配置失败");
                        getView().showToast((result != null && !StringUtils.isEmpty(result.getMessage()) ?result.getMessage(): "获取失败"));
                    }
                }
                @Override
                public HttpOSSResult parseData(String response) {
                    if (!StringUtils.isEmpty(response)) {
                        // A non-empty body is parsed as HttpOSSResult with the lenient Gson.
                        return CommonUtils.getLenientGson().fromJson(response, new TypeToken<HttpOSSResult>() {}.getType());
                    } else {
                        return null;
                    }
                }
            };
            // The subscriber keeps the yid and the File object so that both the retry and the
            // upload step can read them back.
            Map<String, Object> data = new HashMap<>();
            data.put("yid",params.get("yid").toString());
            data.put("file",yiMianDanFile);
            uploadYMDListener.setParams(data);
            new HttpRequest.Builder().setBaseUrl("https://service.example/api/mobile/")
                    .setTag("upload/ymiandan" + params.get("yid")).addParams(params).setPost()
                    .setPath("upload/ymiandan").setLifecycle(getLifecycleProvider()).build()
                    .execute(uploadYMDListener);
        }
    }

    /**
     * Returns false without any request when the given ticket equals the last loaded ticketNo.
     * Otherwise it cancels any earlier load, empties the rows, shows loadMessage, and posts to
     * stage/changePull, then returns true.
     */
    public boolean loadPull(String tickeNo, String yid, int stype,String loadMessage) {
        // The check applies only when both values are non-empty. For example, calling with
        // "12345678" again after that ticket loaded returns false, while a yid-only call with a
        // null ticket always goes through.
        if (!StringUtils.isEmpty(tickeNo) && !StringUtils.isEmpty(ticketNo)) {
            if(StringUtils.isEqual(tickeNo,ticketNo))
            {
                return false;
            }
        }
        HttpRequest.cancelByTag("stage/changePull");
        // The rows are emptied before the response arrives, so pullResult and adapter must already
        // exist from setupList.
        pullResult.getInfo().clear();
        adapter.notifyDataSetChanged();
        getView().showLoading(loadMessage,false,false);
        HttpSubscriber<HttpTakePullResult> getByPullCodeListener = new HttpSubscriber<HttpTakePullResult>(getView().getHostActivity()) {
            @Override
            public void onSuccessView() {
                if(getView()!= null && getView().getHostActivity()!= null && getView().getHostActivity()!= null && !getView().getHostActivity().isFinishing()){
                    getView().hideLoading();
                }
                // Message 7 is sent here without the host check used above.
                getView().getHandler().sendEmptyMessage(7);
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String error) {
                if(getView()!= null && getView().getHostActivity()!= null && getView().getHostActivity()!= null && !getView().getHostActivity().isFinishing()){
                    getView().hideLoading();
                    if(StringUtils.isEmpty(error)){
                        error = "获取失败";
                    }
                    getView().showToast(error);
                    getView().getHandler().sendEmptyMessage(7);
                }
            }
            @Override
            public void showResult(HttpResult<HttpTakePullResult> result) {
                getView().hideLoading();
                // The result type decides the flow. Type 1 shows the rows in place. Type 2 opens
                // PullShowActivity with the list, under request code 17. Type 3 opens
                // MergePullActivity with the first row and the list, under request code 18. Any
                // other type, or a type 3 without rows, just refreshes the list.
                if(result!=null&&result.isSuccessfully()&&result.getData()!=null){
                    //此处数据清空重加
                    pullResult.getInfo().clear();
                    // Both lists are cleared and refilled from the response, so nothing from the
                    // previous load is kept. Empty or null lists from the server leave them empty.
                    pullResult.getList().clear();

                    if(result.getData().getList()!=null&&result.getData().getList().size()>0)
                        pullResult.getList().addAll(result.getData().getList());
                    if(result.getData().getInfo()!=null&&result.getData().getInfo().size()>0)
                        pullResult.getInfo().addAll(result.getData().getInfo());
                    pullResult.setType(result.getData().getType());

                    if (pullResult.getType() == 1) {
                        adapter.notifyDataSetChanged();
                        // In take mode with the camera setting on, the first row's ticket is
                        // recorded and the camera is requested for its yid. The early return skips
                        // message 7 unless there were no rows.
                        if (pullType == 1&&takeCamera) {
                            if(pullResult.getInfo()!=null&&pullResult.getInfo().size()>0){
                                ticketNo = pullResult.getInfo().get(0).getTicket_no();
                                requestCameraPermission(pullResult.getInfo().get(0).getYid());
                            }else{
                                getView().getHandler().sendEmptyMessage(7);
                            }
                            return;
                        }
                        // Other modes also record the first row's ticket before sending message 7.
                        if(pullResult.getInfo()!=null&&pullResult.getInfo().size()>0) {
                            ticketNo = pullResult.getInfo().get(0).getTicket_no();
                        }
                        getView().getHandler().sendEmptyMessage(7);
                    } else if (pullResult.getType() == 2) {
                        if (pullResult.getList() != null&&pullResult.getList().size()>0) {
                            Intent toPullShowIntent = new Intent(getView().getHostActivity(), PullShowActivity.class);
                            // FieldFilter.shouldSkip decides, by field name, which fields are left
                            // out when serializing. Attributes without a name are always skipped.
                            toPullShowIntent.putExtra("json", new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {
                                @Override
                                public boolean shouldSkipField(FieldAttributes f) {
                                    if (f != null && f.getName() != null) {
                                        return FieldFilter.shouldSkip(f.getName(), null);
                                    }
                                    return true;
                                }
                                @Override
                                public boolean shouldSkipClass(Class<?> clazz) {
                                    return false;
                                }
                            }).create().toJson(pullResult.getList()));
                            toPullShowIntent.putExtra("type", 0);
                            // The forwarded list is sent under request code 17.
                            getView().getHostActivity().startActivityForResult(toPullShowIntent,17);
                        } else {
                            getView().getHandler().sendEmptyMessage(7);
                        }
                    }else if(pullResult.getType() == 3 && pullResult.getInfo().size()>0){
                        Gson gson = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {
                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                if (f != null && f.getName() != null) {
                                    // The same filter as for type 2, but it is given the names
                                    // dayNum and type as its second argument.
                                    return FieldFilter.shouldSkip(f.getName(),
                                            new String[]{"dayNum","type"}
                                    );
                                }
                                return true;
                            }
                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }
                        }).create();
                        // The first row and the whole extra list are serialized separately with
                        // the same Gson and passed as "stage" and "list".
                        String first = gson.toJson(pullResult.getInfo().get(0));
                        String second = gson.toJson(pullResult.getList());

                        Intent toMergePullIntent = new Intent(getView().getHostActivity(), MergePullActivity.class);
                        toMergePullIntent.putExtra("stage", first);
                        toMergePullIntent.putExtra("list", second);
                        toMergePullIntent.putExtra("type", 0);
                        // MergePullActivity is started under request code 18.
                        getView().getHostActivity().startActivityForResult(toMergePullIntent,18);
                    }else{
                        adapter.notifyDataSetChanged();
                        getView().getHandler().sendEmptyMessage(7);
                    }
                }else{
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    getView().getHandler().sendEmptyMessage(7);
                }
            }
            @Override
            public HttpTakePullResult parseData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    // A non-empty body is parsed as HttpTakePullResult with the lenient Gson.
                    return CommonUtils.getLenientGson().fromJson(response, new TypeToken<HttpTakePullResult>() {}.getType());
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", pullType);//1:TakePullActivity 2:ExitPullActivity
        params.put("stype", stype);
        // A ticket number takes precedence over a yid. When both are empty, only type and stype
        // are posted.
        if (!StringUtils.isEmpty(tickeNo)) {
            params.put("ticket_no", tickeNo);
        }else if(!StringUtils.isEmpty(yid)){
            params.put("yid", yid);
        }

        new HttpRequest.Builder().setBaseUrl("https://service.example/api/mobile/")
                .setTag("stage/changePull").addParams(params).setPost()
                .setPath("stage/changePull").setLifecycle(getLifecycleProvider()).build()
                .execute(getByPullCodeListener);
        // True only means the request was sent, not that it succeeded.
        return true;
    }
}
