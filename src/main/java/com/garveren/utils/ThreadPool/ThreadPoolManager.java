/*
 * Builds one ThreadPoolExecutor on first use and hands it out through getInstance and
 * getBackgroundExecutorService. Core threads equal the processor count, the maximum is twice that,
 * and threads above the core count end after one idle second. Threads come from
 * BackgroundThreadFactory, and refused tasks go to DefaultRejectdExecutionHandler. Once every core
 * thread is busy, new tasks wait in the deque, which has no capacity bound.
 */
package com.garveren.utils.ThreadPool;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器
 **/
public class ThreadPoolManager {

    /**
     * Read once at construction; with 4 processors the pool has 4 core threads and at most 8.
     */
    private int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors();

    private int KEEP_ALIVE_TIME = 1;
    private TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    //使用双端队列
    private BlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>();

    private ExecutorService mExecutorService;

    private ThreadPoolManager(){
        mExecutorService = new ThreadPoolExecutor(
                NUMBER_OF_CORES, // 初始池子大小
                NUMBER_OF_CORES * 2, // 池子能创建最大数
                KEEP_ALIVE_TIME, // 存活时间
                KEEP_ALIVE_TIME_UNIT, // 存活时间单位
                taskQueue, // 线程队列
                new BackgroundThreadFactory(), // 创建线程工厂类
                new DefaultRejectdExecutionHandler() // 饱和策略
        );
    }
    public static ThreadPoolManager getInstance(){
        return ThreadPoolManagerHolder.sInstance;
    }
    public ExecutorService getBackgroundExecutorService() {
        return mExecutorService;
    }
    /**
     * The holder class is initialized on the first getInstance call, so the constructor runs
     * exactly once, guarded by the JVM's class-initialization locking.
     */
    private static class ThreadPoolManagerHolder {
        private static final ThreadPoolManager sInstance = new ThreadPoolManager();
    }


}
