/*
 * Holds one immutable name and version pair, made only through the package-private create, which
 * ConfigStore's registerVersion calls. equals and hashCode both cover both fields, null included,
 * so ConfigStore's set keeps one entry per pair.
 */
package app.dependency;

import java.util.Objects;

/**
 * A module's name and version (Firebase's LibraryVersion); equal when both are.
 */
public final class ModuleInfo {
    private final String name;
    private final String version;

    private ModuleInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    static ModuleInfo create(String name, String version) {
        return new ModuleInfo(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails this test and returns false.
        if (!(o instanceof ModuleInfo)) {
            return false;
        }
        ModuleInfo other = (ModuleInfo) o;
        return Objects.equals(name, other.name) && Objects.equals(version, other.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }
}
