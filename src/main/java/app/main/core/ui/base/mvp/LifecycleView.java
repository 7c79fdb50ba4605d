package app.main.core.ui.base.mvp;

import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * A screen whose lifecycle ends the requests started for it: BaseActivity (ActivityEvent) and
 * BaseFragment (FragmentEvent). Presenters take it as their second type argument and hand it to
 * HttpRequest.Builder.setLifecycle.
 */
public interface LifecycleView<E> extends BaseView, LifecycleProvider<E> {
}
