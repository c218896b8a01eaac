/*
 * Times a named sequence of steps on each thread. initAndStart opens a watch and records its log
 * level, stopAndStartNew closes the current step and opens the next, and stopAndPrint closes the
 * last step, logs the breakdown and forgets both entries. All calls for one name must run on the
 * same thread, because both maps are thread-local.
 */
package com.lc.ibps.base.core.monitor;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;
import org.springframework.util.StopWatch;

/**
 * 每个线程按名称保存一个计时器；stopAndPrint按给定级别打印并移除它。
 */
public final class StopWatchUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(StopWatchUtil.class);
    private static final ThreadLocal<Map<String, StopWatch>> WATCHES = ThreadLocal.withInitial(HashMap::new);
    private static final ThreadLocal<Map<String, Level>> LEVELS = ThreadLocal.withInitial(HashMap::new);

    private StopWatchUtil() {
    }

    /**
     * Reusing a name on the same thread replaces the earlier watch and level.
     */
    public static void initAndStart(String id, Level level, String name, String taskName) {
        StopWatch watch = new StopWatch(id);
        WATCHES.get().put(name, watch);
        LEVELS.get().put(name, level);
        watch.start(taskName);
    }

    /**
     * Needs a running watch under this name on this thread; otherwise the lookup yields null and
     * stop fails.
     */
    public static void stopAndStartNew(String name, String taskName) {
        StopWatch watch = WATCHES.get().get(name);
        watch.stop();
        watch.start(taskName);
    }

    public static void stopAndPrint(String name) {
        StopWatch watch = WATCHES.get().remove(name);
        Level level = LEVELS.get().remove(name);
        watch.stop();
        String text = name + "\n" + watch.prettyPrint();
        // TRACE and any level not listed fall through to trace.
        switch (level) {
            case ERROR:
                LOGGER.error(text);
                break;
            case WARN:
                LOGGER.warn(text);
                break;
            case INFO:
                LOGGER.info(text);
                break;
            case DEBUG:
                LOGGER.debug(text);
                break;
            default:
                LOGGER.trace(text);
        }
    }
}
