/*
 * ProgressSubscriber variant that can be built without a Context and always delivers callbacks,
 * because isContextValid returns true.
 */
package app.net.callback;

import android.content.Context;

public abstract class SimpleProgressCallback<T> extends ProgressSubscriber<T> {

    public SimpleProgressCallback(Context context) {  super(context); }

    public SimpleProgressCallback() {
        super(null);
    }

    @Override
    public boolean isContextValid() {
        return true;
    }

}
