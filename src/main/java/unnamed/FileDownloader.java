/*
 * Downloads a file for a key over HTTP into a cache file and reports the file's absolute path
 * through a callback. fetch hands back an already-cached file at once, and otherwise starts one
 * download per key. refresh deletes the cached file and downloads it again, at most once per five
 * minutes per key. Both methods share the pending set: a key is added before enqueueDownload runs
 * and is removed when its callback fires, so a repeat call for the same key in between returns
 * without downloading. Downloads run through OkHttp's enqueue, so results arrive on OkHttp's
 * threads rather than the caller's.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class FileDownloader {

    private final AdStrategyCache cache;
    /**
     * Keys with a download in flight. It is wrapped as a synchronized set because keys are added
     * on the caller's thread and removed from OkHttp callback threads.
     */
    private final Set<String> pending;
    /**
     * Millisecond time of each key's last refresh start. Only refresh reads or writes it.
     */
    private final Map<String, Long> lastAttempt;

    /**
     * 1000 * 60 * 5 = 300,000 ms.
     */
    public static final int minRefreshIntervalMs = 1000 * 60 * 5; // 5분

    public FileDownloader(AdStrategyCache cache) {
        this.cache = cache;
        this.pending = Collections.synchronizedSet(new HashSet<String>());
        this.lastAttempt = new HashMap<String, Long>();
    }

    /**
     * Streams the response body into cache.getStrategyFile(key). On success it reports that file's
     * absolute path, otherwise an error message. It never touches pending, so each caller must
     * clear the key in its own callback.
     */
    private void enqueueDownload(final String key, String url, final ResultCallback2<String> callback) {
        OkHttpClient httpClient = ApiRequester.getHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File cacheFile = cache.getStrategyFile(key);
                AppLogger.logDebug(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheFile.getAbsolutePath()
                );

                boolean success = false;
                String errorMsg = null;
                BufferedSink sink = null;
                try {
                    sink = Okio.buffer(Okio.sink(cacheFile));
                    // Any exception raised while copying the body, including one from a null body,
                    // is caught below and reported through onError with its message.
                    sink.writeAll(response.body().source());
                    sink.close();
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = e.getMessage();
                } finally {
                    if(sink != null) {
                        sink.close();
                    }
                }

                if(callback != null) {
                    if(success) {
                        callback.onSuccess(cacheFile.getAbsolutePath());
                    } else {
                        callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure covers requests that got no response; the IOException message is
                // passed through unchanged.
                if(callback != null) {
                    callback.onError(e.getMessage());
                }
            }
        });
    }

    public void fetch(final String key, String url, final ResultCallback2<String> callback) {
        File cachedFile = cache.getCachedFile(key);
        if(cachedFile != null) {
            AppLogger.logDebug(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            // A cache hit calls back synchronously on the caller's thread, and no request is made.
            callback.onSuccess(cachedFile.getAbsolutePath());
            return;
        }

        // While the key is in flight, this second call returns without starting a download, and
        // its callback is not called.
        if(pending.contains(key)) {
            AppLogger.logDebug(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            return;
        }

        // The key is marked before enqueueing, so any repeat call made before the response arrives
        // finds it here.
        pending.add(key);
        enqueueDownload(key, url, new ResultCallback2<String>() {
            @Override
            public void onError(String msg) {
                pending.remove(key);
                if(callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onSuccess(String msg) {
                pending.remove(key);
                if(callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });
    }

    public void refresh(final String key, String url) {
        if(pending.contains(key)) {
            return;
        }

        Long lastTime = lastAttempt.get(key);
        // A missing entry counts as time 0, so the first refresh of a key passes the interval
        // check.
        if(lastTime == null) lastTime = 0L;

        // For example, a last attempt at 1,000,000 ms and a call at 1,200,000 ms give 200,000 <
        // 300,000, so the refresh is skipped; a call at 1,300,000 ms proceeds.
        if(System.currentTimeMillis() - lastTime < minRefreshIntervalMs) {
            return;
        }

        // start download
        lastAttempt.put(key, System.currentTimeMillis());
        pending.add(key);

        // delete file
        File file = cache.getCachedFile(key);
        if(file != null) {
            cache.deleteFile(file);
        }

        // download
        enqueueDownload(key, url, new ResultCallback2<String>() {
            // refresh has no caller callback; these handlers only clear pending so later fetch or
            // refresh calls for the key can proceed.
            @Override
            public void onError(String msg) {
                pending.remove(key);
            }

            @Override
            public void onSuccess(String msg) {
                pending.remove(key);
            }
        });
    }
}
