package k5;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

/**
 * Alias of Firebase's {@code com.google.firebase.components.Component} under its minified name:
 * c = builder, i = intoSet, j = intoSetBuilder; its builder: b = add, f = factory, d = build.
 * Hands on to it; {@code component} is the real one.
 */
public final class d_2<T> {
    public final Component<T> component;

    private d_2(Component<T> component) {
        this.component = component;
    }

    public static <T> Builder<T> c(Class<T> anInterface) {
        return new Builder<>(Component.builder(anInterface));
    }

    public static <T> d_2<T> i(T value, Class<T> anInterface) {
        return new d_2<>(Component.intoSet(value, anInterface));
    }

    public static <T> Builder<T> j(Class<T> anInterface) {
        return new Builder<>(Component.intoSetBuilder(anInterface));
    }

    /** Stands for {@code com.google.firebase.components.ComponentFactory}, taking the container under its minified name. */
    public interface Factory<T> {
        T create(e_2 container);
    }

    /** Stands for {@code com.google.firebase.components.Component.Builder}. */
    public static final class Builder<T> {
        private final Component.Builder<T> builder;

        private Builder(Component.Builder<T> builder) {
            this.builder = builder;
        }

        public Builder<T> b(Dependency dependency) {
            builder.add(dependency);
            return this;
        }

        public Builder<T> f(Factory<T> factory) {
            builder.factory(container -> factory.create(new e_2(container)));
            return this;
        }

        public d_2<T> d() {
            return new d_2<>(builder.build());
        }
    }
}
