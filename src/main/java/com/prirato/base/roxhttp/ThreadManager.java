package com.prirato.base.roxhttp;

import bs.offerwall5.ThreadPoolHelper;

/**
 * Runs the SDK's requests off the main thread, on the app's shared pool.
 */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        ThreadPoolHelper.getThreadPool().execute(task);
    }
}
