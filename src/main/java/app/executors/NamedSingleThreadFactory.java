package app.executors;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the one thread of the executor NamedSingleThreadExecutorProvider builds: Play Core's
 * update listener thread.
 */
final class NamedSingleThreadFactory implements ThreadFactory {
    static final NamedSingleThreadFactory INSTANCE = new NamedSingleThreadFactory();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "UpdateListenerExecutor");
    }
}
