/*
 * Supplies a new single-thread ExecutorService on every get() call, built with
 * NamedSingleThreadFactory.INSTANCE and passed through Dagger's not-null check before it is
 * returned.
 */
package app.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NamedSingleThreadExecutorProvider implements Provider<Object> {
    @Override
    public final Object get() {
        ExecutorService executorService = Executors.newSingleThreadExecutor(NamedSingleThreadFactory.INSTANCE);
        Preconditions.checkNotNullFromProvides(executorService);
        return executorService;
    }
}
