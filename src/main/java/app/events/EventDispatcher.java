package app.events;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event dispatcher: hands every event to the default EventBus.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
