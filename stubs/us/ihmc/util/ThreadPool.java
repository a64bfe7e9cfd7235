/*
 * Stand-in for the outside library class us.ihmc.util.ThreadPool, which cannot be had here.
 * It keeps only the members that this project calls and hands the work on to
 * java.util.concurrent.ThreadPoolExecutor.
 */
package us.ihmc.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A pool of named worker threads that runs the work handed to it.
 */
public class ThreadPool {

    /**
     * Creates the pool.
     *
     * @param name The name of the pool; its threads are named after it.
     * @param minThreads The number of threads kept while the pool is idle.
     * @param maxThreads The largest number of threads.
     * @param idleTimeout Milliseconds after which an idle thread above minThreads ends.
     * @param daemon TRUE to make the threads daemon threads.
     * @param priority The priority of the threads.
     */
    public ThreadPool(final String name, int minThreads, int maxThreads, long idleTimeout,
                      final boolean daemon, final int priority) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            public Thread newThread(Runnable work) {
                Thread thread = new Thread(work, name + "-" + count.incrementAndGet());
                thread.setDaemon(daemon);
                thread.setPriority(priority);
                return thread;
            }
        };
        _executor = new ThreadPoolExecutor(minThreads, maxThreads, idleTimeout, TimeUnit.MILLISECONDS,
                                           new LinkedBlockingQueue<Runnable>(), factory);
    }

    /**
     * Runs the given work on one of the pool's threads.
     *
     * @param work The work to run.
     */
    public void execute(Runnable work) {
        _executor.execute(work);
    }

    private ThreadPoolExecutor _executor;
}
