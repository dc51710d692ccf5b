package app.dependency;

public final class VersionUtils {

    /**
     * Returns null when the class is absent at runtime; callers must handle null.
     */
    public static String getVersion () {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            // class is not available at runtime
        }

        return null;
    }
}
