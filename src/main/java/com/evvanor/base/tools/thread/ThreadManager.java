/*
 * Runs tasks on one shared pool of 15 threads, held by a lazily created singleton. execute hands
 * work straight to the pool, where tasks may run in parallel. queueTask instead feeds a blocking
 * queue that one worker drains one task at a time in arrival order, and that worker itself runs on
 * the pool.
 */
package com.evvanor.base.tools.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 线程池管理类---单例
 */
public class ThreadManager {
    private ExecutorService mThreadPool;
    private static ThreadManager instance;
    private TaskQueue taskQueue;

    private ThreadManager() {
        mThreadPool = Executors.newFixedThreadPool(15);
        taskQueue = new TaskQueue();
    }

    /**
     * 获取单例对象
     *
     * @return
     */
    public synchronized static ThreadManager getInstance() {
        // The method is synchronized, so racing first calls still create only one instance and one
        // pool.
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    /**
     * 执行任务
     *
     * @param runnable
     */
    public void execute(Runnable runnable) {
        // Null is dropped silently, because the pool would reject it with NullPointerException.
        if (null == runnable) {
            return;
        }
        mThreadPool.execute(runnable);
    }

    /**
     * 执行任务
     *
     * @param futureTask
     */
    public void execute(FutureTask<?> futureTask) {
        if (null == futureTask) {
            return;
        }
        // The Future returned by submit is discarded, so results and errors are read from the
        // given futureTask.
        mThreadPool.submit(futureTask);
    }

    /**
     * 销毁线程池
     */
    public void destroy() {
        // shutdown lets already submitted tasks finish, but any later execute call throws
        // RejectedExecutionException.
        mThreadPool.shutdown();
    }

    /**
     * 任务队列
     *
     * @param runnable
     */
    public void queueTask(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        taskQueue.add(runnable);
    }

    private class TaskQueue {
        private LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        /**
         * draining is read and set only inside the synchronized add, so at most one drain worker
         * is started.
         */
        private boolean draining;

        public synchronized void add(Runnable runnable) {
            queue.add(runnable);

            // The first add starts the one drain worker; it takes every later task in order.
            if (!draining) {
                draining = true;
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while (true) {
                                // take blocks while the queue is empty, so the worker holds one of
                                // the 15 pool threads for as long as it runs.
                                Runnable taskRunnable = queue.take();
                                taskRunnable.run();
                            }
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                });
            }

        }
    }
}
