package app.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import providers.ProviderChecks;
import providers.ValueProvider;

/**
 * Each get() call creates a new single-thread executor whose thread comes from
 * SingleThreadFactory.
 */
public final class SingleThreadExecutorProvider implements ValueProvider {
    @Override
    public final Object get() {
        ExecutorService executorService = Executors.newSingleThreadExecutor(SingleThreadFactory.INSTANCE);
        ProviderChecks.check(executorService);
        return executorService;
    }
}
