package i.n.a.r.g.b;

import androidx.annotation.NonNull;

import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;

import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.http.json.JsonReader;
import app.ui.main.common.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class MessageCountApi {

    public static void fetchMessageCount(@NonNull BaseActivity activity) {
        HttpRequest.cancelByTag("message/count");

        HttpSubscriber<String> httpObserver = new HttpSubscriber<String>(activity) {

            @Override
            public void onSuccessView() {

            }

            @Override
            public void showError(int code, String error) {
            }

            @Override
            public void showResult(HttpResult<String> result) {
                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JsonReader reader = new JsonReader(result.getData());
                        if (reader.hasKey("count")) {
                            int unreadCount = reader.getInt("count");

                            EventBus.getDefault().post(new PostMainEvent(MainActivity.TAB_BADGE_WHAT, unreadCount));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath("message/count")
                .setPost()
                .setTag("message/count")
                .setLifecycle(activity)
                .build().execute(httpObserver);
    }

}
