package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new videos and notes the time of the last one.
 */
public class NewVideoObserver extends ContentObserver {

    private volatile long lastChangeTime;

    public NewVideoObserver() {
        super(new Handler(Looper.getMainLooper()));
    }

    public void register(Context context) {
        try {
            context.getContentResolver().registerContentObserver(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, this);
        } catch (SecurityException e) {
            AppLogger.logWarn(null, e.toString());
        }
    }

    public void unregister(Context context) {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        lastChangeTime = System.currentTimeMillis();
        AppLogger.logInfo(null, String.valueOf(uri));
    }

    public long getLastChangeTime() {
        return lastChangeTime;
    }
}
