/*
 * Persists string key-value pairs as java.util.Properties text, in a MediaStore image entry on
 * Android 10 and later or in a plain file on older versions, but only while DebugConfig is enabled
 * and a permission check passes. getString and putString choose the backend by SDK level. The
 * MediaStore path first calls ensureStorageEntry, which reuses the entry recorded in MMKV or
 * inserts a new one seeded with the properties of the last matching entry. findExistingUri
 * remembers the located entry in cachedUri, and memoryCache serves values already read or written.
 * deleteOtherEntries tries to remove every matching entry except the current one, asking for user
 * consent through SAFTransActivity when the platform raises a RecoverableSecurityException.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.saf.SAFTransActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MediaStoreSettings {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile MediaStoreSettings instance;
    /**
     * MMKV store holding the creation timestamp of the current MediaStore entry; an empty string
     * means no entry is recorded.
     */
    private final MMKV mmkvStore;

    private static final String sharedKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String uriCacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Values for the MediaStore path, filled by reads and successful writes and never cleared
     * here, so a value changed outside this instance is not seen while the instance lives.
     */
    private final Map<String, String> memoryCache = new HashMap<>();
    /**
     * Once set, findExistingUri returns it without querying; only a non-null result is stored and
     * nothing here resets it.
     */
    private Uri cachedUri;

    // 静态常量
    private static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * ensureStorageEntry appends a millisecond timestamp to this prefix to form the display name
     * of each new entry.
     */
    private static final String displayNamePrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + AppConfig2.FILE_NAME_PART;
    private static final String relativeDirectory = StoragePaths.BASE_DIR + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * File used on versions below Android 10, built once at class load from the root directory,
     * the relative directory, the name prefix and a suffix.
     */
    private static final String propertiesFilePath = StoragePaths.ROOT_DIR + File.separator + relativeDirectory + File.separator + displayNamePrefix + StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * 私有构造函数，防止外部实例化
     */
    private MediaStoreSettings() {
        // Opened once per singleton, so every call shares the same MMKV instance.
        mmkvStore = MMKV.mmkvWithID(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取单例实例
     * @return MediaStoreSettings实例
     */
    public static MediaStoreSettings getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (instance == null) {
            synchronized (MediaStoreSettings.class) {
                if (instance == null) {
                    instance = new MediaStoreSettings();
                }
            }
        }
        return instance;
    }

    /**
     * 获取存储在Properties文件中的字符串值
     * @param key 键
     * @param defaultValue 默认值
     * @return 键对应的值，如果不存在则返回默认值
     */
    public synchronized String getString(String key, String defaultValue) {
        // If either gate fails, the default comes back without any storage access.
        if (!DebugConfig.isEnabled() || !PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return defaultValue;
        }
        // From API 29 the value comes from the MediaStore entry; earlier versions read
        // propertiesFilePath directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10+
            return readFromMediaStore(key, defaultValue);
        } else {
            return readFromPropertiesFile(key, defaultValue);
        }
    }

    /**
     * 将字符串值存储到Properties文件中
     * @param key 键
     * @param value 值
     */
    public synchronized void putString(String key, String value) {
        // When either gate fails the write is dropped silently.
        if (!DebugConfig.isEnabled() || !PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10+
            saveToMediaStore(key, value);
        } else {
            writePropertiesFile(key, value);
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private synchronized void saveToMediaStore(String key, String value) {
        // Runs first so an entry exists; if the insert failed, findExistingUri returns null and
        // the write is dropped.
        ensureStorageEntry();

        Uri uri = findExistingUri();
        if (uri == null) {
            return;
        }

        ContentResolver resolver = AppHelper.getApp().getContentResolver();
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // A failure to open is tolerated, leaving props empty, so the text then stored holds
            // just this key.
            try {
                inputStream = resolver.openInputStream(uri);
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                inputStream = null;
            }
            Properties props = new Properties();

            // 加载现有属性（在打开输出流之前：输出流会清空原有内容）
            if (inputStream != null) {
                props.load(inputStream);
            }
            try {
                outputStream = resolver.openOutputStream(uri);
            } catch (Exception e) {}

            if (outputStream != null) {
                // The cache changes only once an output stream is open; it is updated before store
                // runs, so an IOException in store still leaves the new value cached.
                memoryCache.put(key, value);
                // 设置新值
                props.remove(key);
                props.setProperty(key, value);

                // store writes a header comment made of a prefix, the key and a suffix, then every
                // property in escaped Properties format.
                props.store(outputStream, StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (IOException e) {
        } finally {
            // Each stream is closed on its own so a failing close of one does not skip the other.
            if (inputStream != null) try { inputStream.close(); } catch (IOException e) {}
            if (outputStream != null) try { outputStream.close(); } catch (IOException e) {}
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private synchronized String readFromMediaStore(String key, String defaultValue) {
        // Runs before the cache check, so each read also makes sure an entry exists.
        ensureStorageEntry();
        // 先查内存缓存
        if (memoryCache.containsKey(key)) {
            String value = memoryCache.get(key);
            if (value != null) {
                return value;
            }
        }
        Uri uri = findExistingUri();
        if (uri == null) {
            return defaultValue;
        }

        ContentResolver resolver = AppHelper.getApp().getContentResolver();
        InputStream inputStream = null;

        try {
            inputStream = resolver.openInputStream(uri);
            Properties props = new Properties();
            props.load(inputStream);
            // 读到后写入缓存
            String value = props.getProperty(key, defaultValue);
            memoryCache.put(key, value);
            return value;
        } catch (Exception e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return defaultValue;
        } finally {
            if (inputStream != null) {
                try { inputStream.close(); } catch (IOException e) {}
            }
        }
    }

    /**
     * Returns the content URI of the first row matching the constant selection, or null when
     * nothing matches or the query gives no cursor.
     */
    private Uri findExistingUri() {
        if(cachedUri!=null){
            return cachedUri;
        }
        String lastTimestamp = mmkvStore.decodeString(uriCacheKey);
        ContentResolver resolver = AppHelper.getApp().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{};

        Cursor cursor = resolver.query(
                MediaStoreSettings.imageUri,
                new String[]{},
                selection,
                selectionArgs,
                null);

        Uri foundUri = null;

        // Takes the first row, whereas queryLastUri takes the last.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            foundUri = ContentUris.withAppendedId(MediaStoreSettings.imageUri, id);
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + foundUri;
        }

        if (cursor != null) {
            cursor.close();
        }
        // A null result is not cached, so the next call queries again.
        if (foundUri != null) {
            cachedUri = foundUri;
        }
        return foundUri;
    }

    /**
     * Runs after the user grants consent; it deletes the row that raised the exception and then
     * calls deleteOtherEntries again to carry on, because that loop stopped at the exception.
     */
    private void deleteImage(ContentResolver resolver, Uri uri) {
        try {
            resolver.delete(uri, null, null);
            deleteOtherEntries();
        } catch (Exception e) {}
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private void onRecoverableSecurityError(RecoverableSecurityException exception) {
    }

    /**
     * 从Properties文件中读取值
     * @param key 键
     * @param defaultValue 默认值
     * @return 键对应的值，如果不存在则返回默认值
     */
    private synchronized String readFromPropertiesFile(String key, String defaultValue) {
        // Pre-Android 10 read: a missing or unparsable file gives the default, and nothing is
        // cached, so each call reads the file.
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(propertiesFilePath)) {
            properties.load(in);
            return properties.getProperty(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 将键值对写入Properties文件
     * @param key 键
     * @param value 值
     */
    private synchronized void writePropertiesFile(String key, String value) {
        if (!DebugConfig.isEnabled() || !PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        // Creates the file if absent so the FileInputStream below does not fail on the first
        // write.
        FileUtils.createOrExistsFile(propertiesFilePath);
        Properties properties = new Properties();

        InputStream input = null;
        OutputStream output = null;
        try {
            // 先读取现有属性
            input = new FileInputStream(propertiesFilePath);
            properties.load(input);

            // 更新属性值
            output = new FileOutputStream(propertiesFilePath);
            properties.remove(key);
            properties.setProperty(key, value);
            // 将属性写入文件
            properties.store(output, StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (IOException e) {
            // On failure the value is not written and only a stack trace is printed.
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same query as findExistingUri but picks the last row and caches nothing; it selects the
     * source whose properties a new entry copies.
     */
    private Uri queryLastUri () {
        ContentResolver resolver = AppHelper.getApp().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{};

        Cursor cursor = resolver.query(
                MediaStoreSettings.imageUri,
                new String[]{},
                selection,
                selectionArgs,
                null);

        Uri foundUri = null;
        if (cursor != null) {
            if (cursor.moveToLast()) {
                long id = cursor.getLong(0);
                foundUri = ContentUris.withAppendedId(MediaStoreSettings.imageUri, id);
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + foundUri;
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return foundUri;
    }

    /**
     * Reuses the recorded entry if it can still be found, otherwise inserts a new one seeded with
     * the previous entry's properties.
     */
    public void ensureStorageEntry() {
        // 已记录的条目仍存在则直接返回，否则新建条目
        String lastTimestamp = mmkvStore.decodeString(uriCacheKey, "");
        // A non-empty marker means an entry was created before; if it can no longer be found the
        // marker is cleared so a new entry is made.
        if(!TextUtils.isEmpty(lastTimestamp)) {
            // ID仍然有效
            if (findExistingUri()!= null) {
                return;
            }else{
                mmkvStore.encode(uriCacheKey, "");
            }
        }

        // Looked up before the insert, so the new entry can never be chosen as its own copy
        // source.
        Uri lastUri = queryLastUri();

        // 创建新条目
        ContentValues values = new ContentValues();
        // The same timestamp names the entry and becomes the MMKV marker; with timestamp 1234 the
        // display name is the prefix followed by "1234".
        String timestamp = String.valueOf(System.currentTimeMillis());
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), displayNamePrefix + timestamp);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), displayNamePrefix + timestamp);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), relativeDirectory);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        ContentResolver resolver = AppHelper.getApp().getContentResolver();
        // insert returns null on failure; then nothing is written, the marker stays empty and the
        // next call tries again.
        Uri uri = resolver.insert(MediaStoreSettings.imageUri, values);
        if (uri != null) {

            OutputStream outputStream = null;
            try {
                outputStream = resolver.openOutputStream(uri);
                if (outputStream != null) {
                    // 如果之前有记录，复制属性
                    if (lastUri == null) {
                        // 创建空属性文件
                        Properties newProps = new Properties();
                        newProps.store(outputStream, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        // The marker is saved only after the properties are stored, so a failed
                        // write leaves it empty and a later call inserts another entry.
                        mmkvStore.encode(uriCacheKey, timestamp);
                    } else {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        InputStream lastInputStream = null;
                        try {
                            try {
                                lastInputStream = resolver.openInputStream(lastUri);
                            } catch (Exception e) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                            }
                            Properties oldProps = new Properties();
                            // If the previous entry cannot be opened, an empty property set is
                            // copied.
                            if (lastInputStream != null) {
                                oldProps.load(lastInputStream);
                            }
                            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + oldProps.stringPropertyNames();
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            oldProps.store(outputStream, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            mmkvStore.encode(uriCacheKey, timestamp);
                        } catch (IOException e) {
                        } finally {
                            if (lastInputStream != null) {
                                try { lastInputStream.close(); } catch (IOException e) {}
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (outputStream != null) {
                    try { outputStream.close(); } catch (IOException e) {}
                }
            }
        }
    }

    /**
     * Walks every row matching the selection and deletes each one except the entry that
     * findExistingUri returns, comparing the URIs as strings.
     */
    public synchronized void deleteOtherEntries () {
        Uri lastUri = findExistingUri();
        ContentResolver resolver = AppHelper.getApp().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{};

        Cursor cursor = resolver.query(
                MediaStoreSettings.imageUri,
                new String[]{},
                selection,
                selectionArgs,
                null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") String fileName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                long id = cursor.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(MediaStoreSettings.imageUri, id);
                // The current entry is kept.
                if (lastUri.toString().equals(deleteUri.toString())) {
                    continue;
                }
                try {
                    String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + deleteUri;
                    resolver.delete(deleteUri, null, null);
                } catch (Exception e) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    // A RecoverableSecurityException stops the loop at the first such row;
                    // deleteImage resumes the cleanup after consent. Other exceptions just skip
                    // that row.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                            e instanceof RecoverableSecurityException) {
                        // 请求用户授权后再删除该条目
                        SAFTransActivity.startIntentSenderForResult(AppHelper.getApp(), (RecoverableSecurityException) e,
                                () -> deleteImage(resolver, deleteUri));
                        break;
                    }
                }
            }
            // Reached after a break as well, so the cursor is closed in both cases.
            cursor.close();
        }
    }
}
