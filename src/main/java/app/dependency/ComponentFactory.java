/*
 * Builds components that each add one ModuleInfo to a shared set of ModuleInfo. instanceOf uses a
 * fixed version. contextual computes the version from the Context, through the given mapper, when
 * the component is created.
 */
package app.dependency;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ComponentFactory {

    public interface ContextMapper<T> {
        public String map(T param);
    }

    public static Component<?> instanceOf(String module, String version) {
        return Component.intoSet(ModuleInfo.create(module, version), ModuleInfo.class);
    }

    /**
     * Declaring Context as a required dependency makes the container supply it to the factory.
     */
    public static Component<?> contextual(String module, ContextMapper<Context> resolver) {
        return Component.intoSetBuilder(ModuleInfo.class)
                .add(Dependency.required(Context.class))
                .factory(a -> createWithContext(module, resolver, a))
                .build();
    }

    private static ModuleInfo createWithContext(String module, ContextMapper resolver, ComponentContainer cc) {
        return  ModuleInfo.create(module, resolver.map(cc.get(Context.class)));
    }
}
