package app.shared.core.module.http.request.subscriber;

import android.content.Context;

import app.net.callback.HttpSubscriber;

/**
 * An HttpSubscriber under the name the WeChat screen uses.
 */
public abstract class ResultSubscriber<T> extends HttpSubscriber<T> {

    public ResultSubscriber(Context context) {
        super(context);
    }
}
