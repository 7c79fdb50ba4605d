package app.core.main.ui.binder;

/**
 * Binder of a notify list row; its Listener hears the row's actions.
 */
public class NotifyBinder {

    public interface Listener {
    }
}
