/*
 * Turns a raw response string into an HttpResult and routes it to success or error callbacks, but
 * only while the held Context is still usable. onResult casts the value to String and calls parse,
 * which reads code, data and message, or a status field for requests whose params carry an
 * "isUpload" key. parse hands the data part to parseData, which by default yields null. Failures
 * reported through onFailure and exceptions thrown by parse both reach showError via notifyResult,
 * and parse exceptions are also logged and an upload of the log is scheduled. onFinish ends in
 * onCancelView through onSuccessView, onCancelled and onCancel.
 */
package app.net.callback;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import app.util.LogUploader;
import app.core.common.util.ExceptionUtils;
import app.core.common.view.network.http.parser.ResponseParser;
import app.http.json.JsonReader;
import app.ui.main.common.util.StringUtils;

import com.prinonia.xbd.Enum.Enums;
import com.prinonia.xbd.model.MessageEvent;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class HttpSubscriber<T> extends ApiSubscriber<T> implements ResponseParser<T> {

    /**
     * Being private, this constructor can't be called by subclasses, so they must pass a Context
     * argument, which may still be null.
     */
    private HttpSubscriber() {
    }

    public HttpSubscriber(Context context) {
        // The reference is weak, so a pending request does not keep an Activity or Service
        // reachable; isContextValid checks whether the context has been collected.
        this.contextRef = new WeakReference<>(context);
    }

    private WeakReference<Context> contextRef;
    public Map<String, Object> params;

    public void setParams(Map<String, Object> params) {
        // The same map is also stored as extras on the base handle, and parse later looks for an
        // "isUpload" key in it.
        this.params = params;
        this.extras = params;
    }

    /**
     * Reads the data part; callers written against parseResult are served through it.
     */
    public T parseData(String json) {
        return parseResult(json);
    }

    /**
     * Returns null by default, so results carry no data unless a subclass overrides this or
     * parseData.
     */
    public T parseResult(String json) {
        return null;
    }

    @Override
    public HttpResult<T> parse(String json) throws Exception {
        JsonReader jsonReader = new JsonReader(json);
        // upload responses report a "status" instead of a "code"
        if (params != null && params.containsKey("isUpload")){
            HttpResult<T> result = new HttpResult();
            int code;
            if (jsonReader.has("status") && !jsonReader.getString("status").equals("ok")) {
                code = 415;
            }else {
                code = 200;
            }
            result.setCode(code);

            String message;
            if (jsonReader.has("message")) {
                message = jsonReader.getString("message");
                result.setMessage(message);
            }

            return result;
        }else{
            // A missing code defaults to 200, so a body holding only data and message is treated
            // as success code 200.
            int code = 200;
            if (jsonReader.has("code")) {
                code = jsonReader.getInt("code");
            }

            HttpResult<T> result = new HttpResult();
            result.setCode(code);

            if (jsonReader.has("data")) {
                String dataJson = jsonReader.getString("data");
                // An empty data string skips parseData and leaves data unset.
                if (!StringUtils.isEmpty(dataJson)) {
                    T data = parseData(dataJson);
                    result.setData(data);
                }

            }

            String message;
            if (jsonReader.has("message")) {
                message = jsonReader.getString("message");
                result.setMessage(message);
            }
            return result;
        }

    }


    /**
     * showResult, showError and onSuccessView hand on to the names other callers implement:
     * onSuccess, onError, and onCancelled / onCancel / onCancelView.
     */
    public void showResult(HttpResult<T> result) {
        onSuccess(result);
    }

    public void onSuccess(HttpResult<T> result) {
    }

    public void showError(int code, String msg) {
        onError(code, msg);
    }

    public void onError(int code, String msg) {
    }

    public void onSuccessView() {
        onCancelled();
    }

    public void onCancelled() {
        onCancel();
    }

    public void onCancel() {
        onCancelView();
    }

    public void onCancelView() {
    }

    /**
     * Returns true only for a live Activity that is not finishing, or for any Service. A cleared
     * reference, a null context or any other Context type gives false, and notifyResult then drops
     * the callback.
     */
    public boolean isContextValid() {
        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    return true;
                } else if (context instanceof Service) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onFinish() {
        onSuccessView();
    }

    @Override
    public void onFailure(int code, String msg) {
        // For the server-error code, msg is read as JSON and its message field is shown, or an
        // empty string if it is absent. If msg can't be read, a fixed network message is shown
        // instead, and the exception is logged and a log upload is scheduled.
        if (code == Constant.SERVER_ERROR_CODE) {
            JSONException jsonException;
            try {
                JsonReader jsonReader = new JsonReader(msg);
                String message = (jsonReader.has("message")) ? jsonReader.getString("message") : "";
                notifyResult(false, null, code, message);
            } catch (JSONException e) {
                jsonException = e;
                notifyResult(false, null, code, "网络异常，请检查网络");
                e.getMessage();
                jsonException.printStackTrace();
                LogUploader.logMessage(ExceptionUtils.toLogString(jsonException, false), Enums.LogType.NETWORK);
                LogUploader.scheduleLogUpload();
            }
        } else {
            notifyResult(false, null, code, msg);
        }

    }


    @Override
    public void onResult(T result) {
        try {
            // Each value reaching here must be a String. Any other type throws ClassCastException,
            // which is caught below and reported with code 1002, like a parse failure.
            HttpResult<T> httpResult = parse((String) result);
            // When the result reports offline, an OFF_LINE_LOGIN event is posted on the default
            // EventBus and no success or error callback runs.
            if (null != httpResult && httpResult.isOffLine()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(Constant.OFF_LINE_LOGIN, Integer.valueOf(1)));
            } else {
                notifyResult(true, httpResult, 0, null);
            }
        } catch (Exception e) {
            notifyResult(false, null, 1002, "网络异常，请检查网络数据");
            getStackTraceString(e);
            LogUploader.logMessage(ExceptionUtils.toLogString(e, false), Enums.LogType.NETWORK);
            LogUploader.scheduleLogUpload();
        }
    }

    /**
     * Builds one "\tat frame\r\n" line per stack frame; an empty stack gives an empty string.
     */
    public String getStackTraceString(Exception e) {
        String trace = "";
        StackTraceElement[] trace1 = e.getStackTrace();

        for (StackTraceElement traceElement : trace1) {
            trace += "\tat " + traceElement + "\r\n";
        }
        return trace;
    }

    /**
     * toastShow picks the success path over the error path, and nothing is delivered while
     * isContextValid is false.
     */
    private void notifyResult(boolean toastShow, HttpResult<T> result, int code, String msg) {
        if (isContextValid()) {
            if (toastShow) {
                showResult(result);
            } else {
                showError(code, msg);
            }
        }
    }


}
