/*
 * Passes the WebView's chrome events to a ChromeCallback. Alerts become messages for the host,
 * full load progress becomes a completion signal, and file-chooser requests are held in static
 * callbacks on AppConstants until the host delivers a result. setCallback must run before any page
 * event, because callback is used without a check.
 */
package app.web.client;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppConstants;

public class ChromeClient extends WebChromeClient {

    public ChromeCallback callback;

    public void setCallback(ChromeCallback callback) {
        this.callback = callback;
    }

    public interface ChromeCallback {
        void onLoadComplete();

        void onJsMessage(String message, JsResult result);

        void onChooserOpened();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // A JSON alert whose scanPhoneNum is the string 1 is handled here: the alert is confirmed
        // and the saved scan flag is deleted with a synchronous commit. Any other message,
        // including non-JSON text, goes to onJsMessage, which then owns result and must confirm or
        // cancel it.
        boolean sendCallback = true;
        if (!TextUtils.isEmpty(message)) {
            if (view.getContext() != null) {
                try {
                    JSONObject jsonMsg = new JSONObject(message);
                    if (jsonMsg.has("scanPhoneNum")) {
                        String scanPhoneNum = jsonMsg.getString(
                                "scanPhoneNum");
                        if (scanPhoneNum.equals("1")) {
                            sendCallback = false;
                            result.confirm();

                            view.getContext()
                                    .getSharedPreferences(AppConstants.PREFS_NAME,
                                            Context.MODE_PRIVATE)
                                    .edit()
                                    .remove(AppConstants.KEY_SCAN_PHONE_NUM)
                                    .commit();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (sendCallback) {
            callback.onJsMessage(message, result);
        }
        // Returning true in every case means the WebView shows no alert of its own.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            callback.onLoadComplete();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        if (AppConstants.filePathsCallback != null) {
            // A chooser that is still waiting gets null first, so the earlier page request is
            // cancelled instead of left hanging, and then the new callback replaces it.
            AppConstants.filePathsCallback.onReceiveValue(null);
        }
        AppConstants.setFilePathsCallback(filePathCallback);
        callback.onChooserOpened();
        return true;
    }


    /**
     * The single-file form of the same flow, stored in a separate static slot from the multi-file
     * callback.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {

        if (AppConstants.fileUriCallback != null) {
            AppConstants.fileUriCallback.onReceiveValue(null);
        }
        AppConstants.setFileUriCallback(uploadFile);
        callback.onChooserOpened();
    }
}
