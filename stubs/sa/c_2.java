package sa;

import org.greenrobot.eventbus.EventBus;

/** Alias of greenrobot's {@code org.greenrobot.eventbus.EventBus} under its minified name; hands on to the default bus. */
public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private c_2() {
    }

    /** getDefault() */
    public static c_2 c() {
        return INSTANCE;
    }

    /** isRegistered */
    public boolean j(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    /** post */
    public void l(Object event) {
        EventBus.getDefault().post(event);
    }

    /** postSticky */
    public void o(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /** register */
    public void q(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /** removeStickyEvent */
    public boolean r(Object event) {
        return EventBus.getDefault().removeStickyEvent(event);
    }

    /** unregister */
    public void t(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
