/*
 * Lazily builds and caches two Volley RequestQueues, each backed by a DiskBasedCache in a
 * subfolder of the app cache directory and a HurlStack network. The default queue delivers
 * responses through SERIAL_EXECUTOR, which runs callbacks one after another on the shared
 * ThreadPoolExecutor, while the multi-thread queue keeps Volley's default delivery. The two
 * getters are synchronized on the class, so concurrent first calls still create each queue once.
 */
package unnamed;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueues {
    private static final int KEEP_ALIVE_SECONDS = 1;
    private static RequestQueue requestQueue = null;
    private static RequestQueue multiThreadQueue = null;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Sizes follow the core count: with 4 cores the pool keeps 5 core threads and may grow to 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.decode(new byte[]{}, new byte[]{}) + threadNumber.getAndIncrement());
        }
    };
    /**
     * ThreadPoolExecutor adds threads past the core size only once this 128-slot queue is full;
     * when it is full and all maximum threads are busy, execute throws RejectedExecutionException
     * under the default policy.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(128);
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    /**
     * Threads above the core size exit after one idle second.
     */
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1L, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
    private static int defaultThreadCount = 3;

    private RequestQueues() {
    }

    public static synchronized RequestQueue getMultiThreadQueue(Context context) {
        if (multiThreadQueue == null) {
            multiThreadQueue = createMultiThreadQueue(context);
        }
        return multiThreadQueue;
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = createRequestQueue(context, defaultThreadCount);
        }
        return requestQueue;
    }

    // Returns the shared thread pool executor.
    public static Executor getSerialExecutor() {
        return THREAD_POOL_EXECUTOR;
    }

    // Toggles a marker file in the given directory on a worker thread.
    private static void createMarkerFile(final File cacheDir) {
        ThreadHelper.runOnWorkerPool(() -> {
            File markerFile = new File(cacheDir, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (markerFile.exists()) {
                markerFile.delete();
            } else {
                try {
                    markerFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static RequestQueue createRequestQueue(Context context, int threadCount) {
        File cacheDir = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        final HurlStack httpStack = new HurlStack();
        final BasicNetwork networkAdapter = new BasicNetwork((BaseHttpStack) httpStack);
        // threadCount sets the number of network dispatcher threads; the ExecutorDelivery posts
        // each response to SERIAL_EXECUTOR, so callbacks run one at a time on pool threads rather
        // than the main thread.
        final RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), networkAdapter, threadCount, new ExecutorDelivery(SERIAL_EXECUTOR));
        // start launches the dispatcher threads; until it runs, queued requests are never
        // processed.
        requestQueue.start();
        return requestQueue;
    }

    private static RequestQueue createMultiThreadQueue(Context context) {
        final HurlStack httpStack = new HurlStack();
        final BasicNetwork networkAdapter = new BasicNetwork(httpStack);
        final File cacheDir = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Dispatcher count is clamped to 4..6: 1 core gives max(3,4)=4, 2 cores give 5, and 3 or
        // more cores give min(7 or higher, 6)=6.
        final RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), networkAdapter, Math.min(6, Math.max(MAX_POOL_SIZE, 4)));
        requestQueue.start();
        return requestQueue;
    }

    // Runs submitted tasks one at a time on the shared thread pool.
    public static class SerialExecutor implements Executor
    {
        /**
         * The wrapped task now handed to the pool, or null when nothing is running; execute uses
         * null to decide whether to start the chain.
         */
        public Runnable active;
        public final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();

        private SerialExecutor()
        {
        }

        /**
         * Wraps the command so its finally starts the next task even when the command throws,
         * which keeps tasks strictly one at a time and in submission order.
         */
        @Override
        public synchronized void execute(final Runnable command)
        {
            this.tasks.offer(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        command.run();
                    }
                    finally
                    {
                        SerialExecutor.this.scheduleNext();
                    }
                }
            });
            if (SerialExecutor.this.active == null)
            {
                scheduleNext();
            }
        }

        /**
         * Synchronized with execute so polling the deque and setting active happen together; the
         * pool runs the task on its own thread, not inside this call.
         */
        public synchronized void scheduleNext()
        {
            if ((SerialExecutor.this.active = this.tasks.poll()) != null)
            {
                RequestQueues.getSerialExecutor().execute(SerialExecutor.this.active);
            }
        }
    }
}
