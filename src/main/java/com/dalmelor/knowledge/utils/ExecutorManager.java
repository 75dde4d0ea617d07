/*
 * Runs tasks on one shared static cached thread pool, which starts threads as needed and reuses
 * idle ones.
 */
package com.dalmelor.knowledge.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Runs the task on a background thread.
     */
    public static void run(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
