package app.net.callback;

import android.content.Context;

/**
 * An HttpSubscriber under the name the stage presenters use.
 */
public abstract class HttpCallback<T> extends HttpSubscriber<T> {

    public HttpCallback(Context context) {
        super(context);
    }
}
