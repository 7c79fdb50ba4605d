/*
 * Shows and edits the signed-in user's profile (avatar, nickname, sex, express and express-point
 * text) and, when the stored setting has account type 1, the station details (name, contact,
 * mobile, region and detail address). Local LitePal records seed the screen, and every onResume
 * fetches station info, which refills the station form and clears stationInfoChanged. Nickname,
 * express and sex edits go through updateUserInfo, whose success reloads the user record through
 * loadUserInfo; station edits go through saveStationInfo. An avatar goes from album or camera
 * through onActivityResult, compression, uploadAvatar for an upload config and then uploadToOss.
 * submitForm sets pendingTaskCount, and onPendingTaskFinished closes the screen once the count
 * drops to zero.
 */
package com.prinonia.xbd.view.ui.setting.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hjq.shape.view.ShapeTextView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpOSSResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStationInfoResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.xbd.addresspicker.bean.AddressBean;
import com.xbd.addresspicker.viewpager.AddressPickerDialog;

import com.bumptech.glide.Glide;

import app.address.listener.OnAddressSelectedListener;
import app.gson.CommonUtils;
import app.log.Logger;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.dialog.PhotoSourceDialog;
import app.core.base.ui.dialog.SexPickerDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.core.base.ui.widget.toast.ToastUtils;
import app.util.AppUtils;
import app.core.base.util.DensityUtils;
import app.util.FileUtils2;
import app.util.PermissionHelper;
import app.core.base.util.RoundTransformation;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * initView enables the station fields from realNameVerified, and only initCommon sets that flag,
 * so initCommon has to run before initView for the fields to match the account type.
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.et_nick_name)
    public CompleteEditText etNickName;
    @BindView(R.id.tv_sex)
    public TextView tvSex;
    @BindView(R.id.et_express)
    public CompleteEditText etExpress;
    @BindView(R.id.et_express_point)
    public CompleteEditText etExpressPoint;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_submit)
    public ShapeTextView tvSubmit;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Local cached user record. loadUserInfo replaces it after a successful server change. The
     * composing listeners and the sex picker read it without a null check, so they need a stored
     * record to exist.
     */
    private UserInfoLitepal userInfo;
    /**
     * Read only in initCommon, to derive realNameVerified from the account type.
     */
    private SettingLitepal setting;

    /**
     * Last successful station/info response. It is null until the first load succeeds, and the
     * station field watchers compare against it.
     */
    private HttpStationInfoResult stationInfo;
    /**
     * Created on the first region tap and then reused, so its listener is registered only once.
     */
    private AddressPickerDialog addressPicker;
    /**
     * Currently selected region. fillStationInfoForm builds it from the server codes and the
     * picker listener replaces it; saveStationInfo refuses to send anything while it is null.
     */
    private AddressBean address;

    @BindView(R.id.rl_real_name)
    public RelativeLayout rlRealName;
    @BindView(R.id.tv_real_name)
    public TextView tvRealName;
    @BindView(R.id.et_station_name)
    public EditText etStationName;
    @BindView(R.id.et_contact_name)
    public EditText etContactName;
    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.et_detail_address)
    public EditText etDetailAddress;
    @BindView(R.id.tv_reason)
    public TextView tvReason;

    /**
     * Baseline nickname taken from userInfo in refreshViews; submitForm sends a nickname change
     * only when the typed value differs from it.
     */
    private String originalNickname;
    /**
     * Trimmed copies of the three user fields, written by the text watchers. After a
     * composing-triggered update, express and expressPoint are reset to null, so finishing the
     * same edit again sends nothing until the text changes.
     */
    private String nickname, express, expressPoint;
    /**
     * Only initCommon sets this, for account type 1. It gates the station field editing, the
     * region picker, the station save and the real-name row.
     */
    private boolean realNameVerified = false;
    /**
     * Number of save steps still waiting for success. submitForm writes it and
     * onPendingTaskFinished counts it down; it is volatile because it is read and written from
     * response callbacks.
     */
    private volatile int pendingTaskCount = 0;

    @Override
    public void initCommon() {
        // findFirst returns null when the table has no row. refreshViews copes with a null
        // userInfo, but the listeners that compare against it do not.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        setting = LitePal.findFirst(SettingLitepal.class);
        // Account type 1 is the only value that turns on realNameVerified; a missing setting row
        // leaves it false.
        if (setting != null && setting.getAccountType() == 1) {
            realNameVerified = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        tvTitle.setText("个人资料");
        // 根据实名状态设置编辑权限
        etStationName.setEnabled(realNameVerified);
        etContactName.setEnabled(realNameVerified);
        etMobile.setEnabled(realNameVerified);
        etDetailAddress.setEnabled(realNameVerified);
        // Tapping the sex row opens a fresh picker; the choice is sent straight away, not held
        // until submit.
        findViewById(R.id.tv_sex).setOnClickListener(view -> {
            showSexPicker(view);
        });
        // refreshViews runs before any watcher is attached, so filling the fields here leaves
        // nickname, express and expressPoint null. A later submit with no typing therefore sees no
        // nickname change.
        refreshViews();

        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the trimmed text for submitForm. A value of only spaces becomes "", which
                // submitForm treats as no change.
                nickname = s.toString().trim();
            }
        });
        etExpress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                express = s.toString().trim();
            }
        });
        // When composing ends on a trimmed value that differs from the stored express, the
        // listener clears express and sends an update with all three user fields. For example,
        // stored "A" and typed "B" sends an update; finishing again without typing sends nothing,
        // because express is now null.
        etExpress.setOnFinishComposingListener(new CompleteEditText.OnFinishComposingListener() {
            @Override
            public void onFinishComposing(String text) {
                // A null stored express with any typed text counts as different, because equals is
                // called on the typed value.
                if (express != null && !express.equals(userInfo.getExpress())) {
                    express = null;
                    updateUserInfo(true, -1);
                }
            }
        });
        etExpressPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                expressPoint = s.toString().trim();
            }
        });
        // Same rule as the express field, compared against the stored express point; it sends the
        // same three-field update.
        etExpressPoint.setOnFinishComposingListener(new CompleteEditText.OnFinishComposingListener() {
            @Override
            public void onFinishComposing(String text) {
                if (expressPoint != null && !expressPoint.equals(userInfo.getExpress_point())) {
                    expressPoint = null;
                    updateUserInfo(true, -1);
                }
            }
        });
        etStationName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (stationInfo != null && stationInfo.getStation_info() != null) {
                    // Each station watcher sets stationInfoChanged when its field differs from the
                    // loaded value. The flag stays set until the form is refilled. Nothing is
                    // tracked until stationInfo has loaded.
                    stationInfoChanged = stationInfoChanged || !s.toString().equals(stationInfo.getStation_info().getStation_name());
                }
            }
        });
        etContactName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (stationInfo != null && stationInfo.getStation_info() != null) {
                    // Same flag rule as the station name, here against the loaded contact name.
                    stationInfoChanged = stationInfoChanged || !s.toString().equals(stationInfo.getStation_info().getContact_name());
                }
            }
        });
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (stationInfo != null && stationInfo.getStation_info() != null) {
                    // Compared against the loaded contact phone; any differing keystroke keeps the
                    // flag set even if the text is later typed back.
                    stationInfoChanged = stationInfoChanged || !s.toString().equals(stationInfo.getStation_info().getContact_tell());
                }
            }
        });
        etDetailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (stationInfo != null && stationInfo.getStation_info() != null) {
                    // Compared against the loaded detail address, with the same sticky flag.
                    stationInfoChanged = stationInfoChanged || !s.toString().equals(stationInfo.getStation_info().getDetail_address());
                }
            }
        });
    }

    // 是否改变过代理点信息
    private boolean stationInfoChanged;

    /**
     * 上传用户头像
     *
     * @param file 头像文件
     */
    public void uploadAvatar(File file) {
        // With no file, or a file that is missing on disk, nothing is requested and no message is
        // shown.
        if (file == null || !file.exists()) {
            return;
        }
        // Cancels any earlier config request with this tag, so only the most recent avatar goes on
        // to the upload step.
        HttpRequest.cancelByTag("upload/yavatar");
        showLoading("获取配置信息中...", false, true);
        // These fields only describe the file (name, size in bytes as text, and a fixed JPEG type)
        // so the server can return an upload config; the image bytes are sent later by
        // uploadToOss.
        Map<String, Object> params = new HashMap<>();
        params.put("name", file.getName());
        params.put("size", String.valueOf(file.length()));
        params.put("type", "image/jpeg");
        HttpSubscriber<HttpOSSResult> subscriber = new HttpSubscriber<HttpOSSResult>(this) {
            @Override
            public void onSuccessView() {
                if (!isFinishing()) {
                    dismissLoading();
                    showToast("已取消上传");
                }
            }

            @Override
            public void showError(int code, String message) {
                UserInfoActivity.this.dismissLoading();
                if (StringUtils.isEmpty(message)) {
                    message = "获取配置信息失败";
                }
                showToast(message);
            }

            @Override
            public void showResult(HttpResult<HttpOSSResult> result) {
                if (result != null && result.isSuccessfully()) {
                    File file = null;
                    // The file is read back from the subscriber's own params, set just before the
                    // request runs, rather than from the method argument, which the local variable
                    // here shadows.
                    if (this.params != null && this.params.containsKey("file")) {
                        file = (File) this.params.get("file");
                    }
                    // Needs both a config in the response and the file still on disk. Otherwise
                    // the dialog closes with a config failure message.
                    if (result.getData() != null && file != null && file.exists()) {
                        // This request's subscriber is completed before a second loading dialog
                        // opens and the OSS upload starts.
                        onComplete();
                        showLoading("上传中...", false, false);
                        uploadToOss(result.getData().getConfig(), file);
                    } else {
                        UserInfoActivity.this.dismissLoading();
                        showToast("获取配置信息失败");
                    }
                } else {
                    UserInfoActivity.this.dismissLoading();
                    String msg = "获取失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        msg = result.getMessage();
                    }
                    showToast(msg);
                }
            }

            @Override
            public HttpOSSResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpOSSResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        // Puts the file on the subscriber so showResult can pass it on to uploadToOss.
        Map<String, Object> fileParams = new HashMap<>();
        fileParams.put("file", file);
        subscriber.setParams(fileParams);
        new HttpRequest.Builder()
                .setBaseUrl("https://station.example/api/mobile/")
                .setTag("upload/yavatar")
                .addParams(params)
                .setPost()
                .setPath("upload/yavatar")
                .setLifecycle(this)
                .build().execute(subscriber);
    }

    /**
     * 上传头像至OSS
     *
     * @param config 上传配置
     * @param file   头像文件
     */
    public void uploadToOss(HttpOSSResult.OSSConfig config, File file) {
        HttpRequest.cancelByTag(config.getHost());
        // Form fields of a signed upload, copied from the server config. The object key is dir
        // plus savefile, and the same two parts later build the image URL; for example, dir
        // "avatar/" and savefile "u1.jpg" give the key "avatar/u1.jpg" and the URL host +
        // "/avatar/u1.jpg".
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        params.put("key", config.getDir() + config.getSavefile());
        params.put("auto-orient", "0");
        // The image is sent as the multipart part named "file".
        Map<String, File> files = new HashMap<>();
        files.put("file", file);
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this) {
            @Override
            public void onProgress(File file, long currentSize, long totalSize, float percent, int diff, int from) {
            }

            @Override
            public void onSuccessView() {
                if (!isFinishing()) {
                    dismissLoading();
                    showToast("已取消上传");
                }
            }

            @Override
            public void showError(int code, String message) {
                UserInfoActivity.this.dismissLoading();
                Logger.log(config.getDir() + config.getSavefile() + ">上传失败");
                if (StringUtils.isEmpty(message)) {
                    message = "上传失败";
                }
                showToast(message);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                // The loading dialog closes on any result before it is checked.
                UserInfoActivity.this.dismissLoading();
                if (result != null && result.isSuccessfully()) {
                    Logger.log(config.getDir() + config.getSavefile() + ">上传失败");
                    String msg = "上传成功";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        msg = result.getMessage();
                    }
                    showToast(msg);
                    // The public URL comes from the subscriber params set below; with no URL, the
                    // toast is shown but the avatar view is left unchanged.
                    String imgUrl = "";
                    if (this.params != null && this.params.containsKey("url")) {
                        imgUrl = this.params.get("url").toString();
                    }
                    if (StringUtils.isEmpty(imgUrl)) {
                        return;
                    }
                    // Loads the new avatar into the view at once. A timestamp query makes each
                    // load use a distinct URL, and 25dp converted to pixels is passed to
                    // RoundTransformation.
                    if (UserInfoActivity.this != null && !UserInfoActivity.this.isFinishing()) {
                        int size = DensityUtils.dp2px(UserInfoActivity.this, 25);
                        Glide.with(UserInfoActivity.this).asBitmap().load(imgUrl + "?" + AppUtils.getTimestamp()).transform(new RoundTransformation(UserInfoActivity.this, size)).placeholder(R.drawable.ic_mine_avatar).into(ivAvatar);
                    }
                } else {
                    String msg = "上传失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        msg = result.getMessage();
                    }
                    showToast(msg);
                }
            }

            @Override
            public String parseData(String data) {
                // The storage response is kept as raw text; only the success flag and message are
                // used.
                return data;
            }
        };
        // Extra data for the subscriber: an isUpload flag and the final image URL, which
        // showResult reads.
        Map<String, Object> ext = new HashMap<>();
        ext.put("isUpload", true);
        ext.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        subscriber.setParams(ext);
        // The host serves as both base URL and path, and upload() sends the form fields together
        // with the file part.
        new HttpRequest.Builder()
                .setBaseUrl(config.getHost())
                .setTag("")
                .addParams(params)
                .setFiles(files)
                .setPath(config.getHost())
                .setLifecycle(this)
                .build().upload(subscriber);
    }

    /**
     * 显示头像选择或权限申请对话框
     */
    private void showAvatarPermissionDialog() {
        // Offers album, camera or cancel. Each choice dismisses the dialog before asking for its
        // permission.
        PhotoSourceDialog dialog = new PhotoSourceDialog(UserInfoActivity.this);
        dialog.setListener(new PhotoSourceDialog.PhotoSourceListener() {
            @Override
            public void onPhotoSelected() {
                dialog.dismiss();
                // After storage read permission is granted, the album opens with request code 409,
                // which onActivityResult matches.
                PermissionHelper.request(UserInfoActivity.this, "存储权限\n用于访问相册，上传认证材料照片以进行身份认证", 1, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                        new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onDenied() {
                                ToastUtils.create(UserInfoActivity.this, "权限被拒绝！", Toast.LENGTH_SHORT, null, false).show();
                            }

                            @Override
                            public void onGranted() {
                                AppUtils.pickPhoto(UserInfoActivity.this, 409);
                            }
                        });
            }

            @Override
            public void onCameraSelected() {
                dialog.dismiss();
                //开启照相功能
                PermissionHelper.request(UserInfoActivity.this, "摄像头权限\n用于扫描快递面单，手动拍摄底单等", 1, new String[]{"android.permission.CAMERA"},
                        new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onDenied() {
                                showToast("权限被拒绝！");
                            }

                            @Override
                            public void onGranted() {
                                // After camera permission is granted, the camera opens with
                                // request code 164, which onActivityResult matches.
                                AppUtils.takePhoto(UserInfoActivity.this, 164);
                            }
                        });
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        // Touching outside does not close the dialog, so it only closes through one of the three
        // choices.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and the album and camera Uris are not cleared
        // in that case.
        if (resultCode == RESULT_OK) {
            if (requestCode == 409) {
                Uri sourceUri = null;
                // With returned data, the Uri is resolved to a file path and compressed, and the
                // Uri is swapped for the compressed file. For example, a content Uri that resolves
                // to an existing path and compresses to an existing file becomes a file: Uri and
                // is uploaded; if any step fails, the Uri stays the original content Uri.
                if (data != null) {
                    String path = data.getDataString();
                    if (path != null) {
                        sourceUri = Uri.parse(path);
                        //压缩图片
                        String compressPath = FileUtils2.getPathFromUri(this, sourceUri);
                        if (compressPath != null && !compressPath.trim().isEmpty()) {
                            File compressFile = new File(compressPath);
                            if (compressFile.exists()) {
                                //压缩图片开始
                                String lowFilePath = FileUtils2.compressImage(compressFile.getAbsolutePath(), false);
                                if (lowFilePath != null && !lowFilePath.trim().isEmpty()) {
                                    File lowFile = new File(lowFilePath);
                                    if (lowFile.exists()) {
                                        sourceUri = Uri.fromFile(lowFile);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    //压缩图片
                    if (AppUtils.albumUri != null) {
                        sourceUri = Uri.fromFile(AppUtils.albumFile);
                        String compressPath = FileUtils2.getPathFromUri(this, sourceUri);
                        if (compressPath != null && !compressPath.trim().isEmpty()) {
                            File compressFile = new File(compressPath);
                            if (compressFile.exists()) {
                                //压缩图片开始
                                String lowFilePath = FileUtils2.compressImage(compressFile.getAbsolutePath(), false);
                                if (lowFilePath != null && !lowFilePath.trim().isEmpty()) {
                                    File lowFile = new File(lowFilePath);
                                    if (lowFile.exists()) {
                                        sourceUri = Uri.fromFile(lowFile);
                                    }
                                }
                            }
                        }
                    }
                }
                if (sourceUri != null && "file".equals(sourceUri.getScheme())) {
                    try {
                        // Converts the file Uri to a File; File(URI) accepts only file: URIs, so a
                        // content Uri whose path was not resolved is not uploaded. A
                        // URISyntaxException is logged and no upload happens.
                        uploadAvatar(new File(new URI(sourceUri.toString())));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // Cleared after each album result, so a later result with no data cannot reuse an
                // old file.
                AppUtils.albumUri = null;
            }
            if (requestCode == 164) {
                if (AppUtils.cameraUri == null) {
                    return;
                }
                // Takes the file name after the last "/" of the camera Uri path and looks it up in
                // the app's external pictures directory. For example, a path ending in
                // "/IMG_1.jpg" looks for IMG_1.jpg there.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        AppUtils.cameraUri.getPath().substring(AppUtils.cameraUri.getPath().lastIndexOf("/") + 1, AppUtils.cameraUri.getPath().length()));
                // If the photo file is missing, nothing is uploaded and cameraUri is left set.
                if (!file.exists()) {
                    return;
                }
                //压缩图片
                String compressPath = FileUtils2.compressImage(file.getAbsolutePath(), false);
                // If compression gives no usable file, the original photo is uploaded.
                if (compressPath != null && !compressPath.trim().isEmpty() && new File(compressPath).exists()) {
                    file = new File(compressPath);
                }
                // Turning the file into a Uri and then a URI gives a File for the same path.
                Uri sourceUri = Uri.fromFile(file);
                try {
                    uploadAvatar(new File(new URI(sourceUri.toString())));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // cameraUri is cleared once the photo was handed to uploadAvatar.
                AppUtils.cameraUri = null;
            }
        }
    }

    /**
     * ButterKnife sends taps on these four views here; the sex row has its own listener set in
     * initView.
     */
    @OnClick({R.id.ll_back, R.id.rl_avatar, R.id.rl_address, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.rl_avatar: {
                showAvatarPermissionDialog();
                break;
            }
            case R.id.rl_address: {
                // Taps on the region row are ignored for users without real-name verification.
                if (!realNameVerified) return;
                if (addressPicker == null) {
                    // Built once with max level 4; showAddress prints up to four parts (province,
                    // city, district, township).
                    addressPicker = new AddressPickerDialog(this, R.style.MyDialog);
                    addressPicker.setMaxLevel(4);
                    addressPicker.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                        @Override
                        public void onAddressSelected(AddressBean address) {
                            UserInfoActivity.this.address = address;
                            showAddress(address);
                            // A picked address marks station info as changed. Only refilling the
                            // form resets the flag.
                            stationInfoChanged = true;
                        }
                    });
                }
                // A known address is preselected when the picker reopens.
                if (address == null) {
                    addressPicker.show();
                } else {
                    addressPicker.setSelectedAddress(address);
                    addressPicker.show();
                }
                break;
            }
            case R.id.tv_submit: {
                submitForm();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 提交表单：整合所有待保存信息，统一检查
     */
    private void submitForm() {
        // The nickname is saved only if the watcher caught a non-empty value that differs from
        // originalNickname. For example, original "Tom" and typed "Tom " trims to "Tom", so
        // nothing is saved.
        boolean taskEdNickname = !TextUtils.isEmpty(nickname) && !nickname.equals(originalNickname);
        // size counts the started save steps: 2 when both nickname and station changed, 1 for
        // either one, and 0 when neither did, in which case nothing is sent and the screen stays
        // open.
        int size = 1;
        if (taskEdNickname) {
            updateUserInfo(true, -1);
        } else {
            size = 0;
        }
        // The station save runs only for verified users who changed a station field or picked a
        // region.
        if (realNameVerified && stationInfoChanged) {
            saveStationInfo();
            ++size;
        }
        // The count is written after the requests start; onPendingTaskFinished reads it when a
        // save step reports success.
        pendingTaskCount = size;
    }

    /**
     * 待处理任务全部完成后统一 finish
     */
    private synchronized void onPendingTaskFinished() {
        // synchronized makes each decrement and check happen one at a time. For example, a count
        // of 2 drops to 1 after the user reload and to 0 after the station save, in either order,
        // and only the step that hits 0 closes the screen.
        pendingTaskCount -= 1;
        if (pendingTaskCount == 0) {
            showToast("保存成功");
            // RESULT_OK tells the calling screen that the save finished before this one closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passed to PermissionHelper so the grant or deny listeners given in the photo dialog are
        // called.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen refills the station form from the
        // server and drops unsaved station edits.
        loadStationInfo();
    }

    /**
     * 加载代理点/登录人信息
     */
    public void loadStationInfo() {
        showLoading("加载中...", false, false);
        // Cancels any earlier station request so only one is in flight.
        HttpRequest.cancelByTag("station/info");
        HttpSubscriber<HttpStationInfoResult> subscriber = new HttpSubscriber<HttpStationInfoResult>(this) {
            @Override
            public void onSuccessView() {
                if (!isFinishing()) {
                    dismissLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                // Once the screen is finishing, the error is neither shown nor used to close the
                // dialog.
                if (UserInfoActivity.this.isFinishing()) {
                    return;
                }
                if (StringUtils.isEmpty(message)) {
                    message = "获取代理点信息失败";
                }
                showToast(message);
                UserInfoActivity.this.dismissLoading();
            }

            @Override
            public void showResult(HttpResult<HttpStationInfoResult> result) {
                // On failure, the previous stationInfo and the current form contents are left as
                // they were.
                if (result != null && result.isSuccessfully()) {
                    stationInfo = result.getData();
                    fillStationInfoForm();
                } else {
                    String msg = "获取代理点信息失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        msg = result.getMessage();
                    }
                    showToast(msg);
                }
                UserInfoActivity.this.dismissLoading();
            }

            @Override
            public HttpStationInfoResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpStationInfoResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };

        // A POST with no body parameters.
        new HttpRequest.Builder().setPost()
                .setBaseUrl("https://station.example/api/mobile/")
                .setTag("station/info")
                .setPath("station/info")
                .setLifecycle(this)
                .build()
                .execute(subscriber);
    }

    /**
     * 填充代理点接口信息到输入框
     */
    private void fillStationInfoForm() {
        // Without a station record, the form, the address and the flag are all left unchanged.
        if (stationInfo == null || stationInfo.getStation_info() == null) {
            return;
        }
        etStationName.setText(stationInfo.getStation_info().getStation_name());
        etContactName.setText(stationInfo.getStation_info().getContact_name());
        etMobile.setText(stationInfo.getStation_info().getContact_tell());
        etDetailAddress.setText(stationInfo.getStation_info().getDetail_address());
        // Cleared after the four setText calls, because those calls fire the watchers while the
        // fields hold mixed old and new values, which could set the flag even though nothing was
        // edited.
        stationInfoChanged = false;

        // A new address built from the server fields replaces any address the user picked earlier.
        address = new AddressBean();
        address.setProvince(stationInfo.getStation_info().getProvince());
        // The province code is the first two characters of the city code, when that code has at
        // least two; for example, "AB1234" gives "AB". A shorter code leaves the province code
        // unset.
        if (!TextUtils.isEmpty(stationInfo.getStation_info().getCity_code())
                && stationInfo.getStation_info().getCity_code().length() >= 2) {
            address.setProvinceCode(stationInfo.getStation_info().getCity_code().substring(0, 2));
        }
        address.setCity(stationInfo.getStation_info().getCity());
        address.setCityLongCode(stationInfo.getStation_info().getCity_code());
        address.setDistrict(stationInfo.getStation_info().getDistrict());
        address.setAdCode(stationInfo.getStation_info().getDistrict_code());
        address.setTownship(stationInfo.getStation_info().getTown());
        address.setTowncode(stationInfo.getStation_info().getTown_code());

        showAddress(address);

        // Examine status 2 shows the reason line with the server's text; every other status hides
        // it.
        if (stationInfo.getExamine_status() == 2) {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText("审核失败原因：" + stationInfo.getExamine_reason());
        } else {
            tvReason.setVisibility(View.GONE);
        }
    }

    /**
     * 保存代理点/登录人信息到服务端（实名用户才执行）
     */
    public void saveStationInfo() {
        // The checks run in order, and the first failure shows its toast and returns without
        // sending anything. They require a station name of at least 4 characters, a contact of at
        // least 2, a mobile number that passes PhoneUtils.isMobile, a region that is not the
        // placeholder, and a detail address of at least 4 characters, all after trimming.
        String stationName = etStationName.getText().toString().trim();
        if (TextUtils.isEmpty(stationName) || stationName.length() < 4) {
            showToast("请输入正确的驿站名称");
            return;
        }
        String contactName = etContactName.getText().toString().trim();
        if (StringUtils.isEmpty(contactName) || contactName.length() < 2) {
            showToast("请输入正确的联系人姓名");
            return;
        }
        String mobile = etMobile.getText().toString().trim();
        if (!PhoneUtils.isMobile(mobile)) {
            showToast("请输入正确的手机号");
            return;
        }
        // This local address is the displayed region text and is sent as location; it shadows the
        // AddressBean field, which is read through this.address below.
        String address = tvAddress.getText().toString().trim();
        if (StringUtils.isEmpty(address) || address.equals("请选择驿站省市区")) {
            showToast("请选择省市区");
            return;
        }
        String detailAddress = etDetailAddress.getText().toString().trim();
        if (StringUtils.isEmpty(detailAddress) || detailAddress.length() < 4) {
            showToast("请输入正确的详细地址");
            return;
        }

        AddressBean tempAddress = this.address;
        Map<String, Object> params = new HashMap<>();
        params.put("station_name", stationName);
        params.put("contact_name", contactName);
        params.put("contact_tell", mobile);
        params.put("location", address);
        params.put("detail_address", detailAddress);
        // The region names and codes come from the AddressBean. fillStationInfoForm sets no
        // coordinates, so after a refill the longitude and latitude sent are whatever the bean
        // holds.
        if (tempAddress != null) {
            params.put("province", tempAddress.getProvince());
            params.put("province_code", tempAddress.getProvinceCode());
            params.put("city", tempAddress.getCity());
            params.put("city_code", tempAddress.getCityLongCode());
            params.put("district", tempAddress.getDistrict());
            params.put("district_code", tempAddress.getAdCode());
            params.put("town", tempAddress.getTownship());
            params.put("town_code", tempAddress.getTowncode());
            params.put("longitude", tempAddress.getLongitude());
            params.put("latitude", tempAddress.getLatitude());
        } else {
            showToast("请选择地址信息");
            return;
        }

        // Cancels any earlier save with this tag before the new one starts.
        HttpRequest.cancelByTag("station/save");
        showLoading("保存中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(this) {
            @Override
            public void onSuccessView() {
                if (!isFinishing()) {
                    dismissLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                if (UserInfoActivity.this.isFinishing()) {
                    return;
                }
                dismissLoading();
                if (StringUtils.isEmpty(message)) {
                    message = "修改失败";
                }
                showToast(message);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                UserInfoActivity.this.dismissLoading();

                // A successful save counts as one finished step. A failure only shows a message
                // and leaves the count, so the screen stays open.
                if (result != null && result.isSuccessfully()) {
                    onPendingTaskFinished();
                } else {
                    showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };

        new HttpRequest.Builder().setBaseUrl("https://station.example/api/mobile/")
                .setTag("station/save")
                .addParams(params)
                .setPost()
                .setPath("station/save")
                .setLifecycle(this)
                .build()
                .execute(subscriber);
    }

    /**
     * 显示地址选择结果
     *
     * @param address 地址
     */
    private void showAddress(AddressBean address) {
        // A null address leaves the text as it is.
        if (address == null) return;

        String addressStr = "";
        // Without a township, three parts are joined with "-"; for example, Zhejiang, Hangzhou and
        // Xihu give "Zhejiang-Hangzhou-Xihu". With one, a fourth part is appended.
        if (TextUtils.isEmpty(address.getTownship())) {
            addressStr = String.format("%s-%s-%s", address.getProvince(), address.getCity(), address.getDistrict());
        } else {
            addressStr = String.format("%s-%s-%s-%s", address.getProvince(), address.getCity(), address.getDistrict(), address.getTownship());
        }
        tvAddress.setText(addressStr);
    }

    private void showSexPicker(View v) {
        SexPickerDialog sexDialog = new SexPickerDialog(this);
        sexDialog.setOnSelectListener(new SexPickerDialog.OnSexSelectedListener() {
            @Override
            public void onSexSelected(int sex) {
                sexDialog.dismiss();
                // Choosing the sex already stored sends nothing; any other choice goes to the
                // server at once, without waiting for submit.
                if (sex != userInfo.getSex()) {
                    updateUserInfo(false, sex);
                }
            }

            @Override
            public void onCancel() {
                sexDialog.dismiss();
            }
        });
        sexDialog.setCanceledOnTouchOutside(false);
        sexDialog.show();
    }


    /**
     * 修改个人资料：昵称或性别
     *
     * @param isNickName 是否是修改昵称，true：是，false：否，此时 sex 生效否则 sex 无效
     * @param sex        性别，此参数在 isNickName == false 时生效
     */
    private void updateUserInfo(boolean isNickName, int sex) {
        // Cancels an in-flight change with this tag, so two quick edits leave only the later
        // request running.
        HttpRequest.cancelByTag("user/change");
        showLoading("修改中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(this) {
            @Override
            public void onSuccessView() {
                if (!isFinishing()) {
                    dismissLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                dismissLoading();
                if (StringUtils.isEmpty(message)) {
                    message = "修改失败";
                }
                showToast(message);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                dismissLoading();
                if (result != null && result.isSuccessfully()) {
                    // A successful change refreshes the local record through loadUserInfo instead
                    // of changing userInfo here.
                    loadUserInfo();
                } else {
                    String msg = "修改失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        msg = result.getMessage();
                    }
                    showToast(msg);
                }
            }

            @Override
            public String parseData(String data) {
                // The body is parsed as a JSON string with the lenient Gson; an empty body gives
                // null, and only the success flag and message are used.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<String>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        if (isNickName) {
            // The nickname, express and express point are read from their edit texts at send
            // time, not from the fields, which a composing event may already have set to null.
            params.put("nickname", etNickName.getText().toString().trim());
            params.put("express", etExpress.getText().toString().trim());
            params.put("express_point", etExpressPoint.getText().toString().trim());
        } else {
            // A negative sex adds no parameter, so the request is sent with an empty map.
            if (sex >= 0) {
                params.put("sex", sex + "");
            }
        }
        // The same map is kept on the subscriber as well as sent as request parameters.
        subscriber.setParams(params);

        new HttpRequest.Builder().setBaseUrl("https://station.example/api/mobile/")
                .setTag("user/change")
                .addParams(params)
                .setPost()
                .setPath("user/change")
                .setLifecycle(this)
                .build()
                .execute(subscriber);
    }

    /**
     * 加载个人信息
     */
    public void loadUserInfo() {
        // Replaces any user-info reload already in flight.
        HttpRequest.cancelByTag("user/info");
        showLoading("更新数据...", false, false);
        HttpSubscriber<HttpUserResult> subscriber = new HttpSubscriber<HttpUserResult>(this) {
            @Override
            public void onSuccessView() {
                if (!isFinishing()) {
                    dismissLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                dismissLoading();
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                dismissLoading();
                // Only a response carrying a non-empty token counts as success. Any other result
                // closes the dialog with no message and does not count down pendingTaskCount.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken())) {
                    if (result.getData().getInfo() != null) {
                        // Re-reads the stored record. With no row, a new record is filled from the
                        // response, and no save call is made here; an existing row is copied over
                        // and updated asynchronously by its base id, with an empty callback.
                        userInfo = LitePal.findFirst(UserInfoLitepal.class);
                        if (userInfo == null) {
                            userInfo = new UserInfoLitepal();
                            userInfo.copyUserInfo(result.getData().getInfo());
                        } else {
                            userInfo.copyValue(result.getData().getInfo());
                            userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {

                                }
                            });
                        }
                        // The views refresh from the in-memory record without waiting for the
                        // database write to finish.
                        refreshViews();
                    }
                    // Counts down pendingTaskCount on every successful reload, including reloads
                    // that follow a sex change or a composing-triggered update.
                    onPendingTaskFinished();
                }
            }

            @Override
            public HttpUserResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Sends is_new=1, and this request goes to a different API base from the other requests
        // here.
        params.put("is_new", 1);
        new HttpRequest.Builder().setBaseUrl("https://station.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(params)
                .setPost()
                .setPath("user/info")
                .setLifecycle(this)
                .build()
                .execute(subscriber);
    }

    /**
     * 刷新 View 数据
     */
    private void refreshViews() {
        if (userInfo != null) {
            // The avatar loads only when a URL is stored and the screen is not finishing; a
            // timestamp query makes each load use a distinct URL.
            if (!StringUtils.isEmpty(userInfo.getAvatar()) && !isFinishing()) {
                int size = DensityUtils.dp2px(this, 25);
                Glide.with(this).asBitmap().load(userInfo.getAvatar() + "?" + AppUtils.getTimestamp()).transform(new RoundTransformation(this, size)).placeholder(R.drawable.ic_mine_avatar).into(ivAvatar);
            }
            // Once initView has attached the watchers, these setText calls update nickname,
            // express and expressPoint to the stored values.
            etNickName.setText(userInfo.getNickname());
            tvSex.setText(getSexText(userInfo.getSex()));
            etExpress.setText(userInfo.getExpress());
            etExpressPoint.setText(userInfo.getExpress_point());
        }

        String realName = null;
        String idNumber = null;

        if (userInfo != null) {
            // The baseline is reset after each refresh, so a nickname that was just saved no
            // longer counts as a change.
            originalNickname = userInfo.getNickname();
            realName = userInfo.getIdName();
            idNumber = userInfo.getIdNum();
        }

        // 显示实名认证信息
        if (realNameVerified && !TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idNumber)) {
            tvRealName.setText(String.format("%s %s", realName, idNumber));
            rlRealName.setVisibility(View.VISIBLE);
        } else {
            rlRealName.setVisibility(View.GONE);
        }
    }

    /**
     * Maps 1 to "男" and 2 to "女"; every other value, including 0 and -1, shows "保密".
     */
    private String getSexText(int sex) {
        String sexStr = "保密";
        switch (sex) {
            case 2:
                sexStr = "女";
                break;
            case 1:
                sexStr = "男";
                break;
        }
        return sexStr;
    }
}
