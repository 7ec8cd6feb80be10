package com.galvivo.utils.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's background threads: a shared pool for work now and work after a delay.
 */
public class ThreadPools {

    private static final ThreadPools instance = new ThreadPools();
    private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(4);

    public static ThreadPools getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public Future<?> submit(Runnable task) {
        return pool.submit(task);
    }

    /** Runs the task on a pool thread after the delay in milliseconds. */
    public Future<?> schedule(Runnable task, long delayMillis) {
        return pool.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public Future<?> runDelayed(Runnable task, long delayMillis) {
        return schedule(task, delayMillis);
    }
}
