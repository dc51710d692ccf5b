/*
 * Builds a fresh single-thread ExecutorService per get() call using SingleThreadFactory.INSTANCE,
 * rejecting a null result through Dagger's provides check.
 */
package app.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SingleThreadExecutorProvider implements Provider<Object> {
    @Override
    public final Object get() {
        ExecutorService executorService = Executors.newSingleThreadExecutor(SingleThreadFactory.INSTANCE);
        Preconditions.checkNotNullFromProvides(executorService);
        return executorService;
    }
}
