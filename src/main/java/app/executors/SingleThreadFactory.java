package app.executors;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the one thread of the executor SingleThreadExecutorProvider builds: Play Core's asset
 * pack background thread.
 */
final class SingleThreadFactory implements ThreadFactory {
    static final SingleThreadFactory INSTANCE = new SingleThreadFactory();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AssetPackBackgroundExecutor");
    }
}
