package app.ui.main.base;

import app.main.core.ui.base.mvp.BaseView;

/**
 * Base of the screens' presenters. V is the screen's view contract, B the screen as lifecycle
 * owner of its requests (handed to HttpRequest.Builder.setLifecycle). Activities and fragments
 * usually pass themselves for both. onDestroy detaches both, so later callbacks see a null view.
 */
public class BasePresenter<V, B extends BaseView> {

    private V view;
    private B baseView;

    public BasePresenter() {
    }

    public BasePresenter(V view, B baseView) {
        this.view = view;
        this.baseView = baseView;
    }

    public V getView() {
        return view;
    }

    public V getMvpView() {
        return view;
    }

    public B getBaseView() {
        return baseView;
    }

    public B getLifecycle() {
        return baseView;
    }

    public B getLifecycleProvider() {
        return baseView;
    }

    public B getProvider() {
        return baseView;
    }

    public B getComponent() {
        return baseView;
    }

    public B getLifecycleOwner() {
        return baseView;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
        view = null;
        baseView = null;
    }
}
