/*
 * Lazily builds and then hands out one shared thread pool for background work. The pool keeps 4
 * core threads and grows to 6 threads once its 30-slot queue is full. Threads above the core count
 * stop after 60 idle seconds.
 */
package bs.offerwall5;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper {

    public static ExecutorService getThreadPool() {
        if (threadPool == null) {
            //均为第一次调用getThreadPool()的设置，以后都无效。
            int threadCount = 4, maxThreadCount = 6, workQueueCapacity = 30, timeOutSeconds = 60;
            // ThreadPoolExecutor adds threads beyond the core count only once the queue is full.
            // That means at most 36 tasks are held at one time: 4 running, 30 waiting, and 2 more
            // on extra threads.
            threadPool = new ThreadPoolExecutor(
                    threadCount,
                    maxThreadCount,
                    timeOutSeconds, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>(workQueueCapacity),
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            // A rejected task is only logged, never run, and the caller sees no
                            // exception.
                            Logger.error("ThreadPoolFactory", "Common ThreadPool rejected");
                        }
                    });
        }
        return threadPool;
    }

    /**
     * Stays null until the first call to getThreadPool.
     */
    public static ExecutorService threadPool;
}
