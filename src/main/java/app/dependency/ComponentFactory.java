package app.dependency;

import android.content.Context;

import k5.d_2;
import k5.e_2;
import k5.q_2;

public class ComponentFactory {

    public interface ContextMapper<T> {
        public String map(T param);
    }

    /**
     * For a module whose version is known up front.
     */
    public static d_2<?> instanceOf(String module, String version) {
        return d_2.i(ModuleInfo.create(module, version), ModuleInfo.class);
    }

    /**
     * For a module whose version is read from the Context at creation time, through resolver.
     */
    public static d_2<?> contextual(String module, ContextMapper<Context> resolver) {
        return d_2.j(ModuleInfo.class)
                .b(q_2.j(Context.class))
                .f(a -> createWithContext(module, resolver, a))
                .d();
    }

    private static ModuleInfo createWithContext(String module, ContextMapper resolver, e_2 cc) {
        // Whatever resolver returns becomes the version, as is.
        return  ModuleInfo.create(module, resolver.map(cc.a(Context.class)));
    }
}
