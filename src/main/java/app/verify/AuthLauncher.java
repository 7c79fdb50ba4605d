/*
 * Runs the client side of real-name verification, plus related media and permission steps. The two
 * fetch methods POST to the backend under a per-path tag, cancelling an earlier request with that
 * tag and showing a loading view. On a successful response they either open WebAuthActivity for a
 * result with the returned URL, or pass the returned sts to AuthFlow.launchAuth, in both cases
 * with the caller's request code. uploadVolcAuthToken posts a token the same way and hands the
 * response data to an UploadTokenCallback. The other static helpers start video capture or
 * picking, request permissions through PermissionHelper, read Serializable intent extras, and show
 * a dialog chosen by the stored account type.
 */
package app.verify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.auth.ui.WebAuthActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpVerifyH5InfoResult;
import com.prinonia.xbd.view.ui.post.bean.HttpVerifyUploadTokenResult;
import com.prinonia.xbd.view.ui.post.bean.HttpVerifyVolInfoResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.verify.ui.VerifyListActivity;
import com.prinonia.xbd.view.ui.verify.utils.DialogUtils;

import app.gson.CommonUtils;
import app.util.PermissionHelper;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;
import face.auth.AuthFlow;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

public class AuthLauncher {
    public static final String IMAGE_MIME_TYPE = "image/*";
    public static final String VIDEO_MIME_TYPE = "video/*";

    public static final int REQUEST_CODE_VIDEO_PICK = 451;
    public static final int REQUEST_CODE_WEB_AUTH = 400;
    public static final String EXTRA_HS_STS_DATA = "INTENT_KEY_HS_STS_DATA";
    public static final String EXTRA_AUTH_ERROR_CODE = "INTENT_KEY_AUTH_ERROR_CODE";
    public static final String EXTRA_AUTH_ERROR_MSG = "INTENT_KEY_AUTH_ERROR_MSG";
    public static final String EXTRA_AUTH_BYTE_TOKEN = "INTENT_KEY_AUTH_BYTE_TOKEN";

    /**
     * Thin public wrapper; nothing opens at all when the activity or the URL is unusable.
     */
    public static void openH5Auth(Activity activity, HttpVerifyH5InfoResult resultData, int requestCode) {
        startWebAuth(activity, resultData, requestCode);

    }
    /**
     * Same for the sts path: nothing starts when the data or its sts is null.
     */
    public static void openVolcAuth(Activity activity, HttpVerifyVolInfoResult resultData, int requestCode) {
        startVolcAuth(activity, resultData, requestCode);

    }

    @Nullable
    public static <T extends Serializable> T getSerializable(
            @NonNull Intent intent,
            @NonNull String key,
            @NonNull Class<T> clazz) {
        // The cast is unchecked: clazz only fixes T, so an extra of another type fails with a
        // ClassCastException where the caller uses the result, not inside this method.
        return (T) readSerializableExtra(intent, key);
    }

    @NonNull
    public static <T extends Serializable> T getSerializableOrDefault(
            @NonNull Intent intent,
            @NonNull String key,
            @NonNull Class<T> clazz,
            @NonNull T defaultValue) {
        T value = getSerializable(intent, key, clazz);
        // Falls back to defaultValue when the key is absent or holds null.
        return value != null ? value : defaultValue;
    }

    @Nullable
    private static Serializable readSerializableExtra(
            @NonNull Intent intent,
            @NonNull String key) {
        return intent.getSerializableExtra(key);
    }

    private static void fetchH5AuthUrl(@NonNull BaseActivity activity,int requestCode) {
        // Shares its tag with setTag below, so it targets an earlier request for this same path.
        HttpRequest.cancelByTag("userAuth/getH5AuthUrl");
        activity.showLoading("加载中...", false, false);
        HttpSubscriber<HttpVerifyH5InfoResult> callback = new HttpSubscriber<HttpVerifyH5InfoResult>(activity) {
            @Override
            public void onSuccessView() {
                // onSuccessView and showError leave the UI alone once the activity is finishing,
                // so no toast or hideLoading reaches a closing screen.
                if (!activity.isFinishing()) {
                    activity.hideLoading();
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (activity.isFinishing()) return;
                activity.showToast(msg);
                activity.hideLoading();
            }

            @Override
            public void showResult(HttpResult<HttpVerifyH5InfoResult> result) {
                // A missing or unsuccessful response shows the server message, or the fixed
                // fallback text when that message is empty; hideLoading then runs in both
                // branches.
                if (result != null && result.isSuccessfully()) {
                    // This can still open nothing if getData() is null or has no URL, and in that
                    // case no message is shown.
                    openH5Auth(activity, result.getData(), requestCode);
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取认证信息失败";
                    activity.showToast(message);
                }
                activity.hideLoading();
            }

            @Override
            public HttpVerifyH5InfoResult parseData(String result) {
                // An empty body yields null data instead of reaching Gson; otherwise the TypeToken
                // gives the lenient Gson the full target type.
                if (StringUtils.isEmpty(result)) {
                    return null;
                }
                Type type = new TypeToken<HttpVerifyH5InfoResult>() {}.getType();
                return CommonUtils.getLenientGson().fromJson(result, type);
            }
        };
        // No parameters; the same empty map goes to both the subscriber and the request.
        HashMap<String, Object> params = new HashMap<>();
        callback.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://backend.example/api/mobile/")
                .setTag("userAuth/getH5AuthUrl")
                .addParams(params)
                .setPost()
                .setPath("userAuth/getH5AuthUrl")
                .setLifecycle(activity)
                .build()
                .execute(callback);
    }



    /**
     * Alias of getSerializable, with the same unchecked cast.
     */
    public static <T extends Serializable> T getSerializableExtra(Intent intent, String key, Class<T> clazz) {
        return getSerializable(intent, key, clazz);
    }

    public static void recordVideo(Activity activity, boolean backCamera, int requestCode) {
        startVideoCapture(activity, backCamera, requestCode);
    }

    public static void startVideoCapture(Activity activity, boolean backCamera, int requestCode) {
        // A null activity is ignored, and any exception while building or starting the intent,
        // such as no app handling video capture, is printed and swallowed, so no result ever
        // arrives for requestCode.
        if (null == activity) return;
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // In MediaStore, quality 1 asks for high-quality video and 0 for low.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The facing extra is added only when backCamera is false; with true the intent
            // carries no facing preference.
            if (!backCamera) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1); // 1代表前置摄像头进行拍摄
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showRealNameDialog(Activity activity, String message) {
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // With no SettingLitepal row the account type defaults to 1. That is the only value that
        // offers a button leading to VerifyListActivity; every other type gets a single
        // acknowledge button with no action.
        int accountType = settingLitepal != null ? settingLitepal.getAccountType() : 1;
        boolean instElectronic = accountType == 1;
        if (instElectronic) {
            DialogUtils.showConfirmDialog(activity, message,
                    "稍后实名", "去实名", DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                    () -> {
                        activity.startActivity(new Intent(activity, VerifyListActivity.class));
                    }, null);
        } else {
            DialogUtils.showConfirmDialog(activity, message,
                    null, "我知道了", DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                    null, null);
        }
    }

    public static void requestStoragePermission(BaseActivity activity,PermissionHelper.PermissionGrantListener permissionGrantListener){
        // Asks for READ_EXTERNAL_STORAGE with the rationale text and code 2. A grant reaches the
        // caller's listener only if it is non-null, while a denial shows a toast and never reaches
        // the caller.
        PermissionHelper.requestPermissions(activity,
                "存储权限\n用于访问相册，上传认证材料照片以进行身份认证",
                2, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHelper.PermissionGrantListener() {
                    @Override
                    public void onGranted() {
                        if (permissionGrantListener != null) {
                            permissionGrantListener.onGranted();
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.makeCustomToast(activity, "权限被拒绝！", Toast.LENGTH_SHORT, null, false).show();
                    }
                });
    }


    public static void requestCameraPermission(BaseActivity activity,PermissionHelper.PermissionGrantListener permissionGrantListener){
        // Same pattern for CAMERA with code 1, except that the denial toast goes through
        // activity.showToast.
        PermissionHelper.requestPermissions(activity,
                "摄像头权限\n用于扫描快递面单，手动拍摄底单等",
                1, new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionGrantListener() {
                    @Override
                    public void onGranted() {
                        if (permissionGrantListener != null) {
                            permissionGrantListener.onGranted();
                        }
                    }

                    @Override
                    public void onDenied() {
                        activity.showToast("权限被拒绝！");
                    }
                });
    }



    public static void pickVideo(Activity activity, int requestCode) {
        if (null == activity) return;
        // Opens a picker over external video media limited to VIDEO_MIME_TYPE; the chosen item
        // comes back to onActivityResult under requestCode, and a null activity is ignored.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_MIME_TYPE);
        activity.startActivityForResult(intent, requestCode);
    }



    private static void startWebAuth(Activity activity, HttpVerifyH5InfoResult resultData, int requestCode) {
        // Returns silently when the activity is null or finishing, the data is null, or the URL is
        // null or empty, so neither a screen nor a message appears.
        if (activity == null || activity.isFinishing() || resultData == null || TextUtils.isEmpty(resultData.getUrl())) {
            return;
        }
        Intent intent = new Intent(activity, WebAuthActivity.class);
        // The page URL travels as the "url" extra of the explicit WebAuthActivity intent.
        intent.putExtra("url", resultData.getUrl());
        activity.startActivityForResult(intent, requestCode);
    }


    private static void startVolcAuth(Activity activity, HttpVerifyVolInfoResult resultData, int requestCode) {
        if (activity == null || activity.isFinishing() || resultData == null || resultData.getSts() == null) {
            return;
        }

        // Only a null sts blocks the launch; the isNeedIdPic flag and requestCode are passed to
        // AuthFlow.launchAuth as given.
        AuthFlow.launchAuth(activity, resultData.isNeedIdPic(), resultData.getSts(), requestCode);
    }


    /**
     * 显示实名认证开始前的提示弹框；
     */
    public static void showRealNameNotice(@NonNull BaseActivity activity,int requestCode, boolean h5) {
        //首先弹框显示通知
        DialogUtils.showReminderDialog(activity, "重要提醒",
                "    本人自愿实名认证，并保证实名认证后不会将账号出租、出借、转让他人使用，若出现发送虚假、违规、诈骗等违法信息，本人自愿承担法律责任。 ", null, "我已知晓", DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                () -> {
                    //确认后：后台强制H5时获取H5认证地址并打开认证页面，否则获取火山认证参数走人脸核身
                    if (h5) fetchH5AuthUrl(activity,requestCode); else fetchVolcAuthConfig(activity,requestCode);

                }, null, false, activity.getResources().getColor(R.color.red_F31804));

    }

    /**
     * 调用火山认证接口，获取参数
     */
    public static void fetchVolcAuthConfig(@NonNull BaseActivity activity,int requestCode) {
        // Same request pattern as fetchH5AuthUrl under its own tag, except that the body carries
        // return_type 1 and a success calls openVolcAuth.
        HttpRequest.cancelByTag("userAuth/newVolcAuthConfig");
        activity.showLoading("加载中...", false, false);
        HttpSubscriber<HttpVerifyVolInfoResult> callback = new HttpSubscriber<HttpVerifyVolInfoResult>(activity) {
            @Override
            public void onSuccessView() {
                if (!activity.isFinishing()) {
                    activity.hideLoading();
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (activity.isFinishing()) return;
                activity.showToast(msg);
                activity.hideLoading();
            }

            @Override
            public void showResult(HttpResult<HttpVerifyVolInfoResult> result) {
                if (result != null && result.isSuccessfully()) {
                    // openVolcAuth opens nothing when getData() or its sts is null, and no message
                    // is shown then.
                    openVolcAuth(activity, result.getData(),  requestCode);
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取认证信息失败";
                    activity.showToast(message);
                }
                activity.hideLoading();
            }

            @Override
            public HttpVerifyVolInfoResult parseData(String result) {
                if (StringUtils.isEmpty(result)) {
                    return null;
                }
                Type type = new TypeToken<HttpVerifyVolInfoResult>() {}.getType();
                return CommonUtils.getLenientGson().fromJson(result, type);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("return_type", 1);
        callback.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://backend.example/api/mobile/")
                .setTag("userAuth/newVolcAuthConfig")
                .addParams(params)
                .setPost()
                .setPath("userAuth/newVolcAuthConfig")
                .setLifecycle(activity)
                .build()
                .execute(callback);
    }




    /**
     * 火山认证token上传成功后的回调
     */
    public interface UploadTokenCallback{
        /**
         * Called only after a successful upload response, with result.getData() passed through
         * unchanged.
         */
        void onUploadToken(HttpVerifyUploadTokenResult resultData);
    }
    /**
     * Posts byted_token under its own tag, with the same loading and error handling as the fetch
     * methods; callback may be null.
     */
    public static void uploadVolcAuthToken(@NonNull BaseActivity activity,@NonNull String byted_token,UploadTokenCallback callback) {
        HttpRequest.cancelByTag("userAuth/uploadVolcAuthToken");
        activity.showLoading("加载中...", false, false);
        HttpSubscriber<HttpVerifyUploadTokenResult> subscriber = new HttpSubscriber<HttpVerifyUploadTokenResult>(activity) {
            @Override
            public void onSuccessView() {
                if (!activity.isFinishing()) {
                    activity.hideLoading();
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (activity.isFinishing()) return;
                activity.showToast(msg);
                activity.hideLoading();
            }

            @Override
            public void showResult(HttpResult<HttpVerifyUploadTokenResult> result) {
                if (result != null && result.isSuccessfully()) {
                    // With a null callback a successful result is discarded, though hideLoading
                    // still runs below.
                    if(callback!=null){
                        callback.onUploadToken(result.getData());
                    }
                } else {
                    // A failure shows the same fallback text as the fetch methods when the server
                    // gives no message.
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取认证信息失败";
                    activity.showToast(message);
                }
                activity.hideLoading();
            }

            @Override
            public HttpVerifyUploadTokenResult parseData(String result) {
                if (StringUtils.isEmpty(result)) {
                    return null;
                }
                Type type = new TypeToken<HttpVerifyUploadTokenResult>() {}.getType();
                return CommonUtils.getLenientGson().fromJson(result, type);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("byted_token", byted_token);
        subscriber.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://backend.example/api/mobile/")
                .setTag("userAuth/uploadVolcAuthToken")
                .addParams(params)
                .setPost()
                .setPath("userAuth/uploadVolcAuthToken")
                .setLifecycle(activity)
                .build()
                .execute(subscriber);
    }

}
