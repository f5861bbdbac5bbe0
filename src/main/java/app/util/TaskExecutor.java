/*
 * Wraps one ScheduledThreadPoolExecutor with chainable settings: named and delay store values that
 * the next execute consumes, and execute then clears the name and the delay. The shared instance
 * from getInstance is rebuilt if it has been shut down, while Builder makes separate pools that
 * are not shared.
 */
package app.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A scheduled pool of daemon threads: name and delay apply to the next task given to execute.
 */
public class TaskExecutor {

    private static TaskExecutor shared;

    private final ScheduledThreadPoolExecutor executor;
    private String nextName;
    private long nextDelay;
    private TimeUnit nextUnit = TimeUnit.MILLISECONDS;

    private TaskExecutor(int corePoolSize, int maxPoolSize) {
        // Daemon threads, so queued or running tasks never keep the process alive.
        executor = new ScheduledThreadPoolExecutor(corePoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }
        });
        executor.setMaximumPoolSize(Math.max(corePoolSize, maxPoolSize));
    }

    public static synchronized TaskExecutor getInstance() {
        // If the shared executor was shut down, the next call gets a fresh one with sizes 2 and 4.
        if (shared == null || shared.executor.isShutdown()) {
            shared = new TaskExecutor(2, 4);
        }
        return shared;
    }

    public synchronized TaskExecutor named(String name) {
        nextName = name;
        return this;
    }

    /**
     * The unit persists after execute; only the delay is reset to 0.
     */
    public synchronized TaskExecutor delay(long delay, TimeUnit unit) {
        nextDelay = delay;
        nextUnit = unit;
        return this;
    }

    public synchronized void execute(final Runnable task) {
        // Captured now because nextName is reset below, before the task runs.
        final String name = nextName;
        Runnable named = new Runnable() {
            @Override
            public void run() {
                if (name != null) {
                    // The name stays on the pool thread after the task ends, until another named
                    // task renames it.
                    Thread.currentThread().setName(name);
                }
                task.run();
            }
        };
        executor.schedule(named, nextDelay, nextUnit);
        nextName = null;
        nextDelay = 0;
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    public static class Builder {
        private int core = 1;
        private int max = 1;

        /**
         * A static starting point, as in Builder.corePoolSize(n).maxPoolSize(m).build(); both
         * sizes default to 1.
         */
        public static Builder corePoolSize(int size) {
            Builder b = new Builder();
            b.core = size;
            return b;
        }

        public Builder maxPoolSize(int size) {
            max = size;
            return this;
        }

        public TaskExecutor build() {
            return new TaskExecutor(core, max);
        }
    }
}
