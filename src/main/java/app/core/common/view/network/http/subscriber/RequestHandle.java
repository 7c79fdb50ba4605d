package app.core.common.view.network.http.subscriber;

import app.rx.disposable.DisposableManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * The observer end of a request. While it runs, its subscription is kept in DisposableManager
 * under the request's tag, so that HttpRequest.cancelByTag can stop it; a finished request
 * leaves the registry. notifyFinish (HttpSubscriber.onSuccessView) is the cancel callback: only cancel() calls it.
 */
public abstract class RequestHandle<T> implements Observer<T> {

    /**
     * The parameters the request was sent with (the same map as setParams gives).
     */
    public Map<String, Object> extras;

    private Object tag;
    private Disposable disposable;
    private boolean finished;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (tag != null) {
            DisposableManager.getInstance().add(tag, d);
        }
    }

    /** The answer has come: the request leaves the registry; its result is handed on by the subclass. */
    @Override
    public void onNext(T t) {
        release();   // not the overridable onComplete: subscribers clear their params there, after showResult
    }

    @Override
    public void onError(Throwable e) {
        release();
    }

    @Override
    public void onComplete() {
        release();
    }

    public abstract void notifyFinish();

    /** Ends a request that has not answered; the subscriber hears of it through notifyFinish (its cancel callback). */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            if (!finished) {
                finished = true;
                notifyFinish();
            }
        }
        release();
    }

    public boolean isDisposed() {
        return disposable == null || disposable.isDisposed();
    }

    private void release() {
        finished = true;
        if (tag != null) {
            DisposableManager.getInstance().remove(tag);
        }
    }
}
