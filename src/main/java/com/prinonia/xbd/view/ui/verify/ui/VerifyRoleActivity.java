/*
 * Lets the user submit one of two verifications, a waybill number with a courier company or a
 * photo, chosen by the role field. initData reads an earlier result from the intent, picks the
 * starting role and may hide the switch row. refreshRoleView then fills the form and applies rules
 * based on each record's status. Album picks and camera shots return through onActivityResult, are
 * compressed by VerifyImageUtil and end up in rolePicturePath. Changing the waybill, company or
 * photo of an existing record resets the submit button, and submitAuth uploads multipart parts,
 * closing with RESULT_OK on success. The company list is fetched on start and cached in LitePal.
 */
package com.prinonia.xbd.view.ui.verify.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpPostExpressResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpVerifyInfoResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.litepal.PostExpressLitepal;
import com.prinonia.xbd.view.ui.verify.utils.DialogUtils;

import app.gson.CommonUtils;
import app.dialog.ExpressesListDialog;
import app.dialog.PhotoSourceDialog;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.util.media.ImageLoadUtil;
import app.util.media.VerifyImageUtil;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.util.AppUtils;
import app.util.PermissionHelper;
import core.common.android.util.UriFileUtils;
import app.task.TaskScheduler;

import okhttp3.MultipartBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * The bound fields are assigned, and later set to null, by VerifyRoleActivity_ViewBinding, so the
 * ids named here must match the ones that class looks up.
 */
public class VerifyRoleActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.ll_switch)
    public LinearLayout llSwitch;

    @BindView(R.id.cl_role_wm)
    public ShapeConstraintLayout clRoleWm;

    @BindView(R.id.iv_role)
    public AppCompatImageView ivRole;

    @BindView(R.id.ll_role_kd)
    public LinearLayout llRoleKd;
    @BindView(R.id.et_content)
    public EditText etContent;

    @BindView(R.id.tv_express)
    public TextView tvExpress;

    @BindView(R.id.tv_reason)
    public TextView tvReason;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;


    /**
     * 快递公司ID
     */
    private String expressId;
    /**
     * Company id of the loaded express record, or null when there is none; onExpressSelected
     * compares each new choice with it to decide whether to reset the submit button.
     */
    private String initialExpressId;//用于记录上一个快递公司ID

    /**
     * 外卖照片保存路径
     */
    private String rolePicturePath;

    /**
     * 认证信息
     */
    private HttpVerifyInfoResult verifyInfo;

    /**
     * 角色
     */
    private Role role;


    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_role;
    }

    @Override
    public void initData() {
        super.initData();

        // Null when the intent carries no earlier result; every later read of verifyInfo checks
        // for null, so the screen then works as a fresh, fully editable form.
        verifyInfo = (HttpVerifyInfoResult) getIntent().getSerializableExtra("INTENT_KEY_VERIFY_INFO");
        role = Role.KDY;
        boolean systemRefuse = false;
        // -1 means the record is missing, so a missing express or takeaway entry never matches the
        // status-1 checks below.
        int expressExamineStatus = -1;
        int takeawayExamineStatus = -1;
        if (verifyInfo != null) {
            // If either record has status 1, systemRefuse becomes true and the switch row is
            // hidden, so the user cannot toggle roles.
            if ((verifyInfo.getExpress() != null && 1 == verifyInfo.getExpress().getExamineStatus()) ||
                    (verifyInfo.getTakeaway() != null && 1 == verifyInfo.getTakeaway().getExamineStatus())) {
                systemRefuse = true;
            }
            if (null != verifyInfo.getExpress()) {
                expressExamineStatus = verifyInfo.getExpress().getExamineStatus();
            }
            if (null != verifyInfo.getTakeaway()) {
                takeawayExamineStatus = verifyInfo.getTakeaway().getExamineStatus();
            }
            // Express status 1 wins: if both records are 1 the role stays KDY; WMY is chosen only
            // when the takeaway record alone is 1, and every other case keeps the default KDY.
            if (1 == expressExamineStatus) {
                role = Role.KDY;
            } else if (1 == takeawayExamineStatus) {
                role = Role.WMY;
            }
        }
        llSwitch.setVisibility(systemRefuse ? View.GONE : View.VISIBLE);
        // Stays null when there is no express record, so in onExpressSelected any chosen id then
        // counts as different.
        initialExpressId = verifyInfo != null && verifyInfo.getExpress() != null ? verifyInfo.getExpress().getExpressId() : null;
        // With true, the stored waybill, company and photo are copied into the form before the
        // status rules are applied.
        refreshRoleView(true);
    }

    @Override
    public void initView() {
        super.initView();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is reset only when a stored waybill number exists and the text now
                // differs from it, for example stored "123" edited to "1234"; with no stored
                // number, edits never reset it.
                String initialWaybillNo = "";
                if (verifyInfo != null && verifyInfo.getExpress() != null) {
                    initialWaybillNo = verifyInfo.getExpress().getExpressWaybillNo();
                }
                String inputWaybillNo = s.toString();
                if (!TextUtils.isEmpty(initialWaybillNo) && !inputWaybillNo.equals(initialWaybillNo)) {
                    resetSubmitState();//只要快递单号修改了，则按钮重置为“重新提交”
                }
            }
        });
        // Runs each time the view is set up and refreshes the local company cache that the picker
        // dialog reads from.
        fetchExpressList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the form unchanged for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 102: //扫描拍照返回
                // Scanner result: the value is copied into the waybill field only if PhoneUtils
                // accepts it, and the cursor is moved to its end.
                String number = data.getStringExtra("smsNumber");
                if (!TextUtils.isEmpty(number) && PhoneUtils.isValidNumber(number)) {
                    etContent.setText(number);
                    etContent.setSelection(number.length());
                }
                break;
            case 164: //拍照返回
                // The camera output comes from the shared AppUtils.cameraUri, not from data; the
                // file is rebuilt from the last path segment inside the app's external Pictures
                // directory, so a path ending "/x.jpg" maps to that directory plus "x.jpg".
                Uri uri = AppUtils.cameraUri;
                if (uri == null) {
                    return;
                }
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1, uri.getPath().length()));//外部拍照文件
                if (file.exists()) {
                    // The capture is copied first and the original deleted right after, then
                    // compression runs on the copy via processImagePath, which passes
                    // removeOriginalFromOem as false.
                    String result = VerifyImageUtil.copyImageFile(this, file);
                    file.delete();
                    TaskScheduler.getInstance().post(() -> processImagePath(result));
                }
                break;
            case 409: //相册图片选择返回
                // Album pick: the URI is turned into a File and processed with
                // removeOriginalFromOem true; AppUtils.albumImage is cleared whether or not a file
                // was found.
                if (data != null) {
                    String url = data.getDataString();
                    if (!TextUtils.isEmpty(url)) {
                        File imageFile = UriFileUtils.uriToFile(Uri.parse(url));
                        if (imageFile != null) {
                            TaskScheduler.getInstance().post(() -> processImageFile(imageFile));
                        }
                    }
                }
                AppUtils.albumImage = null;
                break;
            default:
                break;
        }
    }

    /**
     * One handler serves all six click targets that VerifyRoleActivity_ViewBinding wires to it.
     */
    @OnClick({R.id.ll_back, R.id.ll_switch, R.id.iv_role, R.id.iv_scan, R.id.rl_express, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_switch:
                // The confirm text names the current and the target mode; confirming calls
                // toggleRole and cancelling does nothing.
                String tipRole = Role.KDY == role ? "快递员" : "外卖";
                String tagetRole = Role.KDY == role ? "外卖" : "快递员";
                DialogUtils.showConfirmDialog(this,
                        String.format("当前是%s模式，是否切换为%s模式", tipRole, tagetRole), "取消", "确认",
                        DialogUtils.DialogStyle.WHITE_BLUE_CENTER, this::toggleRole, null
                );
                break;
            case R.id.rl_express:
                // The company picker, the scanner and the photo picker ignore taps while tvSubmit
                // is disabled, so their fields cannot change then.
                if (!tvSubmit.isEnabled()) {
                    return;
                }
                ExpressesListDialog expressesListDialog = new ExpressesListDialog(this, expressId, false);
                expressesListDialog.setOnExpressesListener((subId, subName) ->
                        onExpressSelected(expressesListDialog, subId, subName));
                expressesListDialog.show();
                break;
            case R.id.iv_scan:
                if (!tvSubmit.isEnabled()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, PreviewSMSActivity.class);
                startActivityForResult(intent, 102);
                break;
            case R.id.iv_role:

                if (!tvSubmit.isEnabled()) {
                    return;
                }
                //弹窗选择照片来源
                showPermissionDialog();
                break;
            case R.id.tv_submit:
                // KDY needs a company and a non-empty waybill and submits type 2; WMY needs a
                // processed photo path and submits type 3. Each failed check shows a toast and
                // returns without a request.
                if (Role.KDY == role) {
                    if (TextUtils.isEmpty(expressId)) {
                        showToast("请选择快递公司");
                        return;
                    } else if (TextUtils.isEmpty(etContent.getText().toString())) {
                        showToast("请输入快递单号");
                        return;
                    }
                    //提交快递员认证
                    submitAuth(2);
                } else if (Role.WMY == role) {
                    if (TextUtils.isEmpty(rolePicturePath)) {
                        showToast("请上传外卖认证照片");
                        return;
                    }
                    //提交外卖员认证
                    submitAuth(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offers album or camera. Each choice first asks for its permission through PermissionHelper
     * with request code 1 and opens the picker only when granted; the picker's result comes back
     * as 409 or 164 in onActivityResult.
     */
    private void showPermissionDialog() {
        PhotoSourceDialog dialog = new PhotoSourceDialog(this);
        dialog.setListener(new PhotoSourceDialog.PhotoSourceListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onPhotoSelected() {
                dialog.dismiss();
                String content = "存储权限\n用于访问相册，上传认证材料照片以进行身份认证";
                PermissionHelper.requestPermissions(VerifyRoleActivity.this, content,
                        1,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onDenied() {
                                showToast("权限被拒绝！");
                            }

                            @Override
                            public void onGranted() {//成功回调
                                AppUtils.openAlbum(VerifyRoleActivity.this, 409);
                            }
                        });

            }

            @Override
            public void onCameraSelected() {
                dialog.dismiss();
                String content = "摄像头权限\n用于扫描快递面单，手动拍摄底单等";
                PermissionHelper.requestPermissions(VerifyRoleActivity.this, content,
                        1,
                        new String[]{Manifest.permission.CAMERA},
                        new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onDenied() {
                                showToast("权限被拒绝！");
                            }

                            @Override
                            public void onGranted() {//成功回调
                                AppUtils.openCamera(VerifyRoleActivity.this, 164, false);
                            }
                        });
            }
        });
        // Touches outside the dialog do not close it, so it is closed only through one of the
        // three listener callbacks.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 处理照片
     *
     * @param path 照片路径
     */
    public void processImage(@Nullable String path, boolean removeOriginalFromOem) {
        // A null or empty path is ignored; otherwise a loading dialog is shown, and onImageReady
        // hides it when compression reports back.
        if (!TextUtils.isEmpty(path)) {
            showLoading("图片处理...", false, false);
            VerifyImageUtil.compressImage(this, path, removeOriginalFromOem, picPath -> onImageReady(picPath));
        }
    }

    private void processImageFile(File imageFile) {
        // Album files are processed with removeOriginalFromOem true, while camera copies go
        // through processImagePath with false.
        processImage(imageFile.getPath(), true);
    }

    private void processImagePath(String path) {
        processImage(path, false);
    }

    private void toggleRole() {
        // Flips between KDY and WMY and reapplies the view rules only; stored values are not
        // copied in again, so the user's input stays.
        role = Role.KDY == role ? Role.WMY : Role.KDY;
        refreshRoleView(false);
    }

    private void onExpressSelected(ExpressesListDialog dialog, String subId, String subName) {
        dialog.dismiss();
        // A company different from the stored one resets the button only when an express record
        // exists. Picking the stored company again does not undo an earlier reset.
        if (!subId.equals(initialExpressId)) {
            if (verifyInfo != null && verifyInfo.getExpress() != null) {
                resetSubmitState();
            }
        }
        expressId = subId;
        tvExpress.setText(subName);
    }

    private void onImageReady(String picPath) {
        hideLoading();
        // An empty compression result keeps the previous rolePicturePath and preview.
        if (TextUtils.isEmpty(picPath)) {
            return;
        }
        rolePicturePath = picPath;//外卖照片路径
        // The preview appears 100 ms later through TaskScheduler; showRolePicture also resets the
        // button when a takeaway record exists.
        TaskScheduler.getInstance().postDelayed(() -> showRolePicture(picPath), 100L);
    }

    private void resetSubmitState() {
        // Sets the resubmit label, clears the selected state and hides the review reason;
        // tvSubmit's enabled state is left as it is.
        tvSubmit.setText("重新提交");
        tvSubmit.setSelected(false);
        tvReason.setVisibility(View.GONE);
    }

    private void saveExpressesLocally(List<PostExpress> array) {
        // Rebuilds the cached company table. Entries that are null, have an empty eid or carry one
        // fixed name are dropped; all old rows are then deleted before the rest are saved, so a
        // list where every entry is dropped leaves the table empty.
        List<PostExpressLitepal> expressDbs = new ArrayList<>();
        for (PostExpress item : array) {
            if (item != null && !StringUtils.isEmpty(item.getEid()) && !"小扁担".equals(item.getName())) {
                expressDbs.add(new PostExpressLitepal(item.getEid(), item.getName()));
            }
        }
        LitePal.deleteAll(PostExpressLitepal.class);
        if (!expressDbs.isEmpty()) {
            LitePal.saveAll(expressDbs);
        }
    }

    private void showRolePicture(String imagePath) {
        if (verifyInfo != null && verifyInfo.getTakeaway() != null) {
            resetSubmitState();//图片修改了，则按钮重置为“重新提交”
        }
        ImageLoadUtil.loadRoundedImage(this, ivRole, imagePath,
                R.drawable.bg_role_verify, 0);
    }

    /**
     * 显示外卖员照片
     *
     * @param takeaway 外卖员信息
     */
    private void showTakeawayPicture(HttpVerifyInfoResult.Takeaway takeaway) {
        // Loads the stored takeaway photo into ivRole and leaves the submit state alone, unlike
        // showRolePicture.
        ImageLoadUtil.loadRoundedImage(this, ivRole, takeaway.getTakeawayAuthPic(),
                R.drawable.bg_role_verify, 0);
    }

    /**
     * 刷新角色视图
     *
     * @param isFirst 是否首次加载，首次时填入已有认证信息
     */
    private void refreshRoleView(boolean isFirst) {
        // Stored values are copied in only on the first pass, so toggling roles later keeps what
        // the user typed or picked.
        if (isFirst) {
            if (verifyInfo != null && verifyInfo.getExpress() != null) {
                HttpVerifyInfoResult.Express express = verifyInfo.getExpress();
                etContent.setText(express.getExpressWaybillNo());
                tvExpress.setText(express.getExpressName());
                expressId = express.getExpressId();
            }
            if (verifyInfo != null && verifyInfo.getTakeaway() != null) {
                HttpVerifyInfoResult.Takeaway takeaway = verifyInfo.getTakeaway();
                // The photo load is delayed 100 ms through ivRole.postDelayed.
                ivRole.postDelayed(() -> showTakeawayPicture(takeaway), 100L);
            }
        }

        // For each role, the matching record's status sets the button through applySubmitStatus.
        // Status 0 locks the input, 1 unlocks it, and 2 unlocks it and shows the examine reason;
        // any other status changes only the button. A missing record is passed as -1 and the input
        // stays open.
        if (Role.KDY == role) {
            tvTitle.setText("快递员认证");
            clRoleWm.setVisibility(View.GONE);
            llRoleKd.setVisibility(View.VISIBLE);
            if (verifyInfo != null && verifyInfo.getExpress() != null) {
                HttpVerifyInfoResult.Express express = verifyInfo.getExpress();
                VerifyImageUtil.applySubmitStatus(express.getExamineStatus(), tvSubmit);
                if (0 == express.getExamineStatus()) {
                    etContent.setEnabled(false);
                    tvReason.setVisibility(View.GONE);
                } else if (1 == express.getExamineStatus()) {
                    etContent.setEnabled(true);
                    tvReason.setVisibility(View.GONE);
                } else if (2 == express.getExamineStatus()) {
                    etContent.setEnabled(true);
                    tvReason.setVisibility(View.VISIBLE);
                    tvReason.setText(express.getExamineReason());
                }
            } else {
                VerifyImageUtil.applySubmitStatus(-1, tvSubmit);
                etContent.setEnabled(true);
                tvReason.setVisibility(View.GONE);
            }
        } else if (Role.WMY == role) {
            tvTitle.setText("外卖员认证");
            clRoleWm.setVisibility(View.VISIBLE);
            llRoleKd.setVisibility(View.GONE);
            if (verifyInfo != null && verifyInfo.getTakeaway() != null) {
                HttpVerifyInfoResult.Takeaway takeaway = verifyInfo.getTakeaway();
                VerifyImageUtil.applySubmitStatus(takeaway.getExamineStatus(), tvSubmit);
                if (0 == takeaway.getExamineStatus()) {
                    ivRole.setEnabled(false);
                    tvReason.setVisibility(View.GONE);
                } else if (1 == takeaway.getExamineStatus()) {
                    ivRole.setEnabled(true);
                    tvReason.setVisibility(View.GONE);
                } else if (2 == takeaway.getExamineStatus()) {
                    ivRole.setEnabled(true);
                    tvReason.setVisibility(View.VISIBLE);
                    tvReason.setText(takeaway.getExamineReason());
                }
            } else {
                VerifyImageUtil.applySubmitStatus(-1, tvSubmit);
                ivRole.setEnabled(true);
                tvReason.setVisibility(View.GONE);
            }
        }
    }

    public void fetchExpressList() {
        // Cancels any pending request with the same tag, so only the latest fetch of the list
        // delivers.
        HttpRequest.cancelByTag("express/index");

        HttpSubscriber<HttpPostExpressResult> subscriber = new HttpSubscriber<HttpPostExpressResult>(this) {
            @Override
            public HttpPostExpressResult parseData(String json) {
                HttpPostExpressResult result = null;
                // A blank body gives a null data object instead of going to Gson.
                if (!StringUtils.isEmpty(json)) {
                    result = CommonUtils.getGson().fromJson(json, new TypeToken<HttpPostExpressResult>() {
                    }.getType());
                }
                return result;
            }

            @Override
            public void onSuccessView() {
                isFinishing();
            }

            @Override
            public void showError(int code, String msg) {
            }

            @Override
            public void showResult(HttpResult<HttpPostExpressResult> result) {
                // Only a successful result with a non-null list updates the cache; a success with
                // no list leaves the old cache as it was.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        saveExpressesLocally(result.getData().getList());
                    }
                } else {
                    // A failure shows the server's message when there is one, otherwise a fixed
                    // retry prompt.
                    String errMsg = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "快递公司获取失败，请重新获取";
                    showToast(errMsg);
                }
            }
        };

        // A POST request tied to this activity's lifecycle through setLifecycle.
        HttpRequest request = new HttpRequest.Builder().setPost()
                .setBaseUrl("https://api.courier.example/api/mobile/").setTag("express/index")
                .setPath("express/index")
                .setLifecycle(this).build();
        request.execute(subscriber);
    }


    /**
     * 提交认证
     *
     * @param type 角色
     */
    public void submitAuth(int type) {
        // Cancels any pending upload with the same tag before building a new one, so repeated taps
        // do not stack requests.
        HttpRequest.cancelByTag("userAuth/set");

        List<MultipartBody.Part> part;
        // Type 2 sends the company id and the waybill, type 3 sends the photo path; any other
        // type, or a builder that returns null, ends here without a request.
        if (2 == type) {
            String waybillNo = etContent.getText().toString();
            part = VerifyImageUtil.buildExpressParts(expressId, waybillNo);
        } else if (3 == type) {
            part = VerifyImageUtil.buildTakeawayParts(rolePicturePath);
        } else {
            part = null;
        }
        if (part == null) {
            return;
        }

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(this) {
            @Override
            public String parseData(String json) {
                // The response body is passed on as raw text; showResult reads only the success
                // flag and the message.
                return json;
            }

            @Override
            public void onSuccessView() {
                if (!isFinishing()) {
                    hideLoading();
                }
            }

            @Override
            public void showError(int code, String msg) {
                hideLoading();
                // An empty message falls back to a default failure text.
                String errMsg = StringUtils.isEmpty(msg) ? "认证失败" : msg;
                showToast(errMsg);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                hideLoading();
                // On success the server message, or a default, is shown, RESULT_OK is set and the
                // screen closes; on failure a toast is shown and the form stays open for another
                // try.
                if (result != null && result.isSuccessfully()) {
                    String errMsg = StringUtils.isEmpty(result.getMessage()) ? "认证成功" : result.getMessage();
                    showToast(errMsg);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    String errMsg = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "认证失败";
                    showToast(errMsg);
                }
            }
        };

        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.courier.example/api/mobile/").setTag("userAuth/set")
                .setParts(part).setPath("userAuth/set")
                .setLifecycle(this).build();
        // uploadBatch sends the parts built above as a multipart upload to the userAuth/set path.
        request.uploadBatch(subscriber);

    }

    @Override
    public void onDestroy() {
        // Releases this activity's VerifyImageUtil resources before the base teardown runs.
        VerifyImageUtil.release(this);
        super.onDestroy();
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes results to PermissionHelper so that the grant and deny listeners registered in
        // showPermissionDialog fire.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * KDY shows the waybill-and-company form and WMY shows the photo form; role starts as KDY.
     */
    public enum Role {
        KDY, WMY
    }
}
