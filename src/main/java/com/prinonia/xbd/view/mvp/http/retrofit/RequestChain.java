/*
 * Builds the observable for one request from a source that emits JSON. The with-methods only store
 * the lifecycle owner and an optional stop event. compose reads them once into a chain, so options
 * set after compose count only if compose runs again. prepare composes on first use, then adds the
 * step that turns HTTP failures into ApiException.
 */
package com.prinonia.xbd.view.mvp.http.retrofit;

import com.google.gson.JsonElement;
import com.prinonia.xbd.view.mvp.http.exception.ApiException;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Puts a request's observable together: the answer as JSON text, work on the io threads and
 * results on the main thread, bound to the lifecycle of the screen (until the given activity or
 * fragment event, else until the screen ends), HTTP errors as ApiException(-1000, body).
 */
public class RequestChain {

    private final Observable<JsonElement> source;
    private Observer<?> observer;
    private Object lifecycle;
    private ActivityEvent activityEvent;
    private FragmentEvent fragmentEvent;
    private Observable<String> chain;

    public RequestChain(Observable<JsonElement> source) {
        this.source = source;
    }

    public RequestChain withObserver(Observer<?> observer) {
        this.observer = observer;
        return this;
    }

    public RequestChain withLifecycle(Object lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    public RequestChain withActivityEvent(ActivityEvent activityEvent) {
        this.activityEvent = activityEvent;
        return this;
    }

    public RequestChain withFragmentEvent(FragmentEvent fragmentEvent) {
        this.fragmentEvent = fragmentEvent;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RequestChain compose() {
        // The JSON becomes text on an io thread and is delivered on the main thread, so observers
        // can touch views. Disposal also runs on io.
        Observable<String> text = source.map(JsonElement::toString)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A null lifecycle, or one that is not a LifecycleProvider, leaves the chain unbound, so
        // it runs until it completes or is disposed.
        if (lifecycle instanceof LifecycleProvider) {
            LifecycleProvider<Object> provider = (LifecycleProvider<Object>) lifecycle;
            // An activity event wins over a fragment event when both are set. With neither,
            // bindToLifecycle lets the provider choose when to stop.
            if (activityEvent != null) {
                text = text.compose(provider.<String>bindUntilEvent(activityEvent));
            } else if (fragmentEvent != null) {
                text = text.compose(provider.<String>bindUntilEvent(fragmentEvent));
            } else {
                text = text.compose(provider.<String>bindToLifecycle());
            }
        }
        chain = text;
        return this;
    }

    public Observable<String> prepare() {
        if (chain == null) {
            compose();
        }
        // Conversion is added on every call and not stored, so each prepare returns a new
        // observable over the same composed chain.
        return chain.onErrorResumeNext((Throwable e) -> Observable.error(convert(e)));
    }

    private static Throwable convert(Throwable e) {
        if (e instanceof HttpException) {
            // Stays empty when the response has no error body or reading it fails, so the
            // ApiException then carries "" as its message.
            String body = "";
            try {
                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                if (errorBody != null) {
                    body = errorBody.string();
                }
            } catch (Exception ignored) {
            }
            // For example, a 500 answer with body {"msg":"x"} reaches onError as an ApiException
            // with code SERVER_ERROR_CODE and that JSON text as msg.
            return new ApiException(Constant.SERVER_ERROR_CODE, body);
        }
        // Timeouts, parse failures and other errors pass through unchanged.
        return e;
    }
}
