package k5;

import com.google.firebase.components.ComponentContainer;

import java.util.Set;

/** Alias of Firebase's {@code com.google.firebase.components.ComponentContainer} under its minified name: a = get, d = setOf; hands on to it. */
public final class e_2 {
    private final ComponentContainer container;

    e_2(ComponentContainer container) {
        this.container = container;
    }

    public <T> T a(Class<T> anInterface) {
        return container.get(anInterface);
    }

    public <T> Set<T> d(Class<T> anInterface) {
        return container.setOf(anInterface);
    }
}
