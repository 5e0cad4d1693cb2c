/*
 * Lazily creates, with double-checked locking on volatile fields, a single ThreadPoolManager and
 * from it a single ManagedExecutor sized from the CPU count. ManagedExecutor builds its
 * ThreadPoolExecutor only on the first execute call. That pool uses a queue bounded at 128 and
 * discards the oldest queued task when full. Every thread it starts comes from the shared numbered
 * thread factory.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    private static volatile ThreadPoolManager instance;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Counter shared by every thread this factory creates, starting at 1, so thread names stay
        // unique across all pools that use it.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, StringDecoder.decode(new byte[]{}, new byte[]{}) + threadNumber.getAndIncrement());
        }
    };

    private volatile ManagedExecutor executor;

    /**
     * Zero-length array used only as the monitor that guards executor creation.
     */
    private final Byte[] lock = new Byte[0];

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public static ThreadFactory getThreadFactory() {
        return threadFactory;
    }

    public ManagedExecutor getExecutor() {
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    // Example: with 4 CPUs the core size is 5 and the maximum is 9, and idle
                    // threads beyond the core are reclaimed after 30000 ms.
                    int cpuCount = DeviceInfoUtils2.getCpuCount();

                    //核心线程数为cpu核心数+1
                    int corePoolSize = cpuCount + 1;
                    //最大为cpu核心数*2+1
                    int maxPoolSize = cpuCount * 2 + 1;
                    //空闲线程30秒回收
                    long keepAliveMillis = 30000;

                    executor = new ManagedExecutor(corePoolSize, maxPoolSize, keepAliveMillis);
                }
            }
        }
        return executor;
    }


    public static class ManagedExecutor {

        private volatile ThreadPoolExecutor executor;

        private int corePoolSize;

        private int maxPoolSize;
        //空闲线程保留时间
        private long keepAliveMillis;

        /**
         * Only stores the sizes; no threads exist until execute is first called.
         */
        public ManagedExecutor(int corePoolSize, int maxPoolSize, long keepAliveMillis) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveMillis;
        }

        //移除线程
        public synchronized void removeTask(Runnable runnable) {
            if (runnable != null) {
                // Does nothing before the first execute or after shutdown.
                // ThreadPoolExecutor.remove only drops a task that is still queued, not one that
                // is already running.
                if (executor != null && !executor.isShutdown() && !executor.isTerminated()) {
                    executor.remove(runnable);
                }
            }
        }

        public synchronized void execute(Runnable runnable) {
            if (executor == null) {
                // With a bounded queue, threads beyond the core size start only once 128 tasks are
                // waiting. When the maximum number of threads is busy and the queue is full, the
                // oldest queued task is dropped to admit the new one.
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS,
                        //设置任务队列 LinkedBlockingQueue
                        new LinkedBlockingQueue<Runnable>(128),
                        //使用带编号名称的线程工厂
                        getThreadFactory(),
                        //队列满时丢弃最旧的任务
                        new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            // The method is synchronized, so pool creation and submission never interleave between
            // threads.
            executor.execute(runnable);
        }
    }
}
