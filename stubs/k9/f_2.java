package k9;

import kotlin.KotlinVersion;

/** Alias of Kotlin's {@code kotlin.KotlinVersion} under its minified name: f = CURRENT. */
public final class f_2 {
    public static final KotlinVersion f = KotlinVersion.CURRENT;

    private f_2() {
    }
}
