package app.main.core.ui.base.mvp;

/**
 * What every screen offers its presenter: the loading dialog and the toasts. BaseActivity and
 * BaseFragment implement it; the screens' view contracts extend it.
 */
public interface BaseView {

    void showLoading(String message, boolean isCanceledOnTouchOutside, boolean isBack);

    /**
     * Called when the user cancels the loading dialog.
     */
    void onLoadingCanceled();

    void hideLoading();

    void showToast(String message);

    void showLongToast(String message);

    void showStyledToast(String message);

    void showGravityToast(String message, int gravity);

    // The presenters also call these older names; each is one of the calls above.

    default void showMessage(String message) {
        showToast(message);
    }

    default void showMessage(String message, int gravity) {
        showGravityToast(message, gravity);
    }

    default void showWarning(String message) {
        showStyledToast(message);
    }

    default void showAlert(String message) {
        showStyledToast(message);
    }

    default void dismissLoading() {
        hideLoading();
    }
}
