/*
 * Handles tasks that the pool refuses by printing the task and the executor to standard output;
 * the task itself is neither run nor queued.
 */
package com.garveren.utils.ThreadPool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class DefaultRejectdExecutionHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        System.out.println("DefaultRejectdExecutionHandler: Task " + r.toString() + " rejected from " + executor.toString());
    }
}
