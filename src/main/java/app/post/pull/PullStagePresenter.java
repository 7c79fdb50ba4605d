/*
 * Drives a parcel pick-up or return checkout screen. It builds the tab bar and a single-type list,
 * searches parcels through stage/changePull, and then either shows the rows or hands the result to
 * PullShowActivity or MergePullActivity. Rows live in pullResult's info list, which the adapter
 * receives at setup; later steps change that list in place and then call a notify method. Row
 * actions edit a remark, undo a checkout, view an image, or take a photo whose upload first
 * fetches an OSS form config and then posts the file. pendingYid links the camera request, the
 * returned photo and the upload, and lastTicketNo suppresses repeated searches for one waybill.
 * initTabsAndList must run before any method that reads pullResult or adapter.
 */
package app.post.pull;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.ExitPullRemarksDialog;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.ListTakePullAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpOSSResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStageResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTakePullResult;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.MergePullActivity;
import com.prinonia.xbd.view.ui.post.ui.PullShowActivity;
import com.prinonia.xbd.view.ui.post.ui.PutPostActivity;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.tablayout.CommonTabLayout;

import app.gson.CommonUtils;
import app.log.Logger;
import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.util.StringUtils;
import app.dialog.ImageViewDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.view.TabbedActivityView;
import app.common.core.module.widget.tab.listener.OnTabSelectListener;
import app.common.core.module.widget.tab.listener.TabEntity;
import app.common.core.module.widget.tab.entity.TabItem;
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
 * 取退件出库
 */
public class PullStagePresenter extends BasePresenter<TabbedActivityView, BaseView> {
    //多布局适配器
    private MultiTypeAdapter adapter;
    /**
     * Kept so that a successful removePull and onDestroy can dismiss the dialog opened by
     * showRemarkDialog; it is set to null after each dismissal.
     */
    private ExitPullRemarksDialog remarksDialog;
    /**
     * Holds the current search result: info is the rows the adapter shows, list is the extra list
     * sent to PullShowActivity or MergePullActivity. It is created with two empty lists in
     * initTabsAndList and set to null only in onDestroy.
     */
    private HttpTakePullResult pullResult;
    //异步线程的yid(点击上传图片使用)
    private volatile String pendingYid = null;
    //是否设置了取退件出库后打开摄像头
    private boolean takeCamera = true;
    //最后一次输入的单号(防止方法多次回调)
    public String lastTicketNo = null;

    public PullStagePresenter(TabbedActivityView TabbedActivityView, BaseView baseView) {
        super(TabbedActivityView, baseView);
    }

    //初始化多个按钮
    public void initTabsAndList() {
        int pullType = getView().getPullType();
        // Only pull type 1 gives the first tab the pick-up title. Any other type gives the return
        // title.
        String[] mTitles = {
                pullType == 1 ? "取件出库" : "退件出库",
                "结束出库",
                "补充入库"
        };

        // The title, unselected-icon and selected-icon arrays are read with the same index in the
        // loop below, so all three must keep the same length; each tab here uses one icon for both
        // states.
        int[] mIconUnselectIds = {
                R.drawable.icon_scan_exit, R.drawable.scan, R.drawable.icon_sendno_exit};
        int[] mIconSelectIds = {
                R.drawable.icon_scan_exit, R.drawable.scan, R.drawable.icon_sendno_exit};
        ArrayList<TabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            String mTitle = mTitles[i];
            int mIconUnselectId = mIconUnselectIds[i];
            int mIconSelectId = mIconSelectIds[i];
            TabItem mTabEntity = new TabItem(mTitle, mIconUnselectId, mIconSelectId);
            mTabEntities.add(mTabEntity);
        }
        CommonTabLayout commonTabLayout = getView().getTabLayout();
        //按钮检测事件
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 1:
                        //结束出库
                        if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                            getView().getBaseActivity().finish();
                        }
                        break;
                    case 2:
                        //补充入库
                        if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                            // The tab bar is set back to position 0 before PutPostActivity starts,
                            // so the third tab does not stay selected when the user comes back to
                            // this screen.
                            getView().getTabLayout().setCurrentTab(0);
                            Intent intent = new Intent(getView().getBaseActivity(), PutPostActivity.class);
                            intent.putExtra("repeatPut", 1);
                            getView().getBaseActivity().startActivity(intent);
                        }
                        break;
                    default:
                        //进入当前页面
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //填充按钮
        commonTabLayout.setTabData(mTabEntities);
        //获取是否设置了取退件出库后打开摄像头
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // With no saved settings row, a default SettingLitepal supplies the takeCamera value, so
        // the field is still overwritten on a fresh install.
        if (settingLitepal == null) settingLitepal = new SettingLitepal();
        takeCamera = settingLitepal.isTakeCamera();
        // pullResult starts with two empty lists rather than nulls, so searchStage, refreshList
        // and the row actions can clear and fill them on first use.
        pullResult = new HttpTakePullResult();
        pullResult.setInfo(new ArrayList<>());
        pullResult.setList(new ArrayList<>());
        //多布局适配器
        adapter = new MultiTypeAdapter();
        // The third argument is true only for pull type 1 with takeCamera set; a return screen
        // (type 2) gets false even when the camera setting is on.
        adapter.register(PostStage.class, new ListTakePullAdapter(pullType, 0, pullType == 1 && takeCamera));
        // The adapter is given pullResult's info list itself; the rest of this presenter edits
        // that list object with clear, addAll and remove and then notifies the adapter, rather
        // than swapping in a new list while the screen is live.
        adapter.setItems(pullResult.getInfo());
        BaseActivity baseActivity = getView().getBaseActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);
    }

    //显示填写备注dialog
    public void showRemarkDialog(final int position) {
        // position is a row index; a position at or past the row count returns without opening
        // anything.
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= position)
            return;
        // Message 6 goes to the view's handler before the dialog opens, and the dismiss listener
        // sends message 7 when it closes, provided the view still exists.
        getView().getHandler().sendEmptyMessage(6);
        remarksDialog = new ExitPullRemarksDialog(getView().getBaseActivity());
        remarksDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    getView().getHandler().sendEmptyMessage(7);
                }
            }
        });
        remarksDialog.showWithRemark(pullResult.getInfo().get(position).getYid(), pullResult.getInfo().get(position).getRemark(), position);
    }

    //使用摄像头拍照
    public void takePhoto(final int position) {
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= position)
            return;
        // pendingYid is cleared first because requestCameraPermission refuses to start while a yid
        // is pending; a tap on a row therefore drops any stale pending photo and asks for this
        // row.
        pendingYid = null;
        requestCameraPermission(pullResult.getInfo().get(position).getYid());
    }

    //设置待处理的yid
    public void setPendingYid(String yid) {
        // Lets the caller set the yid of the parcel whose photo is expected; uploadImage reads
        // this value and clears it.
        pendingYid = yid;
    }

    //查看免单图片
    public void showImage(final int position) {
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= position)
            return;
        // Rows without an image url do nothing; a url set by uploadToOss carries a question mark
        // and a random id at its end.
        if (!StringUtils.isEmpty(pullResult.getInfo().get(position).getUrl())) {
            ImageViewDialog imageViewDialog = new ImageViewDialog(getView().getBaseActivity());
            imageViewDialog.show();
            imageViewDialog.showImageUrl(pullResult.getInfo().get(position).getUrl());
        }
    }

    //请求摄像头权限并拍照
    public void requestCameraPermission(String yid) {
        // A non-empty pendingYid means a photo is already awaited, so a second request, such as
        // the automatic one after a search, is ignored until the value is cleared by a denial, by
        // uploadImage, by a declined retry or by onDestroy.
        if (!StringUtils.isEmpty(pendingYid)) return;
        pendingYid = yid;
        // onDenied clears pendingYid so a later tap can ask again; onGranted keeps it, because
        // uploadImage takes the parcel's yid from pendingYid when the photo is handed in.
        PermissionHelper.requestPermission(getView().getBaseActivity(),
                "摄像头权限\n用于扫描快递面单，手动拍摄底单等", 1,
                new String[]{"android.permission.CAMERA"}, new PermissionHelper.PermissionGrantListener() {
                    @Override
                    public void onDenied() {
                        pendingYid = null;
                    }

                    @Override
                    public void onGranted() {
                        Logger.log("准备去拍照;yid:" + pendingYid);
                        // Only the activity and request code 164 are passed here; the parcel's yid
                        // stays in pendingYid for uploadImage.
                        AppUtils.startCamera(getView().getBaseActivity(), 164);
                    }
                });
    }

    //刷新列表
    public void refreshList(String json) {
        // The JSON must be an array of PostStage objects. Null input parses to null and leaves the
        // rows unchanged, while an empty array clears them.
        List<PostStage> datas = CommonUtils.getLenientGson().fromJson(json, new TypeToken<ArrayList<PostStage>>() {
        }.getType());
        if (datas == null || pullResult == null || pullResult.getInfo() == null) return;
        pullResult.getInfo().clear();
        // The side list is cleared too, so after a refresh only the info rows carry data.
        pullResult.getList().clear();
        pullResult.getInfo().addAll(datas);
        // A full redraw is used because every row may have changed.
        adapter.notifyDataSetChanged();
    }

    //编辑快递(备注)
    public void removePull(int pos, String remark) {
        // pos must index an existing row. An out-of-range pos, for example 5 when 3 rows exist,
        // ends the call with message 7 and sends no request.
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= pos) {
            getView().getHandler().sendEmptyMessage(7);
            return;
        }
        // Cancelling by the same tag used below means only the latest remark edit is in flight.
        HttpRequest.cancelByTag("stage/removePull");
        getView().showLoading("修改中...", false, false);
        // Inside these callbacks params is the subscriber's own map, set by setParams further
        // down, not the local map, which is declared after this class and is out of scope here.
        HttpSubscriber<HttpStageResult<PostStage>> subscriber = new HttpSubscriber<HttpStageResult<PostStage>>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
            }

            @Override
            public void showError(int errorCode, String errorInfo) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
                if (StringUtils.isEmpty(errorInfo)) {
                    getView().showToast("修改失败");
                } else {
                    getView().showToast(errorInfo);
                }
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<PostStage>> result) {
                getView().hideLoading();
                // Success needs a successful result whose data holds an info record with a
                // non-empty yid; anything less counts as failure and shows the server message or a
                // default text.
                if (result == null || !result.isSuccessfully() || result.getData() == null || result.getData().getInfo() == null || StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast("修改失败");
                    } else {
                        getView().showToast(result.getMessage());
                    }
                } else {
                    int position = -1;
                    // The pos stored in the request map is read back as an Integer. A missing or
                    // non-Integer value leaves position at -1 and skips the row update, but the
                    // toast and the dialog close still happen. For pos 2, row 2 takes the returned
                    // record's fields and only that item is redrawn.
                    if (params != null && params.containsKey("pos") && params.get("pos") instanceof Integer) {
                        position = Integer.valueOf(params.get("pos").toString());
                    }
                    if (position >= 0) {
                        pullResult.getInfo().get(position).copyPostStage(result.getData().getInfo());
                        adapter.notifyItemChanged(position);
                    }
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());

                    // Dismissing the dialog fires the listener set in showRemarkDialog, which
                    // sends message 7 for this edit.
                    if (remarksDialog != null) {
                        if (remarksDialog.isShowing()) remarksDialog.dismiss();
                        remarksDialog = null;
                    }
                }
            }

            @Override
            public HttpStageResult<PostStage> parseData(String responseData) {
                if (!StringUtils.isEmpty(responseData)) {
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(responseData, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // type 2 with yid and remark is sent to stage/removePull. pos goes into the body as well,
        // because the same map serves as both the request parameters and the subscriber's params.
        params.put("type", 2);
        params.put("yid", pullResult.getInfo().get(pos).getYid());
        params.put("remark", remark);
        params.put("pos", pos);
        subscriber.setParams(params);
        // The request is bound to the presenter's lifecycle provider, and its tag matches the
        // cancel above.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("stage/removePull")
                .addParams(params)
                .setPost()
                .setPath("stage/removePull")
                .setLifecycle(getLifecycleProvider())
                .build()
                .execute(subscriber);
    }

    //上传免单图片到OSS
    public void uploadToOss(String yid, final HttpOSSResult.OSSConfig config, File file) {
        // Uploads are tagged with the host plus the yid, so a new upload for the same parcel to
        // the same host cancels the earlier one while other parcels keep uploading.
        HttpRequest.cancelByTag(config.getHost() + yid);
        //表单数据
        Map<String, Object> feedParams = new HashMap<>();
        // These are the form fields of an OSS form upload: access key id, callback, policy and
        // signature from the config, plus an object key made of dir followed by savefile; dir "a/"
        // and savefile "b.jpg" give key "a/b.jpg".
        feedParams.put("OSSAccessKeyId", config.getAccessid());
        feedParams.put("callback", config.getCallback());
        feedParams.put("policy", config.getPolicy());
        feedParams.put("signature", config.getSignature());
        feedParams.put("key", config.getDir() + config.getSavefile());
        feedParams.put("auto-orient", "0");
        //文件数据
        Map<String, File> files = new HashMap<>();
        // The file is sent under the part name "file", separate from the text fields.
        files.put("file", file);
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onProgress(File file, long contentLength, long bytesRead, float progress, int id, int total) {
            }

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
                getView().showToast("已取消上传");
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showError(int errorCode, String errorInfo) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                Logger.log(config.getDir() + config.getSavefile() + ">上传失败");
                getView().hideLoading();
                if (StringUtils.isEmpty(errorInfo)) {
                    getView().showToast("上传失败");
                } else {
                    getView().showToast(errorInfo);
                }
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                // The body is kept as a raw string; success depends only on
                // result.isSuccessfully().
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    Logger.log(config.getDir() + config.getSavefile() + ">上传成功");
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage());
                    // yid and url come from the subscriber's params set below, not from the method
                    // arguments. The url is the host, a slash, dir and savefile: host "h", dir
                    // "a/" and savefile "b.jpg" give "h/a/b.jpg".
                    String url = "", yid = "";
                    if (params != null) {
                        if (params.containsKey("yid")) {
                            yid = params.get("yid").toString();
                        }
                        if (params.containsKey("url")) {
                            url = params.get("url").toString();
                        }
                    }
                    int pos = -1;
                    // Only the first row whose yid matches is updated; with no match nothing
                    // changes and pos stays -1. The url gets "?" and a random id appended. When
                    // the row already has a url, the id is drawn a second time if the old url ends
                    // with the first draw.
                    for (int i = 0; i < pullResult.getInfo().size(); i++) {
                        if (!yid.equals(pullResult.getInfo().get(i).getYid())) continue;
                        if (!StringUtils.isEmpty(pullResult.getInfo().get(i).getUrl())) {
                            String uuid = AppUtils.randomId();
                            uuid = pullResult.getInfo().get(i).getUrl().endsWith(uuid) ? AppUtils.randomId() : uuid;
                            // is_upload is set to 1 in both branches; only the url suffix differs.
                            pullResult.getInfo().get(i).setIs_upload(1);
                            pullResult.getInfo().get(i).setUrl(url + "?" + uuid);
                        } else {
                            pullResult.getInfo().get(i).setIs_upload(1);
                            pullResult.getInfo().get(i).setUrl(url + "?" + AppUtils.randomId());
                        }
                        pos = i;
                        break;
                    }
                    // Only the changed row is redrawn, and message 7 is sent whether or not a row
                    // matched.
                    if (pos >= 0) adapter.notifyItemChanged(pos);
                    getView().getHandler().sendEmptyMessage(7);
                } else {
                    getView().showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "上传失败" : result.getMessage());
                    getView().getHandler().sendEmptyMessage(7);
                    Logger.log(config.getDir() + config.getSavefile() + ">上传失败");
                }
            }

            @Override
            public String parseData(String responseData) {
                return responseData;
            }
        };
        // This map becomes the subscriber's params, which showResult reads back to find the row
        // and build its url.
        Map<String, Object> params = new HashMap<>();
        params.put("yid", yid);
        params.put("isUpload", true);
        params.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        subscriber.setParams(params);
        // The base url and the path are both the config host, and the request is sent through
        // upload() with the subscriber.
        new HttpRequest.Builder()
                .setBaseUrl(config.getHost())
                .setTag(config.getHost() + yid)
                .addParams(feedParams)
                .setFiles(files)
                .setPath(config.getHost())
                .setLifecycle(getLifecycleProvider())
                .build()
                .upload(subscriber);
    }

    //销毁dialog
    @Override
    public void onDestroy() {
        // super.onDestroy() runs first. The open remark dialog is then dismissed and all
        // per-screen state is dropped, so later calls find nulls instead of old rows.
        super.onDestroy();
        if (remarksDialog != null) {
            if (remarksDialog.isShowing()) remarksDialog.dismiss();
            remarksDialog = null;
        }
        // pendingYid and lastTicketNo are cleared so that neither a pending photo nor the
        // duplicate-scan check carries over.
        pendingYid = null;
        lastTicketNo = null;
        if (pullResult != null) {
            if (pullResult.getInfo() != null) {
                // Both lists are emptied before they are detached from pullResult.
                pullResult.getInfo().clear();
                pullResult.setInfo(null);
            }
            if (pullResult.getList() != null) {
                pullResult.getList().clear();
                pullResult.setList(null);
            }
            pullResult = null;
        }
        adapter = null;
    }

    //取消退件
    public void cancelPull(final String yid) {
        // Tagged stage/editPull, so a newer undo request replaces one that is still running.
        HttpRequest.cancelByTag("stage/editPull");
        // Message 6 is sent before the request; each callback path that runs while the activity is
        // alive sends message 7.
        getView().getHandler().sendEmptyMessage(6);
        getView().showLoading("撤销中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showError(int errorCode, String errorInfo) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
                getView().showToast(StringUtils.isEmpty(errorInfo) ? "撤销失败" : errorInfo);
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                // lastTicketNo is cleared on any result, success or not, so the same waybill can
                // be searched again right after an undo.
                lastTicketNo = null;
                getView().hideLoading();
                if (result == null || !result.isSuccessfully()) {
                    getView().showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "撤销失败" : result.getMessage());
                } else {
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "撤销成功" : result.getMessage());
                    // Only the first row with the undone yid is removed, and notifyItemRemoved(i)
                    // lets the list shift later rows up by one; with rows X, Y, Z and yid Y, row 1
                    // goes and Z becomes row 1.
                    if (pullResult.getInfo() != null && pullResult.getInfo().size() > 0) {
                        for (int i = 0; i < pullResult.getInfo().size(); i++) {
                            if (yid.equals(pullResult.getInfo().get(i).getYid())) {
                                pullResult.getInfo().remove(i);
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                }
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public String parseData(String responseData) {
                return responseData;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // type 4 with the yid is sent to stage/editPull. No params are set on this subscriber,
        // which uses the captured yid instead.
        params.put("type", 4);
        params.put("yid", yid);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("stage/editPull")
                .addParams(params)
                .setPost()
                .setPath("stage/editPull")
                .setLifecycle(getLifecycleProvider())
                .build()
                .execute(subscriber);
    }

    //撤件确认框
    public void confirmCancel(int position) {
        if (pullResult == null || pullResult.getInfo() == null || pullResult.getInfo().size() <= position)
            return;
        // Rows with an empty yid cannot be undone, so no dialog is shown.
        if (StringUtils.isEmpty(pullResult.getInfo().get(position).getYid())) return;
        final PostStage postStage = pullResult.getInfo().get(position);
        MessageDialog dialog = new MessageDialog(getView().getBaseActivity());
        // The message shows the row's send_no and ticket_no in red inside the HTML text.
        dialog.showHtmlMessage("提示", "确定撤销货号<font color=\"#FF0000\">【" +
                        postStage.getSend_no() + "】</font>,运单号为<font color=\"#FF0000\">【" +
                        postStage.getTicket_no() + "】</font>的快递吗?", "取消",
                "撤销", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object o) {
                        // The yid is the dialog's payload and comes back as o, so cancelPull gets
                        // the yid of the row chosen when the dialog opened.
                        cancelPull(o.toString());
                    }
                }, null, postStage.getYid());
    }

    //取消所有请求
    public void cancelRequests() {
        // Calls HttpRequest.cancelAll() rather than the tag-based cancels used by the other
        // methods.
        HttpRequest.cancelAll();
    }

    //上传图片
    public void uploadImage(File file) {
        // Requires a pending yid and a file that exists; otherwise nothing happens and pendingYid
        // keeps its value.
        if (StringUtils.isEmpty(pendingYid) || file == null || !file.exists())
            return;
        Logger.log("获取上传配置:" + pendingYid);
        // Only one config request runs at a time for a parcel.
        HttpRequest.cancelByTag("upload/ymiandan" + pendingYid);
        getView().showLoading("获取配置信息中...", false, true);
        // The config request body holds the name, the size as a string of the byte length, the
        // MIME type image/jpeg and the yid; a 2048-byte photo sends size "2048".
        Map<String, Object> params = new HashMap<>();
        params.put("name", file.getName());
        params.put("size", String.valueOf(file.length()));
        params.put("type", "image/jpeg");
        params.put("yid", pendingYid);
        // pendingYid is cleared once it is copied into params, so another photo can be requested
        // while this upload runs; from here on the yid lives only in the request maps.
        pendingYid = null;
        HttpSubscriber<HttpOSSResult> subscriber = new HttpSubscriber<HttpOSSResult>(getView().getBaseActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
                getView().showToast("已取消上传");
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showError(int errorCode, String errorInfo) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
                String yid = "";
                File imageFile = null;
                if (params != null) {
                    if (params.containsKey("yid")) {
                        // yid and file come from fields, the map set on this subscriber below,
                        // which holds the File object a retry needs.
                        yid = this.params.get("yid").toString();
                    }
                    if (params.containsKey("file")) {
                        imageFile = (File) params.get("file");
                    }
                }
                String info = StringUtils.isEmpty(errorInfo) ? "获取配置信息失败" : errorInfo;
                Logger.log("yid:" + yid + ">获取配置失败");
                // A retry is offered only when the yid and the file are both still available and
                // no other photo waits. Otherwise only the error toast is shown.
                if (StringUtils.isEmpty(yid) || imageFile == null || !imageFile.exists() || !StringUtils.isEmpty(pendingYid)) {
                    getView().showToast(info);
                    getView().getHandler().sendEmptyMessage(7);
                } else {
                    // Setting pendingYid again lets the retry's uploadImage call pass its check
                    // and reuse the same yid.
                    pendingYid = yid;
                    MessageDialog dialog = new MessageDialog(getView().getBaseActivity());
                    dialog.showMessage("提示", info + ",是否重新提交?", "取消",
                            "提交", new MessageDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm(Object o) {
                                    // onComplete() is called before the retry; the file arrives as
                                    // the dialog payload o, which is the same File stored in
                                    // fields.
                                    onComplete();
                                    if (o == null || !(o instanceof File)) return;
                                    File imageFile = (File) o;
                                    if (imageFile == null || !imageFile.exists()) return;
                                    uploadImage(imageFile);
                                }
                            }, new MessageDialog.CancelCallback() {
                                @Override
                                public void onCancel() {
                                    // Declining the retry clears pendingYid so the camera can be
                                    // requested again.
                                    pendingYid = null;
                                    getView().getHandler().sendEmptyMessage(7);
                                }
                            }, imageFile);
                }
            }

            @Override
            public void showResult(HttpResult<HttpOSSResult> result) {
                if (result != null && result.isSuccessfully()) {
                    String yid = "";
                    File imageFile = null;
                    if (params != null) {
                        if (params.containsKey("yid")) {
                            yid = this.params.get("yid").toString();
                        }
                        if (params.containsKey("file")) {
                            imageFile = (File) params.get("file");
                        }
                    }
                    // The OSS step needs config data, a non-empty yid and the file still on disk;
                    // any missing piece falls back to the failure toast and message 7.
                    if (result.getData() != null && !StringUtils.isEmpty(yid) && imageFile != null && imageFile.exists()) {
                        this.onComplete();
                        getView().showLoading("上传中...", false, false);
                        // The loading text switches to the upload message, and uploadToOss takes
                        // over; its own callbacks send message 7.
                        uploadToOss(this.params.get("yid").toString(), result.getData().getConfig(), imageFile);
                    } else {
                        getView().hideLoading();
                        getView().showToast("获取配置信息失败");
                        getView().getHandler().sendEmptyMessage(7);
                        Logger.log("yid:" + yid + ">获取配置失败");
                    }
                } else {
                    getView().hideLoading();
                    getView().showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                    getView().getHandler().sendEmptyMessage(7);
                    Logger.log("yid:" + pendingYid + ">获取配置失败");
                }
            }

            @Override
            public HttpOSSResult parseData(String responseData) {
                if (!StringUtils.isEmpty(responseData)) {
                    Type type = new TypeToken<HttpOSSResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(responseData, type);
                }
                return null;
            }
        };
        Map<String, Object> fields = new HashMap<>();
        // fields carries the yid and the File object for the callbacks, while params, which holds
        // only strings, is the body sent to upload/ymiandan.
        fields.put("yid", params.get("yid").toString());
        fields.put("file", file);
        subscriber.setParams(fields);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("upload/ymiandan" + params.get("yid"))
                .addParams(params)
                .setPost()
                .setPath("upload/ymiandan")
                .setLifecycle(getLifecycleProvider())
                .build()
                .execute(subscriber);
    }

    //搜索
    public boolean searchStage(String ticket_no, String mobile_four, String send_no, String yid, int stype, String tip) {
        //当前单号有值 且 上次的单号不为空时,且相同,则没必要再次执行
        if (!StringUtils.isEmpty(ticket_no) && !StringUtils.isEmpty(lastTicketNo)) {
            // Example: after a search whose first row has ticket_no "A1", calling again with "A1"
            // returns false and sends nothing. lastTicketNo comes from the server's first row, not
            // from the typed text, and a null or empty ticket_no skips this check.
            if (StringUtils.isEquals(ticket_no, lastTicketNo)) return false;
        }
        // Any earlier search still in flight is cancelled, and the rows are cleared and redrawn
        // before the request, so old results are not shown during loading.
        HttpRequest.cancelByTag("stage/changePull");
        pullResult.getInfo().clear();
        adapter.notifyDataSetChanged();
        // stype 1, which the phone-tail search in initSearchBar uses, passes true as the third
        // loading flag; any other stype passes false.
        if (stype == 1) {
            getView().showLoading(tip, false, true);
        } else {
            getView().showLoading(tip, false, false);
        }
        HttpSubscriber<HttpTakePullResult> subscriber = new HttpSubscriber<HttpTakePullResult>(getView().getBaseActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void showError(int errorCode, String errorInfo) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
                if (StringUtils.isEmpty(errorInfo)) {
                    getView().showToast("获取失败");
                } else {
                    getView().showToast(errorInfo);
                }
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showResult(HttpResult<HttpTakePullResult> result) {
                getView().hideLoading();
                // The highlight mode is applied before the result is checked, using searchType
                // from fields: 0 for a waybill, 1 for the phone tail, 2 for send_no. A yid-only
                // search sets no params, so the previous highlight stays.
                if (params != null && params.containsKey("searchType") && params.get("searchType") instanceof Integer
                        && adapter.getTypePool().getItemViewBinder(0) instanceof ListTakePullAdapter) {
                    ((ListTakePullAdapter) adapter.getTypePool().getItemViewBinder(0)).setHighlightType(Integer.valueOf(params.get("searchType").toString()));
                }
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    // Both local lists are refilled from the server's lists; a null or empty
                    // server list leaves the matching local list empty.
                    pullResult.getInfo().clear();
                    pullResult.getList().clear();
                    if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                        pullResult.getList().addAll(result.getData().getList());
                    }
                    if (result.getData().getInfo() != null && result.getData().getInfo().size() > 0) {
                        pullResult.getInfo().addAll(result.getData().getInfo());
                    }
                    pullResult.setType(result.getData().getType());
                    // Type 1 shows the rows here, type 2 opens PullShowActivity with the list,
                    // type 3 opens MergePullActivity with the first row and the list, and any
                    // other type, or a type 3 without rows, only refreshes.
                    if (pullResult.getType() == 1) {
                        // SoundHelper.handle(3) is called for type 1 and for type 3 with rows,
                        // never for type 2.
                        getView().getSoundHelper().handle(3);
                        adapter.notifyDataSetChanged();
                        // The camera opens on its own only under the same condition given to the
                        // adapter at setup: pull type 1 with takeCamera set. It uses the first row's
                        // yid.
                        if (getView().getPullType() == 1 && takeCamera) {
                            if (pullResult.getInfo() == null || pullResult.getInfo().size() <= 0) {
                                getView().getHandler().sendEmptyMessage(7);
                            } else {
                                // lastTicketNo takes the first row's waybill so the same scan is
                                // ignored next time, and the camera request targets the first row;
                                // this branch sends no message 7.
                                lastTicketNo = pullResult.getInfo().get(0).getTicket_no();
                                requestCameraPermission(pullResult.getInfo().get(0).getYid());
                            }
                        } else {
                            if (pullResult.getInfo() != null && pullResult.getInfo().size() > 0)
                                lastTicketNo = pullResult.getInfo().get(0).getTicket_no();
                            getView().getHandler().sendEmptyMessage(7);
                        }
                    } else if (pullResult.getType() == 2) {
                        // An empty list only sends message 7 and opens nothing.
                        if (pullResult.getList() == null || pullResult.getList().size() <= 0) {
                            getView().getHandler().sendEmptyMessage(7);
                        } else {
                            Intent intent = new Intent(getView().getBaseActivity(), PullShowActivity.class);
                            // This Gson skips any field whose attributes or name are null, defers
                            // every named field to FieldFilter with no extra names, and never
                            // skips a class.
                            Gson gson = new GsonBuilder()
                                    .setLenient()
                                    .addSerializationExclusionStrategy(new ExclusionStrategy() {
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
                                    })
                                    .create();
                            // The spinner index goes along as type, and the activity is started
                            // with request code 17.
                            intent.putExtra("json", gson.toJson(pullResult.getList()));
                            intent.putExtra("type", getView().getSpinner().getSelectIndex());
                            getView().getBaseActivity().startActivityForResult(intent, 17);
                        }
                    } else if (pullResult.getType() == 3 && pullResult.getInfo().size() > 0) {
                        getView().getSoundHelper().handle(3);
                        // This builder matches the type 2 one, except that FieldFilter also
                        // receives the names dayNum and type.
                        Gson gson = new GsonBuilder()
                                .setLenient()
                                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                                    @Override
                                    public boolean shouldSkipField(FieldAttributes f) {
                                        if (f != null && f.getName() != null) {
                                            return FieldFilter.shouldSkip(f.getName(), new String[]{"dayNum", "type"});
                                        }
                                        return true;
                                    }

                                    @Override
                                    public boolean shouldSkipClass(Class<?> clazz) {
                                        return false;
                                    }
                                })
                                .create();
                        // Only the first row is sent, together with the full list, and the
                        // activity is started with request code 18.
                        String postS = gson.toJson(pullResult.getInfo().get(0));
                        String listS = gson.toJson(pullResult.getList());
                        Intent intent = new Intent(getView().getBaseActivity(), MergePullActivity.class);
                        intent.putExtra("stage", postS);
                        intent.putExtra("list", listS);
                        intent.putExtra("type", getView().getSpinner().getSelectIndex());
                        getView().getBaseActivity().startActivityForResult(intent, 18);
                    } else {
                        // Any other type, and a type 3 without rows, redraws whatever rows were
                        // filled above.
                        adapter.notifyDataSetChanged();
                        getView().getHandler().sendEmptyMessage(7);
                    }
                } else {
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast("获取失败");
                    } else {
                        getView().showToast(result.getMessage());
                    }
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public HttpTakePullResult parseData(String responseData) {
                if (!StringUtils.isEmpty(responseData)) {
                    Type type = new TypeToken<HttpTakePullResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(responseData, type);
                }
                return null;
            }
        };
        // fields goes to the subscriber and params goes to the server. The first non-empty value
        // of ticket_no, mobile_four, send_no and yid is sent, in that order; ticket_no null with
        // mobile_four "1234" sends mobile_four with searchType 1. With all four empty, only type
        // and stype are sent.
        Map<String, Object> fields = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("type", getView().getPullType());
        params.put("stype", stype);
        if (!StringUtils.isEmpty(ticket_no)) {
            params.put("ticket_no", ticket_no);
            fields.put("searchType", 0);
        } else if (!StringUtils.isEmpty(mobile_four)) {
            params.put("mobile_four", mobile_four);
            fields.put("searchType", 1);
        } else if (!StringUtils.isEmpty(send_no)) {
            params.put("send_no", send_no);
            fields.put("searchType", 2);
        } else if (!StringUtils.isEmpty(yid)) {
            params.put("yid", yid);
        }
        // The subscriber's params are set only when there is a searchType.
        if (fields.containsKey("searchType")) subscriber.setParams(fields);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("stage/changePull")
                .addParams(params)
                .setPost()
                .setPath("stage/changePull")
                .setLifecycle(getLifecycleProvider())
                .build()
                .execute(subscriber);
        // true means a request was sent; the false return above means the repeat scan was skipped.
        return true;
    }

    //初始化多功能搜索栏
    public void initSearchBar() {
        // The initial hint matches spinner index 0, the waybill mode.
        getView().getEditText().setHint("请输入运单号");
        getView().getEditText().setDelayTime(500);
        getView().getEditText().setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String text) {
                // Only the phone-tail mode (index 1) searches from this listener, and only with
                // exactly four characters: "1234" searches, "123" does nothing.
                if (getView().getSpinner().getSelectIndex() == 1) {
                    if (!StringUtils.isEmpty(text) && text.length() == 4) {
                        searchStage(null, text, null, null, 1, "获取中");
                    }
                }
            }
        });
        getView().getSpinner().setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Switching mode clears the typed text, so a value typed for one mode does not
                // carry over into another.
                getView().getEditText().getText().clear();
                // Indices 0, 1 and 2 set the hints for a waybill number, the last four phone
                // digits and a full send_no; any other index keeps the old hint.
                switch (position) {
                    case 0:
                        getView().getEditText().setHint("请输入运单号");
                        break;
                    case 1:
                        getView().getEditText().setHint("请输入手机号后四位");
                        break;
                    case 2:
                        getView().getEditText().setHint("请输入完整货号");
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
