/*
 * HttpSubscriber variant that can be built without a Context and always delivers callbacks,
 * because isContextValid returns true.
 */
package app.net.callback;

import android.content.Context;

public abstract class SimpleHttpCallback<T> extends HttpSubscriber<T> {

    public SimpleHttpCallback(Context context) {  super(context); }

    public SimpleHttpCallback() {
        super(null);
    }

    @Override
    public boolean isContextValid() {
        return true;
    }
}
