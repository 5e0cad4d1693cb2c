// A stand-in for the device's native library libmmkv.so: MMKV's native methods, storing each store's values in a file under MMKV's root directory.
package com.syvetor.main;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(MMKV.class)
public class ShadowMMKV {

    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<Long, Store> stores = new HashMap<>();
    private static final Map<String, Long> handles = new HashMap<>();
    private static String rootDir;
    private static long nextHandle = 1;

    @RealObject
    private MMKV realMmkv;

    /** One store: its values, written through to its file on every change. */
    private static final class Store {
        final String id;
        final File file;
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();

        Store(String id, File file) {
            this.id = id;
            this.file = file;
        }

        @SuppressWarnings("unchecked")
        void load() {
            if (!file.isFile()) {
                return;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                values = (LinkedHashMap<String, Object>) in.readObject();
            } catch (Exception e) {
                values = new LinkedHashMap<>();
            }
        }

        boolean save() {
            file.getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(values);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Resetter
    public static synchronized void reset() {
        stores.clear();
        handles.clear();
        rootDir = null;
    }

    @Implementation
    protected static synchronized void jniInitialize(String root, String cacheDir, int logLevel) {
        rootDir = root;
        new File(root).mkdirs();
    }

    private static synchronized long open(String id, String root) {
        // the native library answers no instance for an empty id
        if (id == null || id.isEmpty()) {
            return 0;
        }
        String dir = root != null ? root : rootDir;
        if (dir == null) {
            return 0;
        }
        File file = new File(dir, id);
        String path = file.getAbsolutePath();
        Long handle = handles.get(path);
        if (handle == null) {
            Store store = new Store(id, file);
            store.load();
            handle = nextHandle++;
            stores.put(handle, store);
            handles.put(path, handle);
        }
        return handle;
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath) {
        return open(mmapID, rootPath);
    }

    @Implementation
    protected static long getMMKVWithIDAndSize(String mmapID, int size, int mode, String cryptKey) {
        return open(mmapID, null);
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return open(DEFAULT_ID, null);
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    @Implementation
    protected static void setLogLevel(int level) {
    }

    @Implementation
    protected static void setCallbackHandler(boolean logReDirecting, boolean hasCallback) {
    }

    @Implementation
    protected static void setWantsContentChangeNotify(boolean notify) {
    }

    @Implementation
    protected static void onExit() {
    }

    @Implementation
    protected static int pageSize() {
        return 4096;
    }

    private static synchronized Store store(long handle) {
        return stores.get(handle);
    }

    private static synchronized boolean put(long handle, String key, Object value) {
        Store store = store(handle);
        // the native library stores nothing under an empty key
        if (store == null || key == null || key.isEmpty()) {
            return false;
        }
        store.values.put(key, value);
        return store.save();
    }

    private static synchronized Object get(long handle, String key) {
        Store store = store(handle);
        if (store == null || key == null || key.isEmpty()) {
            return null;
        }
        return store.values.get(key);
    }

    private long handle() {
        return ReflectionHelpers.getField(realMmkv, "nativeHandle");
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        Object value = get(handle, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof Number ? ((Number) value).longValue() != 0 : defaultValue;
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        Object value = get(handle, key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        Object value = get(handle, key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        Object value = get(handle, key);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return put(handle, key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        Object value = get(handle, key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        if (value == null) {
            removeValueForKey(handle, key);
            return true;
        }
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        Object value = get(handle, key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        if (value == null) {
            removeValueForKey(handle, key);
            return true;
        }
        return put(handle, key, value.clone());
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        Object value = get(handle, key);
        return value instanceof String[] ? ((String[]) value).clone() : null;
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        if (value == null) {
            removeValueForKey(handle, key);
            return true;
        }
        return put(handle, key, value.clone());
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        Object value = get(handle, key);
        return value instanceof byte[] ? ((byte[]) value).clone() : null;
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return get(handle, key) != null;
    }

    @Implementation
    protected long count(long handle) {
        synchronized (ShadowMMKV.class) {
            Store store = store(handle);
            return store == null ? 0 : store.values.size();
        }
    }

    @Implementation
    protected long totalSize(long handle) {
        Store store = store(handle);
        return store == null ? 0 : store.file.length();
    }

    @Implementation
    protected long actualSize(long handle) {
        return totalSize(handle);
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        synchronized (ShadowMMKV.class) {
            Store store = store(handle);
            if (store != null && store.values.remove(key) != null) {
                store.save();
            }
        }
    }

    @Implementation
    protected String[] allKeys() {
        synchronized (ShadowMMKV.class) {
            Store store = store(handle());
            return store == null ? null : store.values.keySet().toArray(new String[0]);
        }
    }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        synchronized (ShadowMMKV.class) {
            Store store = store(handle());
            if (store != null && keys != null) {
                for (String key : keys) {
                    store.values.remove(key);
                }
                store.save();
            }
        }
    }

    @Implementation
    protected void clearAll() {
        synchronized (ShadowMMKV.class) {
            Store store = store(handle());
            if (store != null) {
                store.values.clear();
                store.save();
            }
        }
    }

    @Implementation
    protected String mmapID() {
        Store store = store(handle());
        return store == null ? null : store.id;
    }

    @Implementation
    protected void sync(boolean sync) {
    }

    @Implementation
    protected void trim() {
    }

    @Implementation
    protected void clearMemoryCache() {
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void lock() {
    }

    @Implementation
    protected void unlock() {
    }

    @Implementation
    protected boolean tryLock() {
        return true;
    }
}
