package lib.event.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events on the app's EventBus.
 */
public class EventDispatcher {

    private static final EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getDefault() {
        return instance;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
