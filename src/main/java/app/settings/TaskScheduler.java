/*
 * Runs named Runnables at a fixed rate on one shared scheduled pool of five threads. A static map
 * keyed by name lets a task be replaced by name. The pool is created lazily by schedule and
 * discarded by shutdown, which clears the map and stops every task.
 */
package app.settings;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    public static ScheduledExecutorService executor;
    public static HashMap<String, ScheduledFuture> futures = new HashMap<>();

    public interface NamedTask extends Runnable {
        String getName();
    }

    public static void schedule(NamedTask task, long initDelay, long delayMillis) {
        // A task with a name that is already scheduled replaces the running one
        if (task.getName() == null || futures.get(task.getName()) != null) {
            if (task.getName() == null) {
                throw new UnsupportedOperationException("停止线程时，线程名不能为空！");
            }
            ScheduledExecutorService scheduledExecutorService = executor;
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                HashMap<String, ScheduledFuture> hashMap = futures;
                if (hashMap.size() > 0 && futures.get(task.getName()) != null) {
                    // cancel(true) interrupts the task if it is running. If it was the last entry,
                    // the pool is shut down here and a new one is created below.
                    futures.get(task.getName()).cancel(true);
                    futures.remove(task.getName());
                }
                if (futures.size() <= 0) {
                    shutdown();
                }
            }
        }
        ScheduledExecutorService scheduledExecutorService2 = executor;
        // A new pool is created only when executor is null, which shutdown always leaves it as.
        if ((scheduledExecutorService2 == null || scheduledExecutorService2.isShutdown()) && executor == null) {
            executor = Executors.newScheduledThreadPool(5);
        }
        // delayMillis is the period between starts, and an initDelay of 0 runs the first pass at
        // once; a period of 0 or less makes scheduleAtFixedRate throw.
        ScheduledFuture<?> future = executor.scheduleAtFixedRate(task, initDelay, delayMillis, TimeUnit.MILLISECONDS);
        futures.put(task.getName(), future);
    }

    public static void shutdown() {
        ScheduledExecutorService scheduledExecutorService = executor;
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            // The map is cleared without cancelling each future one by one; shutdownNow interrupts
            // running tasks and drops queued ones.
            futures.clear();
            executor.shutdownNow();
            executor = null;
        }
    }
}
