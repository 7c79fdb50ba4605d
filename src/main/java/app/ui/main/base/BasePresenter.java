package app.ui.main.base;

import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;

import app.main.core.ui.base.mvp.BaseView;
import core.common.base.ui.framework.delegate.ActivityLifecycleDelegate;

/**
 * Base of the screens' presenters. V is the screen's view contract, B the screen as lifecycle
 * owner of its requests (handed to HttpRequest.Builder.setLifecycle). Activities and fragments
 * usually pass themselves for both. A presenter made for a BaseActivity or BaseFragment is set as
 * its lifecycle delegate, so it hears the screen's onStart/onResume/onPause/onStop/onDestroy (the
 * presenter made last, when a screen makes several). onDestroy detaches both, so later callbacks
 * see a null view.
 */
public class BasePresenter<V, B extends BaseView> implements ActivityLifecycleDelegate {

    private V view;
    private B baseView;

    public BasePresenter() {
    }

    public BasePresenter(V view, B baseView) {
        this.view = view;
        this.baseView = baseView;
        if (baseView instanceof BaseActivity) {
            ((BaseActivity) baseView).setPresenter(this);
        } else if (baseView instanceof BaseFragment) {
            ((BaseFragment) baseView).setPresenter(this);
        }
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

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
        view = null;
        baseView = null;
    }
}
