package providers;

import dagger.internal.Preconditions;

/** Play Core's internal copy of Dagger's {@code dagger.internal.Preconditions}: check = checkNotNullFromProvides; hands on to it. */
public final class ProviderChecks {
    private ProviderChecks() {
    }

    public static <T> T check(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }
}
