package face.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.prinonia.xbd.auth.ui.AuthInputActivity;
import com.prinonia.xbd.auth.ui.AuthResultActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpVerifyVolInfoResult;

import app.verify.auth.face.callback.AuthCallback;
import facecheck.FaceCheck;

/**
 * The face-verification (real-name) flow: launchAuth opens the ID input screen with the STS
 * credentials, setStsCredentials runs the face check and openResultActivity shows the outcome.
 * The face check is the identity vendor's service, handed to its stand-in facecheck.FaceCheck: a
 * passed check answers its token, a failed one its code and message.
 */
public class AuthFlow {

    public static final int ERROR_UNAVAILABLE = -1;

    public static void launchAuth(Activity activity, boolean needIdPic,
                                  HttpVerifyVolInfoResult.VolAuthStsEntity sts, int requestCode) {
        Intent intent = new Intent(activity, AuthInputActivity.class);
        intent.putExtra("INTENT_KEY_HS_STS_DATA", sts);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void setStsCredentials(Activity activity, HttpVerifyVolInfoResult.VolAuthStsEntity sts,
                                         String idNo, String name, final AuthCallback callback) {
        if (callback == null) {
            return;
        }
        final FaceCheck.Result r = FaceCheck.check(sts.getAccessKeyId(), sts.getSecretAccessKey(), sts.getSessionToken(), name, idNo);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(r.token != null, r.message, new Pair<Integer, String>(r.code, r.token != null ? r.token : r.message));
            }
        });
    }

    /**
     * Opens the result screen. With uploadToken set, a successful check hands its token
     * (errorCode.second) to the screen, which reports it to the server.
     */
    public static void openResultActivity(Activity activity, boolean uploadToken, String msg, boolean success,
                                          Pair<Integer, String> errorCode, int requestCode) {
        Intent intent = new Intent(activity, AuthResultActivity.class);
        if (success && uploadToken && errorCode != null) {
            intent.putExtra("INTENT_KEY_AUTH_BYTE_TOKEN", errorCode.second);
        }
        int code = success ? 0 : (errorCode != null && errorCode.first != null ? errorCode.first : ERROR_UNAVAILABLE);
        intent.putExtra("INTENT_KEY_AUTH_ERROR_CODE", code);
        intent.putExtra("INTENT_KEY_AUTH_ERROR_MSG", msg);
        activity.startActivityForResult(intent, requestCode);
    }
}
