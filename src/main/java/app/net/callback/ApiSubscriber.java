/*
 * Adapts RequestHandle callbacks to three abstract hooks that subclasses implement. onNext passes
 * each value to onResult, onError turns the throwable into an integer code and message for
 * onFailure, and notifyFinish runs onFinish on the main thread. In onError and onNext the
 * superclass handling runs before the hook.
 */
package app.net.callback;

import android.os.Handler;

import com.prinonia.xbd.view.mvp.http.exception.ApiException;

import app.http.HttpRequest.Config;
import app.core.common.view.network.http.subscriber.RequestHandle;
import app.core.common.view.network.http.utils.ThreadUtils;

import io.reactivex.annotations.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ApiSubscriber<T> extends RequestHandle<T> {

    @Deprecated
    @SuppressWarnings("unchecked")
    private void resolveGenericType() {
        Type type = this.getClass().getGenericSuperclass();
        if (type != null) {
            ParameterizedType pt = (ParameterizedType) type;
            Type type0 = pt.getActualTypeArguments()[0];
            Class<T> t = (Class<T>) type0;
        }
    }


    @Override
    public void notifyFinish() {
        dispatchComplete();
    }

    // runs onFinish() on the main thread
    private void dispatchComplete() {
        // Off the main thread the call is posted to the handler held by Config; if that handler is
        // null, onFinish is not run at all.
        if (!ThreadUtils.isMainThread()) {
            Handler handler = Config.getInstance().getHandler();
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinish();
                    }
                });
            }
        } else {
            onFinish();
        }
    }

    public abstract void onFinish();

    public abstract void onFailure(int code,String msg);

    public abstract void onResult(T result);

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // An ApiException supplies its own code and message; any other throwable maps to code 1000
        // with a fixed message.
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            onFailure(exception.getCode(),exception.getMsg());
        } else {
            onFailure(1000,"未知错误");
        }
    }

    @Override
    public void onNext(@NonNull T result) {
        // super.onNext runs first, so the base handle sees the value before onResult does.
        super.onNext(result);
        onResult(result);
    }


}
