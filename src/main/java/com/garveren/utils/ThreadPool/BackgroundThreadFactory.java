/*
 * Creates the threads for the background pool, naming each with a counter that starts at 0 and
 * giving every thread maximum priority.
 */
package com.garveren.utils.ThreadPool;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundThreadFactory implements ThreadFactory {
    private final AtomicInteger integer = new AtomicInteger();
    @Override
    public Thread newThread(@NonNull Runnable r) {
        // The atomic counter keeps the numbers in the names distinct even when the pool creates
        // threads concurrently.
        Thread t = new Thread(r, "BackgroundThreadFactory thread:" + integer.getAndIncrement());
        t.setPriority(Thread.MAX_PRIORITY);
        return t;
    }
}
