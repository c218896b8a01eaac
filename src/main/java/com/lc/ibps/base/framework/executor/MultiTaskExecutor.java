/*
 * Runs a set of named tasks in parallel and waits for them. Tasks are registered first, start
 * submits each one to a fixed pool sized to the task count, and waitForTasks blocks on each future
 * in registration order. Failures are logged rather than rethrown, and then the pool is shut down.
 */
package com.lc.ibps.base.framework.executor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/**
 * 多任务执行器：addTask登记命名任务，start在线程池中运行，waitForTasks等待全部完成。
 */
public class MultiTaskExecutor {

    private static final Logger LOGGER = LoggerFactory.getLogger(MultiTaskExecutor.class);

    private final String name;
    /**
     * Keeps insertion order; adding a task under an existing name replaces it.
     */
    private final Map<String, Callable<?>> tasks = new LinkedHashMap<String, Callable<?>>();
    private final List<Future<?>> futures = new ArrayList<Future<?>>();
    private ExecutorService pool;

    public MultiTaskExecutor(String name) {
        this.name = name;
    }

    public void addTask(String taskName, Callable<?> task) {
        tasks.put(taskName, task);
    }

    public void start() {
        // With no tasks the pool still gets one thread, because a fixed pool rejects a size of
        // zero.
        pool = Executors.newFixedThreadPool(Math.max(1, tasks.size()), new CustomizableThreadFactory(name + "-"));
        for (Callable<?> task : tasks.values()) {
            futures.add(pool.submit(task));
        }
    }

    /**
     * Must follow start, which creates the pool and the futures.
     */
    public void waitForTasks() throws InterruptedException {
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                // Only the cause is logged, so the remaining futures are still awaited.
                LOGGER.error(name + " task failed", e.getCause());
            }
        }
        pool.shutdown();
    }
}
