package app.lib.core.event;

import app.shared.core.event.AppEventBus;

/**
 * AppEventBus under the name the scan screen uses.
 */
public class EventBusManager extends AppEventBus {

    private static final EventBusManager instance = new EventBusManager();

    public static EventBusManager getInstance() {
        return instance;
    }
}
