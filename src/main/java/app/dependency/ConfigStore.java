package app.dependency;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registry of module versions that are not published as components
 * (Firebase's GlobalLibraryVersionRegistrar). ComponentInfo reads it on every describe().
 */
public class ConfigStore {
    private static volatile ConfigStore instance;

    private final Set<ModuleInfo> modules = new HashSet<>();

    ConfigStore() {
    }

    public static ConfigStore getInstance() {
        ConfigStore result = instance;
        if (result == null) {
            synchronized (ConfigStore.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ConfigStore();
                }
            }
        }
        return result;
    }

    public void registerVersion(String name, String version) {
        synchronized (modules) {
            modules.add(ModuleInfo.create(name, version));
        }
    }

    /** A copy, so a registration during describe() doesn't disturb the iteration. */
    public Set<ModuleInfo> getModules() {
        synchronized (modules) {
            return Collections.unmodifiableSet(new HashSet<>(modules));
        }
    }
}
