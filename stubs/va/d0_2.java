package va;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Checkout library's {@code ProductTypes} (minified {@code va.d0_2}): a=ALL. */
public final class d0_2 {
    public static final List<String> a = Collections.unmodifiableList(Arrays.asList("inapp", "subs"));

    private d0_2() {
    }
}
