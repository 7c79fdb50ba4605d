package app.post.pull;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import app.dialog.ImageViewDialog;
import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.view.FragmentView;
import app.util.AppUtils;
import app.util.PermissionHelper;
import app.main.core.ui.base.mvp.BaseView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;

/**
 * 揽收功能模块 Presenter
 */
public class MobilePullPresenter extends BasePresenter<FragmentView, BaseView> {
    /****揽收类型****/
    private int pullType = 1;

    /****列表显示结果****/
    private HttpTakePullResult pullResult;
    /****列表适配器****/
    private MultiTypeAdapter adapter;
    /****是否拍照****/
    private boolean takeCamera = true;
    /****当前等待拍照上传的邮件 yid，用于相机回调****/
    private volatile String pendingYid = null;

    public MobilePullPresenter(FragmentView view, BaseView baseView) {
        super(view, baseView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        if (pullResult != null) {
            if (pullResult.getInfo() != null) pullResult.getInfo().clear();
            pullResult.setInfo(null);
            if (pullResult.getList() != null) pullResult.getList().clear();
            pullResult.setList(null);
            pullResult = null;
        }
        pendingYid = null;
    }

    public void cancelRequests() {
        // This cancels every request known to HttpRequest, not only the tags used in this class.
        HttpRequest.cancelAll();
    }

    public void startPhotoAt(int position) {
        // Nothing happens when the list is not set up, before initView or after onDestroy, or when
        // the position is past the end.
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= position) return;
        // This is cleared first so a direct tap always replaces a stale yid. Without it,
        // requestPhotoPermission would return early and the tapped row would never get its photo.
        pendingYid = null; // 清除之前的待上传 yid
        requestPhotoPermission(pullResult.getInfo().get(position).getYid());
    }

    public void setPendingYid(String yid) {
        this.pendingYid = yid;
    }

    public void showImagePreview(int position) {
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= position) return;
        if (StringUtils.isEmpty(pullResult.getInfo().get(position).getUrl())) return;
        // The dialog is shown before the url is set.
        ImageViewDialog dialog = new ImageViewDialog(getView().getHostActivity());
        dialog.show();
        dialog.showImageUrl(pullResult.getInfo().get(position).getUrl());
    }

    /**
     * 请求拍照权限并发起拍照
     */
    public void requestPhotoPermission(String yid) {
        // Only one photo can wait at a time, so a second request is dropped while one is pending.
        // The slot is cleared by a denied permission, by uploadPhoto taking the yid, by the cancel
        // button of the retry dialog, by startPhotoAt or by onDestroy.
        if(!StringUtils.isEmpty(pendingYid))//已有待拍照的 yid 时直接返回
        {
            return;
        }
        pendingYid = yid;
        PermissionHelper.requestPermissionsWithTip(getView().getHostActivity(),"摄像头权限\n用于扫描快递面单，手动拍摄底单等", 1,new String[]{"android.permission.CAMERA"},new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onDenied() {
                pendingYid = null;
            }
            @Override
            public void onGranted() {
                Logger.debug("准备去拍照;yid:"+pendingYid);
                // pendingYid stays set while the camera is open. uploadPhoto reads it when the
                // photo comes back, so it must not be cleared here.
                AppUtils.startCameraActivity(getView().getHostActivity(), 164);
            }
        });
    }



    /**
     * 用 JSON 数据替换当前列表
     */
    public void setStagesFromJson(String json) {
        // This replaces the rows with the parsed JSON. It does nothing when the JSON parses to
        // null or before initView. The list field is cleared as well.
        List<PostStage> newInfo = CommonUtils.getLenientGson().fromJson(
                json, new TypeToken<ArrayList<PostStage>>(){}.getType());
        if (newInfo != null && pullResult != null && pullResult.getInfo() != null) {
            pullResult.getInfo().clear();
            pullResult.getList().clear();
            pullResult.getInfo().addAll(newInfo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 网络请求：修改快递备注
     */
    public void updateRemark(int position, String remark) {
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= position) return;

        // 取消之前的修改请求
        HttpRequest.cancelByTag("stage/removePull");
        // 显示加载动画
        getView().showLoading("修改中...", false, false);

        // 创建请求回调
        HttpSubscriber<HttpStageResult<PostStage>> subscriber = new HttpSubscriber<HttpStageResult<PostStage>>(getView().getHostActivity()) {
            @Override
            public void showResult(HttpResult<HttpStageResult<PostStage>> result) {
                getView().dismissLoading();
                if (result != null && result.isSuccessfully() && result.getData() != null
                        && result.getData().getInfo() != null && !StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    // The row position travels in the subscriber params under "pos". That way the
                    // response updates the row that was edited. The instanceof check guards the
                    // Integer that was stored there.
                    int selectPosition = -1;
                    Map<String, Object> tempparams = this.params;
                    if (tempparams != null && tempparams.containsKey("pos") && this.params.get("pos") instanceof Integer)
                    {
                        selectPosition = Integer.valueOf(this.params.get("pos").toString());
                    }
                    if (selectPosition >= 0)
                    {
                        // The existing row object is updated by copying, not replaced, so the
                        // adapter keeps the same item instance.
                        pullResult.getInfo().get(selectPosition).copyPostStage(result.getData().getInfo());
                        adapter.notifyItemChanged(selectPosition);
                    }
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showToast(result.getMessage());
                } else {
                    getView().showToast("操作失败");
                }
            }

            @Override
            public HttpStageResult<PostStage> parseData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {}.getType();
                    return CommonUtils.getLenientGson().fromJson(result, type);
                }
                return null;
            }

            @Override
            public void showError(int code, String message) {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null
                        && !getView().getHostActivity().isFinishing()) {
                    getView().dismissLoading();
                    if (StringUtils.isEmpty(message)) {
                        getView().showToast("操作失败");
                    } else {
                        getView().showToast(message);
                    }
                }
            }

            @Override
            public void onCancelView() {
                if (getView() != null && getView().getHostActivity() != null && !getView().getHostActivity().isFinishing()) {
                    getView().dismissLoading();
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("yid", pullResult.getInfo().get(position).getYid());//快递YID
        params.put("remark", remark);
        params.put("pos", position);
        subscriber.setParams(params);

        // 执行请求
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath("stage/removePull")
                .addParams(params)
                .setPost()
                .setTag("stage/removePull")
                .setLifecycle(getLifecycle())
                .build();

        request.execute(subscriber);
    }

    /**
     * 网络请求：获取列表数据
     */
    public void loadPulls(String mobile_four, String yid,int stype, String tip) {

        //取消之前的加载数据请求
        HttpRequest.cancelByTag("stage/changePull");

        // 显示加载动画
        pullResult.getInfo().clear();
        adapter.notifyDataSetChanged();
        getView().showLoading(tip, false, true);

        // 创建请求回调
        HttpSubscriber<HttpTakePullResult> subscriber = new HttpSubscriber<HttpTakePullResult>(getView().getHostActivity()) {
            @Override
            public void showResult(HttpResult<HttpTakePullResult> result) {
                getView().dismissLoading();
                if (result != null && result.isSuccessfully() && result.getData() != null) {

                    // 清空手机号码输入框
                    getView().getInputEdit().setText("");
                    // 刷新列表数据
                    pullResult.getInfo().clear();
                    pullResult.getList().clear();
                    if(result.getData().getList()!=null && result.getData().getList().size()>0)
                    {
                        pullResult.getList().addAll(result.getData().getList());
                    }
                    if(result.getData().getInfo()!=null && result.getData().getInfo().size()>0)
                    {
                        pullResult.getInfo().addAll(result.getData().getInfo());
                    }
                    pullResult.setType(result.getData().getType());

                    // Type 1 shows the rows in this list, type 2 opens the list screen, type 3
                    // opens the merge screen, and any other type, or a type 3 without rows, only
                    // refreshes the list.
                    if(pullResult.getType()==1)
                    {
                        adapter.notifyDataSetChanged();
                        // The first row is photographed automatically only in take-in mode with
                        // the camera setting on. It goes through requestPhotoPermission, so it is
                        // skipped while another yid is waiting.
                        if(pullType == 1 && takeCamera && pullResult.getInfo()!=null && pullResult.getInfo().size()>0)
                        {
                            //自动拍照揽件
                            requestPhotoPermission(pullResult.getInfo().get(0).getYid());
                        }
                    }
                    else if(pullResult.getType()==2)
                    {
                        if(pullResult.getList()!=null && pullResult.getList().size()>0)
                        {
                            Intent intent = new Intent(getView().getHostActivity(), PullShowActivity.class);
                            // Fields whose names FieldFilter reports as excluded are left out of
                            // the JSON handed to the next screen.
                            Gson gson = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {
                                    @Override
                                    public boolean shouldSkipField(FieldAttributes f) {
                                        return f == null || f.getName() == null || FieldFilter.isExcluded(f.getName(), null);
                                    }
                                    @Override
                                    public boolean shouldSkipClass(Class<?> clazz) {
                                        return false;
                                    }}).create();
                            String json = gson.toJson(pullResult.getList());
                            intent.putExtra("json", json);
                            intent.putExtra("type", 1);
                            getView().getFragment().startActivityForResult(intent, 17);
                        }
                    }
                    else if(pullResult.getType()==3 && pullResult.getInfo().size()>0)
                    {
                        Gson gson2 = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {
                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                // Type 3 also passes "dayNum" and "type" to
                                // FieldFilter.isExcluded, so the JSON sent to the merge screen is
                                // filtered with those two extra names.
                                return f == null || f.getName() == null || FieldFilter.isExcluded(f.getName(), new String[]{"dayNum","type"});
                            }
                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }}).create();
                        // The first entry is sent as the stage.
                        String json1 = gson2.toJson(pullResult.getInfo().get(0));
                        String json2 = gson2.toJson(pullResult.getList());
                        // 跳转到合并揽收 Activity
                        Intent intent = new Intent(getView().getHostActivity(), MergePullActivity.class);
                        intent.putExtra("stage", json1);
                        intent.putExtra("list", json2);
                        intent.putExtra("type", 1);
                        getView().getFragment().startActivityForResult(intent, 18);
                    }
                    else
                    {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                }
            }
            @Override
            public HttpTakePullResult parseData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Type type = new TypeToken<HttpTakePullResult>() {}.getType();
                    return CommonUtils.getLenientGson().fromJson(result, type);
                }
                return null;
            }

            @Override
            public void showError(int type, String message) {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null
                        && !getView().getHostActivity().isFinishing()) {
                    // 隐藏加载动画
                    getView().dismissLoading();
                    if (StringUtils.isEmpty(message)) {
                        getView().showToast("获取失败");
                    } else {
                        getView().showToast(message);
                    }
                }
            }
            @Override
            public void onCancelView() {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null
                        && !getView().getHostActivity().isFinishing()) {
                    // 隐藏加载动画
                    getView().dismissLoading();
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("type", pullType);//任务类型（1.揽收 2.退件）
        params.put("stype", stype);// 查询方式
        // When both are given, mobile_four takes priority over yid. When neither is given, only
        // type and stype are sent.
        if (!StringUtils.isEmpty(mobile_four)) {
            params.put("mobile_four", mobile_four);
        }
        else if(!StringUtils.isEmpty(yid))
        {
            params.put("yid", yid);
        }

        // 执行请求（挂接 tag + lifecycle）
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath("stage/changePull")
                .addParams(params)
                .setPost()
                .setTag("stage/changePull")
                .setLifecycle(getLifecycle())
                .build();

        request.execute(subscriber);
    }

    /**
     * 初始化列表和相关组件
     */
    public void initView() {

        Activity activity = getView().getHostActivity();
        if (activity != null) {
            // The mode comes from the host activity. If it is neither of the two screens, the
            // default of 1 stays.
            if (activity instanceof TakePullActivity) {
                pullType = 1;
            } else if (activity instanceof ExitPullActivity) {
                pullType = 2;
            }
        }

        // When no setting row is saved, a new SettingLitepal supplies the default camera setting.
        SettingLitepal litepal = LitePal.findFirst(SettingLitepal.class);
        if(litepal == null)
        {
            litepal = new SettingLitepal();
        }
        takeCamera = litepal.isTakeCamera();

        // 初始化数据列表
        pullResult = new HttpTakePullResult();
        pullResult.setInfo(new ArrayList<>());
        pullResult.setList(new ArrayList<>());

        // 设置适配器
        adapter = new MultiTypeAdapter();
        // The photo column is enabled only in take-in mode; in return mode it is always off.
        adapter.register(PostStage.class,new ListTakePullAdapter(pullType,1,pullType == 1?takeCamera:false));
        // The adapter holds the same list object as pullResult.getInfo(). The rest of the class
        // therefore changes that list in place with clear and addAll. Calling setInfo with a new
        // list would leave the adapter showing the old one.
        adapter.setItems(pullResult.getInfo());

        // 设置列表布局管理器
        Activity activity2 = getView().getHostActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);

        // 监听输入框变化
        getView().getInputEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString().trim();

                // 当输入4位时自动查询
                if (input.length() == 4) {
                    loadPulls(input, null,1, "获取中...");

                } else if (input.length() > 4) {
                    // 超过4位时提示
                    getView().showToast("请输入4位的手机号码尾数");
                }
            }
        });


    }

    public void editRemark(int position) {
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= position) return;
        ExitPullRemarksDialog dialog = new ExitPullRemarksDialog(getView().getHostActivity());
        dialog.showWithRemark(pullResult.getInfo().get(position).getYid(), pullResult.getInfo().get(position).getRemark(), position);
    }

    public void revokePull(String yid) {
        // 取消之前的撤销请求
        HttpRequest.cancelByTag("stage/editPull");
        // 显示加载动画
        getView().showLoading("撤销中...", false, false);
        // 创建请求回调
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getHostActivity()) {
            @Override
            public void showResult(HttpResult<String> result) {
                getView().dismissLoading();
                if (result != null && result.isSuccessfully()) {
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "撤销成功" : result.getMessage());
                    if(pullResult.getInfo() == null || pullResult.getInfo().size() <= 0)return;
                    for(int i = 0;i<pullResult.getInfo().size();i++)
                    {
                        // The row is matched by yid because the list may have changed while the
                        // request was running. Only the first match is removed.
                        if(pullResult.getInfo().get(i).getYid().equals(yid))
                        {
                            pullResult.getInfo().remove(i);
                            adapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "撤销失败");
                }
            }

            @Override
            public String parseData(String result) {
                return result;
            }

            @Override
            public void showError(int code, String message) {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null
                        && !getView().getHostActivity().isFinishing()) {
                    getView().dismissLoading();
                    getView().showToast(StringUtils.isEmpty(message) ? "撤销失败" : message);
                }
            }

            @Override
            public void onCancelView() {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null
                        && !getView().getHostActivity().isFinishing()) {
                    getView().dismissLoading();
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("type",4);//操作类型（4.撤销）
        params.put("yid", yid);//快递YID
        // 执行请求
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath("stage/editPull")
                .addParams(params)
                .setPost()
                .setTag("stage/editPull")
                .setLifecycle(getLifecycle())
                .build();

        request.execute(subscriber);
    }

    public void confirmRevoke(int position) {
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= position
                || StringUtils.isEmpty(pullResult.getInfo().get(position).getYid())) return;
        PostStage stage = pullResult.getInfo().get(position);
        new MessageDialog(getView().getHostActivity()).showConfirm(
                "提示",
                "确定撤销货号<font color=\"#FF0000\">【" + stage.getSend_no() + "】</font>,运单号为<font color=\"#FF0000\">【" + stage.getTicket_no() + "】</font>的快递吗?",
                "取消", "撤销",
                new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object yidObj) {
                        // The yid is taken from the dialog's data object, not from the position,
                        // so a reload while the dialog is open cannot point at the wrong row.
                        revokePull(yidObj.toString());
                    }
                }, null, stage.getYid());
    }

    /**
     * 网络请求：获取OSS上传配置参数
     */
    public void uploadPhoto(File file) {
        // A photo is uploaded only when a yid is waiting and the file exists. Otherwise the call
        // is ignored and pendingYid is left as it is.
        if(StringUtils.isEmpty(pendingYid) || file == null || !file.exists())
        {
            return;
        }
        Logger.debug("获取上传配置:"+pendingYid);
        // 取消之前获取配置的请求
        HttpRequest.cancelByTag("upload/ymiandan" + pendingYid);
        // 显示加载动画
        getView().showLoading("获取配置信息中...", false, true);

        // 创建请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("name",file.getName());//图片名称
        // The file size is sent as a decimal string, in bytes.
        params.put("size", String.valueOf(file.length()));// 图片大小
        params.put("type", "image/jpeg");// 图片类型
        params.put("yid", pendingYid);//快递YID
        // The yid is copied into the request params first and only then cleared. This frees the
        // slot so requestPhotoPermission can start the next photo while this upload is still
        // running.
        pendingYid = null;
        HttpSubscriber<HttpOSSResult> subscriber = new HttpSubscriber<HttpOSSResult>(getView().getHostActivity()) {
            @Override
            public void showResult(HttpResult<HttpOSSResult> result) {
                if (result != null && result.isSuccessfully()) {
                    String yid = "";

                    File tempfile2 = null;
                    Map<String, Object> tempparams = this.params;
                    if(tempparams != null)
                    {
                        if(tempparams.containsKey("yid"))
                        {
                            yid = tempparams.get("yid").toString();
                        }
                        if(tempparams.containsKey("file"))
                        {
                            tempfile2 = (File) tempparams.get("file");
                        }
                    }

                    // 获取OSS配置成功，开始上传文件
                    if(result.getData() != null && !StringUtils.isEmpty(yid) && tempfile2!=null && tempfile2.exists())
                    {
                        // The loading message is switched to the upload text without closing the
                        // dialog, so the user sees one continuous wait.
                        onComplete();
                        // 显示上传中提示
                        getView().showLoading("上传中...", false, false);
                        // 上传文件到对象存储
                        uploadToOss(this.params.get("yid").toString(),result.getData().getConfig(), tempfile2);
                    }
                    else {
                        getView().dismissLoading();
                        getView().showToast( "获取配置信息失败");
                        Logger.debug("yid"+yid+">获取配置失败");
                    }
                } else {
                    getView().dismissLoading();
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }
            @Override
            public HttpOSSResult parseData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Type type = new TypeToken<HttpOSSResult>() {}.getType();
                    return CommonUtils.getLenientGson().fromJson(result, type);
                }
                return null;
            }

            @Override
            public void showError(int type, String message) {
                if (getView() == null || getView().getFragment() == null || getView().getHostActivity() == null
                        || getView().getHostActivity().isFinishing()) {
                    return;
                }
                getView().dismissLoading();
                if (StringUtils.isEmpty(message)) {
                    message = "获取配置信息失败";
                }

                String yid = "";

                File tempfile2 = null;
                Map<String, Object> tempparams = this.params;
                if(tempparams != null)
                {
                    if(tempparams.containsKey("yid"))
                    {
                        yid = tempparams.get("yid").toString();
                    }
                    if(tempparams.containsKey("file"))
                    {
                        tempfile2 = (File) tempparams.get("file");
                    }
                }

                Logger.debug("yid"+yid+">获取配置失败");
                if(StringUtils.isEmpty(pendingYid) && !StringUtils.isEmpty(yid) && tempfile2!=null && tempfile2.exists())
                {
                    // 设置当前等待拍照上传的邮件yid
                    pendingYid = yid;
                    // 拼接重试提示
                    message = message + ",是否重新提交?";
                    // The photo file travels as the dialog's data object. onConfirm checks its
                    // type and whether it still exists before retrying.
                    new MessageDialog(getView().getHostActivity()).showConfirmWithData(
                            "提示",
                            message,
                            "取消", "提交",
                            new MessageDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm(Object obj) {
                                    onComplete();
                                    if (obj == null || !(obj instanceof File)) {
                                        return;
                                    }
                                    File file = (File)obj;
                                    if(file!=null && file.exists())
                                    {
                                        uploadPhoto(file);
                                    }
                                }
                            }, new MessageDialog.CancelCallback() {
                                @Override
                                public void onCancel() {
                                    pendingYid = null;
                                }
                            }, tempfile2);
                }
                else
                {
                    getView().showToast(message);
                }
            }

            @Override
            public void onCancelView() {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null
                        && getView().getHostActivity() != null && !getView().getHostActivity().isFinishing()) {
                    getView().dismissLoading();
                    getView().showToast("已取消上传");
                }
            }
        };

        Map<String, Object> params1 = new HashMap<>();
        // The callbacks get their own map holding the yid and the File object. The File is never
        // sent in this request; it is uploaded later to the storage host.
        params1.put("yid", params.get("yid").toString());
        params1.put("file", file);
        subscriber.setParams(params1);

        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath("upload/ymiandan")
                .addParams(params)
                .setPost()
                .setTag("upload/ymiandan" + params.get("yid"))
                .setLifecycle(getLifecycle())
                .build();

        request.execute(subscriber);
    }


    /**
     * 上传文件到OSS或服务器，成功后更新url字段
     */
    public void uploadToOss(String yid,HttpOSSResult.OSSConfig config, File file) {

        // 取消之前对该地址的上传请求
        HttpRequest.cancelByTag(config.getHost() + yid);
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        // The object key is dir + savefile, with no separator added, matching the address built
        // for the callbacks.
        params.put("key", config.getDir() + config.getSavefile());
        // The storage service is asked to keep the photo's orientation as it is.
        params.put("auto-orient", "0");

        Map<String, File> files = new HashMap<>();
        files.put("file", file);

        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(getView().getHostActivity()) {
            @Override
            public void showResult(HttpResult<String> result) {
                // 隐藏加载动画
                getView().dismissLoading();

                if (result != null && result.isSuccessfully()) {
                    Logger.debug(yid+">上传成功");
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage());

                    String tempyid = "",tempurl="";
                    Map<String, Object> tempparams = this.params;
                    if(tempparams != null)
                    {
                        if(tempparams.containsKey("yid"))
                        {
                            tempyid = tempparams.get("yid").toString();
                        }
                        if(tempparams.containsKey("url"))
                        {
                            tempurl = tempparams.get("url").toString();
                        }
                    }

                    int selectPosition = -1;
                    // The row is found by yid, not by position, because the list may have been
                    // reloaded during the upload. Only the first matching row is updated.
                    for(int i = 0;i<pullResult.getInfo().size();i++)
                    {
                        if(pullResult.getInfo().get(i).getYid().equals(tempyid))
                        {
                            if(!StringUtils.isEmpty(pullResult.getInfo().get(i).getUrl()))
                            {
                                // A cache-busting query is added so the image view does not reuse
                                // the cached picture stored at the same address. If the current
                                // url already ends with the new value, one more value is drawn,
                                // and only once.
                                String re = AppUtils.getCacheBuster();
                                if(pullResult.getInfo().get(i).getUrl().endsWith(re))
                                {
                                    re = AppUtils.getCacheBuster();
                                }
                                pullResult.getInfo().get(i).setIs_upload(1);
                                pullResult.getInfo().get(i).setUrl(tempurl+"?"+re);
                            }
                            else
                            {
                                pullResult.getInfo().get(i).setIs_upload(1);
                                pullResult.getInfo().get(i).setUrl(tempurl+"?"+ AppUtils.getCacheBuster());
                            }
                            selectPosition = i;
                            break;
                        }
                    }
                    if(selectPosition>=0)
                    {
                        adapter.notifyItemChanged(selectPosition);
                    }
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "上传失败");
                }
            }
            @Override
            public String parseData(String result) {
                return result;
            }
            @Override
            public void showError(int type, String message) {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null
                        && !getView().getHostActivity().isFinishing()) {
                    Logger.debug(yid+">上传失败");
                    getView().dismissLoading();
                    getView().showToast(StringUtils.isEmpty(message) ? "上传失败" : message);
                }
            }
            @Override
            public void onCancelView() {
                if (getView() != null && getView().getFragment() != null && getView().getHostActivity() != null
                        && !getView().getHostActivity().isFinishing()) {
                    getView().dismissLoading();
                    getView().showToast( "已取消上传");
                }
            }

            @Override
            public void onProgress(File file, long contentLength, long bytesRead, float progress, int id, int total) {
            }
        };
        Map<String, Object> params1 = new HashMap<>();
        params1.put("yid", yid);
        params1.put("isUpload", true);
        params1.put("url", config.getHost()+"/"+config.getDir() + config.getSavefile());
        subscriber.setParams(params1);

        // 执行上传，传入生命周期
        new HttpRequest.Builder().setBaseUrl(config.getHost()).setPath("").addParams(params).setFiles(files).setTag(config.getHost() + yid).setLifecycle(getLifecycle()).build().upload(subscriber);
    }



}
