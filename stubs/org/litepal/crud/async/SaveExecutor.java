// Stand-in for LitePal (org.litepal, not served by the registry): handle of an asynchronous save.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor extends AsyncExecutor<Boolean> {

    public SaveExecutor(Callable<Boolean> work) {
        super(work);
    }

    public void listen(SaveCallback callback) {
        setListener(callback);
    }

    @Override
    Boolean failure() {
        return false;
    }

    @Override
    void deliver(Object listener, Boolean result) {
        ((SaveCallback) listener).onFinish(result);
    }
}
