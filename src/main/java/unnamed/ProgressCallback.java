package unnamed;

import java.io.File;

/** Events of one download task (RequestDispatcher), on the main thread. */
public interface ProgressCallback {
    void onStart();

    /** Bytes received so far of the total (the total is -1 when the server does not say). */
    void onProgress(long current, long total);

    /** The file is downloaded; listeners that name this event onSuccess hear it there. */
    default void onComplete(File file) {
        onSuccess(file);
    }

    default void onSuccess(File file) {
    }

    void onError(Throwable throwable);
}
