package core.common.base.ui.framework.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Receives the lifecycle of the activity or fragment it is set on (BaseActivity.setPresenter,
 * BaseFragment.setPresenter, BaseFragmentActivity.setLifecycleDelegate). Each method does nothing
 * unless overridden.
 */
public interface ActivityLifecycleDelegate {

    default void onAttach(Activity activity) {
    }

    default void onCreate(Bundle savedInstanceState) {
    }

    default void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    default void onActivityCreated(Bundle savedInstanceState) {
    }

    default void onStart() {
    }

    default void onRestart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroyView() {
    }

    default void onDestroy() {
    }

    default void onDetach() {
    }
}
