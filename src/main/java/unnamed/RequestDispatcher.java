package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.net.download.update.NotificationInstallCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs download tasks in the background: a file the task's validator accepts is handed back at once; else the url
 * is fetched into the task's temp file (resumed from its end when the request is resumable and the server agrees),
 * moved to the cache file, and handed to the task's install request (its notification creator) when it has one.
 * The listener hears start, progress, completion and errors on the main thread.
 */
public class RequestDispatcher {

    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private final OkHttpClient client = new OkHttpClient();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void submit(TaskRequest request, TaskManager2 manager) {
        Activity activity = ActivityUtils.getTopActivity();
        ProgressTask task = manager.getCallback();
        ProgressCallback listener = task != null ? task.createListener(request, activity) : null;
        BackgroundExecutor.getInstance().execute(() -> run(request, manager, listener));
    }

    private void run(TaskRequest request, TaskManager2 manager, ProgressCallback listener) {
        AbstractFileProvider provider = manager.getCacheProvider();
        File file = provider.getCacheFile(request);
        if (manager.getValidator() != null && manager.getValidator().isValid(file)) {
            finish(manager, listener, file);
            return;
        }
        post(listener, l -> l.onStart());
        File temp = provider.getTempFile(request);
        long existing = request.isResumable() && temp.isFile() ? temp.length() : 0;
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException(String.valueOf(response.code()));
            }
            boolean append = existing > 0 && response.code() == 206;
            long done = append ? existing : 0;
            long length = body.contentLength();
            final long total = length < 0 ? -1 : length + done;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, append)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    final long current = done;
                    post(listener, l -> l.onProgress(current, total));
                }
            }
            if (!temp.equals(file)) {
                file.delete();
                if (!temp.renameTo(file)) {
                    throw new IOException(file.getPath());
                }
            }
            finish(manager, listener, file);
        } catch (Exception e) {
            post(listener, l -> l.onError(e));
        }
    }

    private void finish(TaskManager2 manager, ProgressCallback listener, File file) {
        NotificationInstallCreator creator = manager.getNotificationCreator();
        if (creator != null) {
            creator.setFile(file);
        }
        post(listener, l -> l.onComplete(file));
    }

    private interface Event {
        void fire(ProgressCallback listener);
    }

    private static void post(ProgressCallback listener, Event event) {
        if (listener != null) {
            MainThreadExecutor.execute(() -> event.fire(listener));
        }
    }
}
