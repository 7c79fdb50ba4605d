/*
 * Overrides parse with the same steps as HttpSubscriber.parse. When params hold an "isUpload" key,
 * it maps the status field to code 415 or 200 and copies message. Otherwise it reads code (default
 * 200), non-empty data through parseData, and message.
 */
package app.net.callback;

import android.content.Context;

import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.http.json.JsonReader;
import app.ui.main.common.util.StringUtils;

public abstract class UploadSubscriber<T> extends HttpSubscriber<T> {

    public UploadSubscriber(Context context) {
        super(context);
    }

    @Override
    public HttpResult<T> parse(String json) throws Exception {
        JsonReader jsonReader = new JsonReader(json);
        if (params != null && params.containsKey("isUpload")){
            HttpResult<T> result = new HttpResult();
            int code;
            // A status that is present and not "ok" gives 415; {"status":"ok"}, or no status at
            // all, gives 200.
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
            int code = 200;
            if (jsonReader.has("code")) {
                code = jsonReader.getInt("code");
            }

            HttpResult<T> result = new HttpResult();
            result.setCode(code);

            if (jsonReader.has("data")) {
                String dataJson = jsonReader.getString("data");
                // An empty data string skips parseData, so data stays unset.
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

}
