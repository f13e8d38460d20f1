package com.brisaren.isport.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具类: one shared pool for background work (downloads, saves, BLE writes), so callers
 * do not start a new Thread for every task.
 */
public class ThreadPoolUtils {

    private static volatile ThreadPoolUtils instance;
    private final ExecutorService executor;

    private ThreadPoolUtils() {
        // Idle threads are kept 60 s and reused; tasks never wait behind each other.
        executor = Executors.newCachedThreadPool();
    }

    public static ThreadPoolUtils getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolUtils.class) {
                if (instance == null) {
                    instance = new ThreadPoolUtils();
                }
            }
        }
        return instance;
    }

    /** Runs the task on a pool thread; a null task is ignored. */
    public void addTask(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
