/*
 * Lets the user pick or take a photo and uploads it in two steps: a request to the app server
 * returns a storage upload config, then the file is posted with that config to the storage host
 * and shown in iv_txm. Tapping any of the three image views opens PhotoSourceDialog, which asks
 * for storage or camera permission and starts the gallery or camera with request codes that
 * onActivityResult matches. onActivityResult resolves and compresses the chosen image and calls
 * uploadAvatar, whose success path calls uploadToOss. userInfo is read from LitePal in initCommon
 * and refreshed from the server by refreshUserInfo, which updateSex calls after a successful
 * change.
 */
package com.prinonia.xbd.view.ui.setting.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpOSSResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import app.log.Logger;
import app.gson.CommonUtils;
import app.util.PermissionHelper;
import support.app.core.util.DisplayUtils;
import support.app.core.util.RoundedCornerTransform;
import app.util.AppUtils;
import app.dialog.PhotoSourceDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.core.base.ui.widget.toast.ToastUtils;
import app.ui.main.common.util.StringUtils;
import app.util.FileUtils2;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 个人认证
 */
public class PersonalAuthActivity extends BaseActivity {

    /**
     * These view fields are assigned by PersonalAuthActivity_ViewBinding from the layout and set
     * back to null by its unbind, so they hold views only between binding and unbinding.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_txm)
    public ImageView iv_txm;
    @BindView(R.id.iv_ghm)
    public ImageView iv_ghm;
    @BindView(R.id.iv_handheld)
    public ImageView iv_handheld;
    @BindView(R.id.btn_personal_auth_submit)
    public Button btn_personal_auth_submit;

    /**
     * Locally stored user record; it is null when LitePal has no row, a case both initCommon and
     * refreshUserInfo allow for.
     */
    private UserInfoLitepal userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_auth;
    }

    /**
     * Static accessor used by the anonymous subscriber in refreshUserInfo; it reads the field of
     * the activity passed in, not of any shared instance.
     */
    public static UserInfoLitepal getUserInfo(PersonalAuthActivity activity) {
        return activity.userInfo;
    }

    /**
     * Assigns and returns the same value, so a call can be used inline.
     */
    public static UserInfoLitepal setUserInfo(PersonalAuthActivity activity, UserInfoLitepal userInfo) {
        activity.userInfo = userInfo;
        return userInfo;
    }

    /**
     * Builds the photo source dialog whose choices lead, through a permission request, to the
     * gallery or camera; the picked image returns through onActivityResult.
     */
    private void showImagePickerDialog() {

        //显示图片上传对话框
        PhotoSourceDialog dialog = new PhotoSourceDialog(this);

        // Each choice dismisses the dialog before anything else, so the permission prompt or
        // picker does not open on top of it.
        dialog.setListener(new PhotoSourceDialog.PhotoSourceListener() {
            @Override
            public void onPhotoSelected() {
                dialog.dismiss();
                // Both branches use permission request code 1; the answer arrives in
                // onRequestPermissionsResult, which hands it to PermissionHelper so the matching
                // listener method runs.
                PermissionHelper.requestPermission(
                        PersonalAuthActivity.this,
                        "存储权限\n用于访问相册，上传认证材料照片以进行身份认证",
                        1,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionHelper.PermissionGrantListener() {
                            // The gallery result comes back to onActivityResult under request code
                            // 0x199.
                            @Override
                            public void onPermissionGranted() {
                                //打开相册
                                AppUtils.openGallery(PersonalAuthActivity.this, 0x199);
                            }

                            @Override
                            public void onPermissionDenied() {
                                ToastUtils.create(PersonalAuthActivity.this,"权限被拒绝！",Toast.LENGTH_SHORT,null,false).show();
                            }
                        }
                );
            }

            @Override
            public void onCameraSelected() {

                dialog.dismiss();
                PermissionHelper.requestPermission(
                        PersonalAuthActivity.this,
                        "摄像头权限\n用于扫描快递面单，手动拍摄底单等",
                        1,
                        new String[]{Manifest.permission.CAMERA},
                        new PermissionHelper.PermissionGrantListener() {
                            // The camera result comes back to onActivityResult under request code
                            // 0xa4, where the photo is found through AppUtils.cameraUri.
                            @Override
                            public void onPermissionGranted() {
                                //打开相机
                                AppUtils.openCamera(PersonalAuthActivity.this, 0xa4);
                            }

                            @Override
                            public void onPermissionDenied() {
                                showToast("权限被拒绝！");
                            }
                        }
                );
            }

            @Override
            public void onCancel() {
                //取消
                dialog.dismiss();
            }
        });

        // Touching outside does not close the dialog; it closes only through the listener
        // callbacks above.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Posts a sex change to user/change; on success it shows the server message and calls
     * refreshUserInfo so the local record matches the server. The loader shown here is hidden on
     * every result path.
     */
    private void updateSex(final boolean isOmited, final int sex) {
        // Cancelling by the same tag first drops any earlier change request still running, so only
        // the latest response reaches the screen.
        HttpRequest.cancelByTag("user/change");
        showLoading("修改中...",false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(this) {

            @Override
            public void onSuccessView() {
                Activity activity = PersonalAuthActivity.this;
                // The loader is hidden only while the activity is still alive, since the callback
                // can arrive after finish.
                if (activity != null && !activity.isFinishing()) {
                    hideLoading();
                }
            }

            @Override
            public void showError(int code, String msg) {
                hideLoading();
                if (StringUtils.isEmpty(msg)) msg = "修改失败";
                showToast(msg);

            }

            @Override
            public void showResult(HttpResult<String> result) {
                hideLoading();
                // Three outcomes: success shows the server message and refreshes; failure with a
                // message shows that message; anything else, including a null result, shows the
                // default text.
                if (result != null && result.isSuccessfully()) {
                    //成功
                    showToast(result.getMessage());
                    //更新用户数据库信息
                    refreshUserInfo();
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    showToast(result.getMessage());
                } else {
                    showToast("修改失败");
                }
            }

            // Decodes the body as a JSON string with the lenient Gson; an empty or null body
            // yields null without a parse attempt.
            @Override
            public String parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<String>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // sex is sent only when not omitted and non-negative: sex 1 sends "1", while sex -1 or
        // isOmited true sends an empty map.
        if (!isOmited && sex >= 0) {
            params.put("sex", sex + "");
        }
        // The same map is kept on the subscriber so its callbacks can read what was sent.
        subscriber.setParams(params);

        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("user/change")
                .addParams(params)
                .setPost()
                .setPath("user/change")
                .setLifecycle(this)
                .build().execute(subscriber);
    }


    @Override
    public void initCommon() {
        // Loads the first stored row; on an empty table userInfo stays null until refreshUserInfo
        // sets it.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
    }

    /**
     * 上传用户头像
     *
     * @param file 头像本地地址
     */
    public void uploadAvatar(final File file) {
        // A null or missing file does nothing: no request is made and no loader is shown.
        if (file != null && file.exists()) {
            HttpRequest.cancelByTag("upload/yavatar");
            showLoading("获取配置信息中...", false, true);

            // Handles the config response; only on success with data and a still-present file does
            // it move on to the storage upload.
            HttpSubscriber<HttpOSSResult> subscriber = new HttpSubscriber<HttpOSSResult>(this) {
                @Override
                public void onSuccessView() {
                    Activity activity = PersonalAuthActivity.this;
                    if (activity != null && !activity.isFinishing()) {
                        hideLoading();
                        showToast("已取消上传");
                    }
                }

                @Override
                public void showError(int code, String msg) {
                    hideLoading();
                    if (StringUtils.isEmpty(msg)) msg = "获取配置信息失败";
                    showToast(msg);
                }

                @Override
                public void showResult(HttpResult<HttpOSSResult> result) {
                    if (result != null && result.isSuccessfully()) {
                        //成功
                        File curfile = null;
                        // params here is the subscriber's own map, set from fileParams below, not
                        // the request map, so it carries the File under "file"; the request itself
                        // sends only name, size and type.
                        if (params != null && params.containsKey("file")) {
                            curfile = (File) params.get("file");
                        }
                        // The file is checked again because this runs after the network round
                        // trip.
                        if (result.getData() != null && curfile != null && curfile.exists()) {
                            onComplete();
                            // The upload loader takes over from the config loader; uploadToOss's
                            // callbacks are the ones that hide it.
                            showLoading("上传中...", false, false);
                            uploadToOss(result.getData().getConfig(), curfile);
                        } else {
                            hideLoading();
                            showToast("获取配置信息失败");
                        }
                    } else {
                        hideLoading();
                        String tip = "获取失败";
                        if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                            tip = result.getMessage();
                        }
                        showToast(tip);
                    }
                }

                @Override
                public HttpOSSResult parseData(String json) {
                    if (!StringUtils.isEmpty(json)) {
                        Type type = new TypeToken<HttpOSSResult>() {
                        }.getType();
                        return CommonUtils.getLenientGson().fromJson(json, type);
                    }
                    return null;
                }
            };
            Map<String, Object> params = new HashMap<>();
            // The request describes the file for the server: a 52000-byte shot.jpg sends name
            // "shot.jpg", size "52000" and the fixed type image/jpeg.
            params.put("name", file.getName());
            params.put("size", String.valueOf(file.length()));
            params.put("type", "image/jpeg");
            Map<String, Object> fileParams = new HashMap<>();
            fileParams.put("file", file);
            // Only the file map is given to the subscriber, which is how showResult gets the File
            // back.
            subscriber.setParams(fileParams);
            new HttpRequest.Builder()
                    .setBaseUrl("https://service.example/api/mobile/")
                    .setTag("upload/yavatar")
                    .addParams(params)
                    .setPost()
                    .setPath("upload/yavatar")
                    .setLifecycle(this)
                    .build().execute(subscriber);
        }
    }


    /**
     * Fetches the current user from user/info and writes it into the local LitePal record,
     * creating the in-memory record when none is stored.
     */
    public void refreshUserInfo() {

        HttpRequest.cancelByTag("user/info");

        showLoading("更新数据...", false, false);

        HttpSubscriber<HttpUserResult> subscriber = new HttpSubscriber<HttpUserResult>(this) {
            @Override
            public void onSuccessView() {
                Activity activity = PersonalAuthActivity.this;
                if (activity != null && !activity.isFinishing()) {
                    hideLoading();
                }
            }

            @Override
            public void showError(int code, String errortitle) {
                hideLoading();
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                hideLoading();
                // All four must hold: a result, its data, a non-empty token and an info block;
                // otherwise nothing changes locally and the loader is only hidden.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken()) && result.getData().getInfo() != null) {
                    //成功
                    PersonalAuthActivity.setUserInfo(PersonalAuthActivity.this, LitePal.findFirst(UserInfoLitepal.class));
                    // The row is re-read from LitePal rather than reusing userInfo, so the update
                    // targets whatever is stored at this moment.
                    if (PersonalAuthActivity.getUserInfo(PersonalAuthActivity.this) == null) {
                        //数据库是空的
                        PersonalAuthActivity.setUserInfo(PersonalAuthActivity.this, new UserInfoLitepal());
                        // With an empty table a new record is built from the server info and kept
                        // in userInfo.
                        PersonalAuthActivity.getUserInfo(PersonalAuthActivity.this).copyUserInfo(result.getData().getInfo());
                    } else {
                        // Otherwise the stored row takes the new values and is written back
                        // asynchronously by its base id; the empty onFinish means the affected row
                        // count is not checked.
                        PersonalAuthActivity.getUserInfo(PersonalAuthActivity.this).copyValue(result.getData().getInfo());
                        PersonalAuthActivity.getUserInfo(PersonalAuthActivity.this).updateAsync(PersonalAuthActivity.getUserInfo(PersonalAuthActivity.this).getBaseId()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {

                            }
                        });
                    }
                }
            }

            @Override
            public HttpUserResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // is_new goes as the integer 1, whereas updateSex sends its value as a string.
        params.put("is_new", 1);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(params)
                .setPost()
                .setPath("user/info")
                .setLifecycle(this)
                .build().execute(subscriber);

    }

    /**
     * 上传文件到对象存储
     *
     * @param config 配置信息
     * @param file   文件地址
     */
    public void uploadToOss(final HttpOSSResult.OSSConfig config, final File file) {

        // Any running request tagged with the storage host is cancelled before the new upload is
        // built.
        HttpRequest.cancelByTag(config.getHost());

        // Form fields for the storage post come from the server config; the object key joins dir
        // and savefile, so dir "avatar/" and savefile "a.jpg" give key "avatar/a.jpg".
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        params.put("key", config.getDir() + config.getSavefile());
        params.put("auto-orient", "0");
        Map<String, File> fileParams = new HashMap<>();
        fileParams.put("file", file);
        // Handles the storage response and, on success, shows the uploaded image in iv_txm.
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this) {

            @Override
            public void onSuccessView() {
                Activity activity = PersonalAuthActivity.this;
                if (activity != null && !activity.isFinishing()) {
                    hideLoading();
                    showToast("已取消上传");
                }
            }

            @Override
            public void showError(int code, String errorInfo) {
                hideLoading();
                Logger.error(config.getDir() + config.getSavefile() + ">上传失败");
                if (StringUtils.isEmpty(errorInfo)) {
                    showToast("上传失败");
                } else {
                    showToast(errorInfo);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                hideLoading();
                if (result != null && result.isSuccessfully()) {
                    //成功
                    Logger.error(config.getDir() + config.getSavefile() + ">上传失败");
                    showToast(StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage());
                    // url comes from curParams set below; if it is missing, the success toast
                    // still shows but no image is loaded.
                    String url = params != null && params.containsKey("url") ? params.get("url").toString() : "";
                    if (!StringUtils.isEmpty(url)) {
                        Activity activity = PersonalAuthActivity.this;
                        if (activity != null && !activity.isFinishing()) {
                            // The corner radius is 25dp converted to pixels for the current screen
                            // density.
                            int i = DisplayUtils.dpToPx(PersonalAuthActivity.this, 25f);
                            // The timestamp query makes every load a distinct URL, so Glide
                            // fetches the freshly uploaded image instead of a cached copy for the
                            // same address.
                            Glide.with(PersonalAuthActivity.this)
                                    .asBitmap()
                                    .load(url + "?" + AppUtils.getTimestamp())
                                    .transform(new RoundedCornerTransform(PersonalAuthActivity.this, i))
                                    .placeholder(R.drawable.ic_mine_avatar)
                                    .into(iv_txm);
                        }
                    }
                } else {
                    String tip = "上传失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tip = result.getMessage();
                    }
                    showToast(tip);
                }
            }


            // Left empty, so no upload progress is shown.
            @Override
            public void onProgress(File file, long progress, long total, float speed, int networkType, int frequency) {

            }

            // The storage response body is passed through as raw text without decoding.
            @Override
            public String parseData(String json) {
                return json;
            }
        };
        Map<String, Object> curParams = new HashMap<>();
        curParams.put("isUpload", true);
        // url is host + "/" + dir + savefile, e.g. host H, dir "avatar/" and savefile "a.jpg" give
        // H/avatar/a.jpg, matching the key sent in the form.
        curParams.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        subscriber.setParams(curParams);
        // Base URL and path are both the storage host, and upload sends the form fields and the
        // file together.
        new HttpRequest.Builder()
                .setBaseUrl(config.getHost())
                .setTag("")
                .addParams(params)
                .setFiles(fileParams)
                .setPath(config.getHost())
                .setLifecycle(this)
                .build().upload(subscriber);
    }

    /**
     * All three image views open the same dialog; whichever one is tapped, the uploaded result is
     * displayed in iv_txm.
     */
    @OnClick({R.id.activity_setting_ll_back, R.id.iv_txm, R.id.iv_ghm,R.id.iv_handheld})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_setting_ll_back:
                finish();
                break;
            case R.id.iv_txm:
            case R.id.iv_ghm:
            case R.id.iv_handheld:
                showImagePickerDialog();
                break;
        }
    }

    @Override
    public void initView() {
        tvTitle.setText("个人认证");
    }

    /**
     * Turns a gallery or camera result into a local file and passes it to uploadAvatar,
     * compressing it when compression yields a usable file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so photoPending and cameraUri keep
        // their values.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0x199) {
                //打开相册

                Uri uri = null;
                // A null intent is handled as a pending photo at AppUtils.photoFile when
                // photoPending is set; otherwise uri stays null and nothing is uploaded.
                if (data == null) {
                    //处理相片
                    if (AppUtils.photoPending != null) {

                        uri = Uri.fromFile(AppUtils.photoFile);
                        //直接在主线程获取path
                        String path = FileUtils2.getPathFromUri(this, uri);
                        // uri switches to the compressed file only when compression returns a path
                        // that exists; otherwise it keeps pointing at the original.
                        if (path != null && !path.trim().isEmpty()) {
                            File f = new File(path);
                            if (f.exists()) {
                                //开始压缩图片
                                String t = FileUtils2.compressImagePath(f.getAbsolutePath(), false);
                                if (t != null && !t.trim().isEmpty()) {
                                    f = new File(t);
                                    if (f.exists()) {
                                        uri = Uri.fromFile(f);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // If the data string cannot be resolved to an existing path, uri stays as
                    // parsed, and the scheme check below uploads it only when it is already a file
                    // uri.
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        uri = Uri.parse(dataString);
                        //直接在主线程获取path
                        String path = FileUtils2.getPathFromUri(this, uri);
                        if (path != null && !path.trim().isEmpty()) {
                            File f = new File(path);
                            if (f.exists()) {
                                //开始压缩图片
                                String t = FileUtils2.compressImagePath(f.getAbsolutePath(), false);
                                if (t != null && !t.trim().isEmpty()) {
                                    f = new File(t);
                                    if (f.exists()) {
                                        uri = Uri.fromFile(f);
                                    }
                                }
                            }
                        }
                    }
                }

                // File(URI) accepts only absolute file: URIs, so anything else is not uploaded.
                try {
                    if (uri != null && "file".equals(uri.getScheme())) {
                        uploadAvatar(new File(new URI(uri.toString())));
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // Cleared whatever the outcome, so a later null-intent result does not reuse this
                // photo.
                AppUtils.photoPending = null;
            } else if (requestCode == 0xa4) {
                //拍照获得
                File file;
                // Without a recorded camera uri there is no file to look for.
                if (AppUtils.cameraUri == null) {
                    return;
                }
                // Only the last path segment of cameraUri is kept and looked up in the app's
                // external Pictures directory, e.g. a path ending in /IMG_1.jpg is looked for as
                // IMG_1.jpg in that directory.
                file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), AppUtils.cameraUri.getPath().substring(AppUtils.cameraUri.getPath().lastIndexOf("/") + 1, AppUtils.cameraUri.getPath().length()));
                if (file.exists()) {   //如果file不存在,说明拍照失败.注意上面的file指定了存储目录为Environment.DIRECTORY_PICTURES
                    Uri uri = null;

                    //开始压缩图片
                    String t = FileUtils2.compressImagePath(file.getAbsolutePath(), false);
                    // If compression gives no usable file, the original photo is uploaded.
                    if (t != null && !t.trim().isEmpty() && new File(t).exists()) {
                        file = new File(t);
                    }
                    uri = Uri.fromFile(file);
                    try {
                        // Converting through the file uri yields a File for the same path that is
                        // passed on.
                        uploadAvatar(new File(new URI(uri.toString())));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // cameraUri is cleared once the photo was handed to uploadAvatar.
                    AppUtils.cameraUri = null;
                }
            }

        }

    }

    /**
     * PermissionHelper sees the result first so the listener from showImagePickerDialog runs, then
     * the platform handler is called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        PermissionHelper.handleRequestResult(
                this,
                requestCode,
                permissions,
                grantResults
        );
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }
}
