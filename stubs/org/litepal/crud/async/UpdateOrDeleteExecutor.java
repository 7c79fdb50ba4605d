// Stand-in for LitePal (org.litepal, not served by the registry): handle of an asynchronous update or delete.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer> {

    public UpdateOrDeleteExecutor(Callable<Integer> work) {
        super(work);
    }

    public void listen(UpdateOrDeleteCallback callback) {
        setListener(callback);
    }

    @Override
    Integer failure() {
        return 0;
    }

    @Override
    void deliver(Object listener, Integer result) {
        ((UpdateOrDeleteCallback) listener).onFinish(result);
    }
}
