package app.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import providers.ProviderChecks;
import providers.ValueProvider;

/**
 * Each get() call builds a fresh single-thread executor whose thread comes from
 * NamedSingleThreadFactory.
 */
public final class NamedSingleThreadExecutorProvider implements ValueProvider {
    @Override
    public final Object get() {
        ExecutorService executorService = Executors.newSingleThreadExecutor(NamedSingleThreadFactory.INSTANCE);
        ProviderChecks.check(executorService);
        return executorService;
    }
}
