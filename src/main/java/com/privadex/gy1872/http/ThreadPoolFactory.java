/*
 * Runs submitted tasks on one shared cached thread pool, which reuses idle threads and creates new
 * ones when none are free.
 */
package com.privadex.gy1872.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolFactory {

    private static ThreadPoolFactory ourInstance = new ThreadPoolFactory();

    public static ThreadPoolFactory getInstance() {
        return ourInstance;
    }

    private ThreadPoolFactory() {

    }

    private ExecutorService threadPool = Executors.newCachedThreadPool();

    public void execute(Runnable run) {
        // submit returns a Future that is discarded here, so an exception thrown by the task is
        // kept in that Future and not reported.
        threadPool.submit(run);
    }
}
