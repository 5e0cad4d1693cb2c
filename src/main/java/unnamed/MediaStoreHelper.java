/*
 * Looks up, inserts and deletes rows in the shared MediaStore Downloads and Images collections
 * through the app's ContentResolver. Each query method returns the content Uri of the first row
 * its cursor yields, or null when there is none. Each insert method calls its query method first
 * and reuses that row's Uri, inserting a new row only when the query finds nothing. deleteDownload
 * uses the same query to find the single row it removes.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

/**
 * MediaStore.Downloads exists only from API 29 (Q), so callers must check the SDK level before
 * using any method here.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class MediaStoreHelper {

    /**
     * Collection base Uris; a row's Uri is built by appending its numeric ID to one of these.
     */
    private static final Uri downloadsUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    private static final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;



    //需要query下载的Uri
    public static Uri queryDownloadUri(String pkgName) {
        // AppHelper.getApp() supplies the Context, so the application object must be set before
        // any of these static methods run.
        ContentResolver resolver = AppHelper.getApp().getContentResolver();
        Uri downloadUri = null;

        String[] projection = new String[]{};
        String selection = StringDecoder.decode(new byte[]{},
                new byte[]{});

        // 查询下载的Uri
        try (Cursor cursor = resolver.query(downloadsUri, projection, selection, new String[]{}, null)) {
            // A null cursor or an empty result leaves downloadUri null; only the first row is
            // read, and try-with-resources closes the cursor either way.
            if (cursor != null && cursor.moveToFirst()) {
                // 第一列为记录的ID
                long downloadId = cursor.getLong(0);
                // getLong(0) relies on the row ID being the first projected column; for ID 42 the
                // result is downloadsUri with "/42" appended.
                downloadUri = ContentUris.withAppendedId(downloadsUri, downloadId);

                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + downloadUri;
            }
        }

        return downloadUri;
    }

    /**
     * Returns the existing row's Uri untouched when one is found, so displayName, mimeType and
     * relativePath are applied only when a new row is created.
     */
    public static Uri insertDownload(String displayName, String mimeType, String relativePath, String pkgName) {
        ContentResolver resolver = AppHelper.getApp().getContentResolver();

        // 首先检查记录是否已经存在
        Uri existingUri = queryDownloadUri(pkgName);

        if (existingUri != null) {
            // 记录已存在，直接返回存在的Uri
            return existingUri;
        } else {
            // 记录不存在，创建新的记录
            ContentValues values = new ContentValues();
            // Column names come from StringDecoder.decode; each of the four values fills one
            // column of the new Downloads row.
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), displayName);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mimeType);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), relativePath);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pkgName);
            // ContentResolver.insert returns the new row's Uri, or null if the provider rejects
            // the insert, and that result is returned unchanged.
            return resolver.insert(downloadsUri, values);
        }
    }

    /**
     * Deletes at most one row, the first one the query returns; when nothing matches, the method
     * does nothing.
     */
    public static void deleteDownload(String pkgName) {
        ContentResolver resolver = AppHelper.getApp().getContentResolver();
        // 获取当前下载的uri
        Uri downloadUri = queryDownloadUri(pkgName);
        if (downloadUri != null) {
            // The row Uri already names the single row, so no where clause or arguments are
            // passed.
            resolver.delete(downloadUri, null, null);
        }
    }



    // 需要query图片的Uri
    public static Uri queryImageUri(String pkgName) {
        // Same query-first-row logic as queryDownloadUri, but against the Images collection and
        // its ID space.
        ContentResolver resolver = AppHelper.getApp().getContentResolver();
        Uri mediaUri = null;

        String[] projection = new String[]{};
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});

        try (Cursor cursor = resolver.query(imagesUri, projection, selection, new String[]{}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // 第一列为记录的ID
                long mediaId = cursor.getLong(0);
                mediaUri = ContentUris.withAppendedId(imagesUri, mediaId);

                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + mediaUri;
            }
        }

        return mediaUri;
    }

    /**
     * Unlike insertDownload there is no relativePath argument, and a fourth column is filled with
     * a decoded constant value.
     */
    public static Uri insertImage(String displayName, String mimeType, String pkgName) {
        ContentResolver resolver = AppHelper.getApp().getContentResolver();

        // 首先检查记录是否已经存在
        Uri existingUri = queryImageUri(pkgName);

        if (existingUri != null) {
            // 记录已存在，直接返回存在的Uri
            return existingUri;
        } else {
            // 记录不存在，创建新的记录
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), displayName);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mimeType);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pkgName);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // A null return means the insert failed; the caller gets null, just as when no row
            // exists and none could be created.
            return resolver.insert(imagesUri, values);
        }
    }

}
