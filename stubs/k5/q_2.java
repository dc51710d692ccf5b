package k5;

import com.google.firebase.components.Dependency;

/** Alias of Firebase's {@code com.google.firebase.components.Dependency} under its minified name: j = required, l = setOf; hands on to it. */
public final class q_2 {
    private q_2() {
    }

    public static Dependency j(Class<?> anInterface) {
        return Dependency.required(anInterface);
    }

    public static Dependency l(Class<?> anInterface) {
        return Dependency.setOf(anInterface);
    }
}
