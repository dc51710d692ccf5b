/*
 * Provides a Describable component that depends on every ModuleInfo registered into the set. It
 * formats them once, at construction, into a summary, and on each describe call appends any
 * modules the ConfigStore singleton currently holds.
 */
package app.dependency;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ComponentInfo implements Describable {

    private final String summary;

    private final ConfigStore extras;

    ComponentInfo(
            Set<ModuleInfo> deps,
            ConfigStore extras
    ) {
        summary = formatDependencies(deps);
        this.extras = extras;
    }

    public static Component<Describable> component () {
        return Component.builder(Describable.class)
                .add(Dependency.setOf(ModuleInfo.class))
                .factory((ComponentContainer a)-> create(a))
                .build();
    }

    private static Describable create(ComponentContainer cc) {
        Set<ModuleInfo> sm = cc.setOf(ModuleInfo.class);
        return new ComponentInfo(sm, ConfigStore.getInstance());
    }

    /**
     * Joins entries as name/version, separated by single spaces, in the set's iteration order. For
     * modules a at 1.0 and b at 2.0 this gives "a/1.0 b/2.0", and an empty set gives an empty
     * string.
     */
    private static String formatDependencies(Set<ModuleInfo> moduleInfoSet) {
        StringBuilder moduleNames = new StringBuilder();
        for (Iterator<ModuleInfo> i = moduleInfoSet.iterator(); i.hasNext(); ) {
            ModuleInfo moduleInfo = i.next();
            moduleNames.append(moduleInfo.getName());
            moduleNames.append('/');
            moduleNames.append(moduleInfo.getVersion());
            if (i.hasNext()) moduleNames.append(' ');
        }
        return moduleNames.toString();
    }

    @Override
    public String describe() {
        // With no extra modules the cached summary is returned as is, so no trailing space is
        // added.
        return extras.getModules().isEmpty()
                ? summary : summary + " " + formatDependencies(extras.getModules());
    }
}
