/*
 * Builds Volley request queues that send over OkHttp and cache on disk. It also keeps two shared
 * queues that are made lazily, and their getters are synchronized so each is created at most once.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

import okhttp3.OkHttpClient;

public class VolleyQueues {

    private VolleyQueues() {}

    private static RequestQueue queue;
    private static RequestQueue contextQueue;
    private static RequestQueue applicationQueue;

    /**
     * The context is used only on the first call; later calls return the queue built then.
     */
    public synchronized static RequestQueue getContextQueue(Context context) {

        int procs = Runtime.getRuntime().availableProcessors();

        if(contextQueue == null)
            contextQueue = createQueue(context, Math.max(6, procs - 1));

        return contextQueue;
    }

    /**
     * Each call builds and starts a new queue with its own client, so sharing a queue means going
     * through the getters.
     */
    public static RequestQueue createQueue(Context context, int workerSize) {

        RequestQueue queue;
        File pCacheDir;

        pCacheDir = new File (context.getCacheDir(), StringDecoder.decode(new byte[]{}, new byte[]{}));

        BasicNetwork networkAdapter;

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();

        networkAdapter = new BasicNetwork(
                new OkHttpStack(okHttpClient)
        );

        // Responses are delivered one at a time through AsyncTask.SERIAL_EXECUTOR, off the main
        // thread.
        queue = new RequestQueue(
                new DiskBasedCache(pCacheDir),
                networkAdapter,
                workerSize,
                new ExecutorDelivery(AsyncTask.SERIAL_EXECUTOR)
        );

        queue.start();

        return queue;
    }

    public synchronized static RequestQueue getApplicationQueue() {

        int procs = Runtime.getRuntime().availableProcessors();
        Application application;

        if(applicationQueue == null) {
            application = AppHelper.getApp();
            // Keeps workers between 1 and 4: 8 processors give 4, and 2 or 1 processors give 1.
            applicationQueue = createQueue(application, Math.max(1, Math.min(4, procs - 1)));
        }

        return applicationQueue;
    }

}
