/*
 * Runs the identity verification screen, which has three photo slots, a submit button and a
 * review-reason text. initData reads an optional prior verification record from the intent. It
 * draws that record's remote images, sets the button and reason from the examine status, and
 * decides whether all three photos are mandatory. A tap on a slot leads through a permission
 * request to a picker or camera. onActivityResult receives the result and sends it through
 * VerifyImageUtil.uploadImage, and the resulting local path lands in one of the three path fields
 * before being drawn. onSubmitClicked validates those fields, and submitAuth uploads them as
 * multipart parts. onDestroy clears the verify cache.
 */
package com.prinonia.xbd.view.ui.verify.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpVerifyInfoResult;

import app.dialog.PhotoSourceDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.util.AppUtils;
import app.util.PermissionHelper;
import app.util.media.ImageLoadUtil;
import app.util.media.VerifyImageUtil;

import com.blankj.utilcode.util.UriUtils;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * View fields are public because VerifyIdentityActivity_ViewBinding assigns them and nulls them
 * again on unbind.
 */
public class VerifyIdentityActivity extends BaseActivity {


    @BindView(R.id.iv_id_back)
    public ImageView ivIdBack;
    @BindView(R.id.iv_id_front)
    public ImageView ivIdFront;
    @BindView(R.id.iv_id_holding)
    public ImageView ivIdHolding;
    @BindView(R.id.tv_reason)
    public TextView tvReason;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;


    /**
     * Local paths of newly processed photos. Empty or null means no new photo for that slot, and
     * onSubmitClicked checks exactly this.
     */
    private String idBackPath;
    private String idFrontPath;
    private String idHoldingPath;

    /**
     * True when there is no prior record, or when the record holds none of the three image URLs.
     * In that case all three new photos are mandatory. It defaults to false, so a record with any
     * image allows a partial resubmission.
     */
    private boolean imagesRequired;

    /**
     * Passed unchanged to VerifyImageUtil.buildRealNameParts together with the three paths.
     */
    private String name;
    private String idNumber;

    /**
     * Prior record from the intent. When it is null, applyVerifyInfo is skipped and imagesRequired
     * becomes true.
     */
    private HttpVerifyInfoResult verifyInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_identity;
    }

    @Override
    public void initData() {
        super.initData();

        // getSerializableExtra returns null when the key is absent, which is why every later use
        // checks for null.
        verifyInfo  = (HttpVerifyInfoResult) getIntent().getSerializableExtra("INTENT_KEY_VERIFY_INFO");
        if (verifyInfo != null) {
            applyVerifyInfo();  // 1) 数据回填 + 状态处理
        }
        // 决定是否“必填三张”
        if(verifyInfo!=null&&verifyInfo.getRealName()!=null){
            HttpVerifyInfoResult.Identity realName = verifyInfo.getRealName();
            boolean allEmpty = TextUtils.isEmpty(realName.getIdAvatarPic())
                    && TextUtils.isEmpty(realName.getIdNationPic())
                    && TextUtils.isEmpty(realName.getHoldIdPic());
            if (allEmpty) {
                imagesRequired = true;
            }
        }else{
            imagesRequired = true;
        }
        bindListeners();
    }

    /**
     * 把初次进来的 verifyInfo 回填到 UI，并根据状态切换按钮与文案。
     */
    private void applyVerifyInfo() {
        // 1) 渲染三张图
        if (verifyInfo != null && verifyInfo.getRealName() != null) {
            // Each remote image is loaded only when its URL is non-empty, posted 100 ms later on
            // its own view.
            HttpVerifyInfoResult.Identity id = verifyInfo.getRealName();

            if (!TextUtils.isEmpty(id.getIdAvatarPic())) {
                ivIdBack.postDelayed(() -> loadRemoteBackImage(id), 100);
            }
            if (!TextUtils.isEmpty(id.getIdNationPic())) {
                ivIdFront.postDelayed(() -> loadRemoteFrontImage(id), 100);
            }
            if (!TextUtils.isEmpty(id.getHoldIdPic())) {
                ivIdHolding.postDelayed(() -> loadRemoteHoldingImage(id), 100);
            }
        }

        // 2) 状态处理（按钮文案、是否显示原因）
        if (verifyInfo != null && verifyInfo.getRealName() != null) {
            HttpVerifyInfoResult.Identity id = verifyInfo.getRealName();
            // Status 0 and 1 hide the reason and 2 shows examineReason. Any other value leaves
            // tvReason as it was, while the button text still comes from setStatusButton.
            int st = id.getExamineStatus();

            // 统一设置按钮文案
            VerifyImageUtil.setStatusButton(st, tvSubmit);

            // 原因区域按状态显示
            if (st == 0) {
                tvReason.setVisibility(View.GONE);
            } else if (st == 1) {
                tvReason.setVisibility(View.GONE);
            } else if (st == 2) {
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(id.getExamineReason());
            }
        } else {
            // -1 marks the no-record case for setStatusButton.
            VerifyImageUtil.setStatusButton(-1, tvSubmit);
            tvReason.setVisibility(View.GONE);
        }
    }


    private void bindListeners() {
    }

    /**
     * Called from the permission callbacks in onClick with false for the iv_id_back slot and true
     * for iv_id_front.
     */
    public static void openImagePicker(VerifyIdentityActivity activity, boolean front) {
        activity.onImagePicked(front);
    }


    /**
     * With a prior record, a new holding photo switches the button to the resubmit text and hides
     * the reason before the local image is drawn.
     */
    private void showHoldingImage(@NonNull String src) {
        if (verifyInfo != null && verifyInfo.getRealName() != null) {
            resetSubmitButton();
        }

        ImageLoadUtil.loadRoundedImage(this, ivIdHolding, src, R.drawable.bg_id_holding, 0);
    }

    public void submitAuth(int type) {
        // Cancelling by the same tag first means a repeated tap does not leave an earlier upload
        // with this tag pending.
        HttpRequest.cancelByTag("userAuth/set");
        List<MultipartBody.Part> partList = null;
        // Only type 1 builds parts. Any other type, or a null return from buildRealNameParts,
        // returns here without a request.
        if (type == 1) {
            partList = VerifyImageUtil.buildRealNameParts(name, idNumber, idBackPath, idFrontPath, idHoldingPath);
        }
        if (partList == null) return;

        // parseData passes the raw string through. On isSuccessfully, showResult shows the server
        // message or a fallback, sets RESULT_OK and finishes, so the caller can react to the
        // result.
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(this) {
            @Override
            public String parseData(String data) {
                return data;
            }

            @Override
            public void showResult(HttpResult<String> result) {
                dismissLoading();
                if (result != null && result.isSuccessfully()) {
                    showToast(StringUtils.isEmpty(result.getMessage()) ? "认证成功" : result.getMessage());
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // The fallback text is used when the result is null or its message is empty.
                    showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "认证失败");
                }
            }

            @Override
            public void showError(int code, String error) {
                dismissLoading();
                if (StringUtils.isEmpty(error)) showToast("认证失败");
                else showToast(error);
            }

            @Override
            public void onSuccessView() {
                // Skipped while finishing, since the success path of showResult already dismisses
                // the dialog and closes the screen.
                if (!isFinishing()) dismissLoading();
            }
        };

        // Tag and path share the value "userAuth/set", so cancelByTag at the top of this method
        // matches this request.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setTag("userAuth/set")
                .setParts(partList)
                .setPath("userAuth/set")
                .setLifecycle(this)
                .build()
                .uploadBatch(subscriber);
    }

    /**
     * isFront true draws into ivIdFront and false into ivIdBack, each with its own placeholder
     * drawable.
     */
    private void showIdImage(boolean isFront, @NonNull String src) {
        if (verifyInfo != null && verifyInfo.getRealName() != null) {
            resetSubmitButton();
        }

        if (isFront) {
            ImageLoadUtil.loadRoundedImage(this, ivIdFront, src, R.drawable.bg_id_front, 0);
        } else {
            ImageLoadUtil.loadRoundedImage(this, ivIdBack, src, R.drawable.bg_id_back, 0);
        }
    }

    /**
     * Album files go to processImage with fromAlbum true, and camera paths with false.
     */
    private void handleAlbumFile(@NonNull File file) {
        processImage(file.getPath(), true);
    }

    private void handleCameraPath(String path) {
        processImage(path, false);
    }



    /**
     * Dismisses the loading dialog before the empty check, so the dialog closes even when
     * processing produced no path.
     */
    private void onHoldingImageReady(@Nullable String path) {                // 关闭等待框
        dismissLoading();
        if (TextUtils.isEmpty(path)) return;
        idHoldingPath = path;                                                // 手持照路径赋值

        // The field is set before the 100 ms delayed draw, so a submit in between already sees the
        // new path.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            showHoldingImage(path);                                          // 渲染手持照
        }, 100);
    }


    // 复制 + 压缩
    private void copyToCacheAndCompress(String srcBase64, boolean isFront) {
        // Writes the Base64 data to a newly named file in the "verify" folder, then hands that
        // file to compressImage.
        String cachePath = VerifyImageUtil.buildFilePath(this, "verify", VerifyImageUtil.generateFileName());
        VerifyImageUtil.saveBase64Image(srcBase64, cachePath);               // 写出缓存文件
        compressImage(isFront, cachePath);
    }

    // 图片处理完成回调
    private void onIdImageProcessed(boolean isFront, @Nullable String path) {
        dismissLoading();
        if (TextUtils.isEmpty(path)) return;

        // true stores into idFrontPath and false into idBackPath, matching the view showIdImage
        // picks.
        if (isFront) idFrontPath = path; else idBackPath = path;

        ThreadUtils.runOnUiThreadDelayed(() -> {
            showIdImage(isFront, path);
        }, 100);
    }

    /** 远程预览：背面 */
    private void loadRemoteBackImage(@NonNull HttpVerifyInfoResult.Identity id) {
        ImageLoadUtil.loadRoundedImage(this, ivIdBack,
                id.getIdAvatarPic(), R.drawable.bg_id_back, 0);
    }

    /** 远程预览：正面（国徽面） */
    private void loadRemoteFrontImage(@NonNull HttpVerifyInfoResult.Identity id) {
        ImageLoadUtil.loadRoundedImage(this, ivIdFront,
                id.getIdNationPic(), R.drawable.bg_id_front, 0);
    }

    /** 远程预览：手持证件 */
    private void loadRemoteHoldingImage(@NonNull HttpVerifyInfoResult.Identity id) {
        ImageLoadUtil.loadRoundedImage(this, ivIdHolding,
                id.getHoldIdPic(), R.drawable.bg_id_holding, 0);
    }

    /** 弹框选择来源：拍照 / 相册 */
    private void showPhotoSourceDialog() {
        // Each choice dismisses the dialog before requesting its single permission. The album uses
        // request code 409 and the camera 164, the two cases onActivityResult switches on.
        PhotoSourceDialog dialog = new PhotoSourceDialog(this);
        dialog.setListener(new PhotoSourceDialog.PhotoSourceListener() {
            @Override
            public void onPhotoSelected() {
                dialog.dismiss();
                PermissionHelper.request(
                        VerifyIdentityActivity.this,
                        "存储权限\n用于访问相册，上传认证材料照片以进行身份认证",
                        1,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onDenied() {
                                ToastUtils.create(
                                        VerifyIdentityActivity.this,
                                        "权限被拒绝！",
                                        Toast.LENGTH_SHORT,
                                        null,
                                        false
                                ).show();
                            }
                            @Override
                            public void onGranted() {
                                AppUtils.openAlbum(VerifyIdentityActivity.this, 409);
                            }
                        }
                );
            }

            @Override
            public void onCameraSelected() {
                dialog.dismiss();
                PermissionHelper.request(
                        VerifyIdentityActivity.this,
                        "摄像头权限\n用于扫描快递面单，手动拍摄底单等",
                        1,
                        new String[]{Manifest.permission.CAMERA},
                        new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onDenied() {
                                showToast("权限被拒绝！");
                            }
                            @Override
                            public void onGranted() {
                                AppUtils.openCamera(VerifyIdentityActivity.this, 164, false);
                            }
                        }
                );
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        // Touching outside does not close the dialog, so only the three listener callbacks dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** 选择新图片后重置按钮 & 隐藏原因 */
    private void resetSubmitButton() {
        // Also clears the selected state, so any styling tied to it is dropped.
        tvSubmit.setText("重新提交");
        tvSubmit.setSelected(false);
        tvReason.setVisibility(View.GONE);
    }

    public void processImage(@Nullable String base64OrPath, boolean fromAlbum) {
        // Empty input returns before the loading dialog appears, so no dialog is left open.
        if (TextUtils.isEmpty(base64OrPath)) return;
        showLoading("图片处理...", false, false);

        // The callback routes the processed path to onHoldingImageReady, whichever source it came
        // from.
        VerifyImageUtil.uploadImage(this, base64OrPath, fromAlbum, path -> {
            onHoldingImageReady(path);
        });
    }


    private void handleImageResult(boolean isFront, @Nullable String path) {
        if (TextUtils.isEmpty(path)) return;
        runOnUiThread(() -> copyToCacheAndCompress(path, isFront));
    }


    // 压缩图片
    private void compressImage(boolean isFront, String src) {
        // Shows the loading dialog that onIdImageProcessed later dismisses. The cache file is
        // processed as a non-album source.
        showLoading("图片处理...", false, false);
        VerifyImageUtil.uploadImage(this, src, false, path -> {
                    onIdImageProcessed(isFront, path);
                }
        );
    }


    /**
     * Checks run in slot order, so the toast names the first missing photo. When images are not
     * required, at least one new path is still needed. For example, a record with all three URLs
     * plus only a new holding photo passes both stages and submits.
     */
    private void onSubmitClicked() {
        if (imagesRequired && TextUtils.isEmpty(idBackPath)) {
            showToast("请选择上传身份证头像面");
            return;
        }
        if (imagesRequired && TextUtils.isEmpty(idFrontPath)) {
            showToast("请选择上传身份证国徽面");
            return;
        }
        if (imagesRequired && TextUtils.isEmpty(idHoldingPath)) {
            showToast("请选择上传手持身份证照片");
            return;
        }
        // 三张都为空则不提交
        if (TextUtils.isEmpty(idBackPath) && TextUtils.isEmpty(idFrontPath) && TextUtils.isEmpty(idHoldingPath)) {
            showToast("请选择至少上传一张新照片");
            return;
        }
        // 开始提交
        submitAuth(1);
    }

    /**
     * The image slots ignore taps while tvSubmit is disabled. The two ID slots ask for camera and
     * storage together, while the holding slot opens the source dialog, which asks for one
     * permission per choice.
     */
    @OnClick({R.id.ll_back, R.id.iv_id_back, R.id.iv_id_front, R.id.iv_id_holding, R.id.tv_submit})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            //返回
            finish();
        }else if (id == R.id.iv_id_back) {
            //弹出头像
            if(!tvSubmit.isEnabled()) return;
            PermissionHelper.request(
                    VerifyIdentityActivity.this,
                    "摄像头权限\n用于扫描快递面单，手动拍摄底单等\n存储权限\n用于访问相册，上传认证材料照片以进行身份认证",
                    1,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    new PermissionHelper.PermissionGrantListener() {
                        @Override
                        public void onDenied() {
                            showToast("权限被拒绝！");
                        }
                        @Override
                        public void onGranted() {
                            openImagePicker(VerifyIdentityActivity.this, false); // 头像面
                        }
                    }
            );
        } else if (id == R.id.iv_id_front) {
            //弹出国徽
            if(!tvSubmit.isEnabled()) return;
            PermissionHelper.request(
                    VerifyIdentityActivity.this,
                    "摄像头权限\n用于扫描快递面单，手动拍摄底单等\n存储权限\n用于访问相册，上传认证材料照片以进行身份认证",
                    1,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    new PermissionHelper.PermissionGrantListener() {
                        @Override
                        public void onDenied() {
                            showToast("权限被拒绝！");
                        }
                        @Override
                        public void onGranted() {
                            openImagePicker(VerifyIdentityActivity.this, true); // 国徽面
                        }
                    }
            );
        } else if (id == R.id.iv_id_holding) {
            //弹出手持证件照片
            if(!tvSubmit.isEnabled()) return;
            showPhotoSourceDialog();
        } else if (id == R.id.tv_submit) {
            //提交实名审核
            onSubmitClicked();
        }
    }

    private void onImagePicked(boolean isFront) {
    }

    @Override
    public void onDestroy() {
        // Clearing the verify directory removes the processed photo files that the path fields
        // point to.
        VerifyImageUtil.clearVerifyDir(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 164: {
                // 拍照回调
                if (AppUtils.cameraImageUri == null) {
                    return;
                }

                File outFile = new File(
                        getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        AppUtils.cameraImageUri.getPath().substring(
                                AppUtils.cameraImageUri.getPath().lastIndexOf("/") + 1,
                                AppUtils.cameraImageUri.getPath().length()
                        )
                );

                // A missing file returns silently without showing any message.
                if (!outFile.exists()) {
                    return;
                }

                // 将结果拷贝到目标目录并进行图片处理
                String path = VerifyImageUtil.copyToVerifyDir(this, outFile);

                // The original is deleted after the copy, leaving only the file in the verify
                // directory.
                outFile.delete();

                ThreadUtils.runOnUiThread(() -> {
                    handleCameraPath(path);
                });
                break;
            }

            case 409: {
                // The data string is parsed to a Uri and converted with UriUtils.uri2File. Empty
                // data or a null file ends the case without processing.
                if (data != null) {
                    String dataStr = data.getDataString();
                    if (!TextUtils.isEmpty(dataStr)) {
                        File gallery = UriUtils.uri2File(Uri.parse(dataStr));
                        if (gallery != null) {
                            ThreadUtils.runOnUiThread(() -> {
                                handleAlbumFile(gallery);
                            });
                        }
                    }
                }

                // albumImageUri is cleared whether or not a file was obtained.
                AppUtils.albumImageUri = null;
                break;
            }

            default:
                break;
        }
    }


    @Override
    public void initView() {
        super.initView();



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionHelper so it can answer the listener passed to
        // PermissionHelper.request.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
