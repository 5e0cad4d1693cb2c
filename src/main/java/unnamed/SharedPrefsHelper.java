/*
 * Wraps one Android SharedPreferences file together with a single long-lived Editor. Factory
 * methods open files under decoded names, and getInstance caches one of them as a lazy singleton.
 * Getters read through, or return the caller's default when no file is open. Put methods only
 * stage changes in the shared editor, and nothing is saved until commitChanges or commitPending.
 * clearAll wipes three files, the MmkvProvider store and WebView storage.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebStorage;

import java.util.Map;
import java.util.Set;

public final class SharedPrefsHelper {

    private android.content.SharedPreferences.Editor editor;
    private android.content.SharedPreferences sharedPreferences;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile SharedPrefsHelper instance;

    private SharedPrefsHelper() {
    }

    /**
     * 清除 WebView 的持久化存储.
     */
    private static void clearWebStorage() {
        WebStorage webStorage = WebStorage.getInstance();
        webStorage.deleteAllData();
    }

    public static SharedPrefsHelper getCachePrefs(Context context) {
        return openPrefs(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static SharedPrefsHelper getSessionPrefs(Context context) {
        return openPrefs(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    /**
     * The lock is taken only while no instance exists. The second check stops two threads from
     * each creating one. If openPrefs returns null, the field stays null and the next call tries
     * again.
     */
    public static SharedPrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    instance = openPrefs(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when context is null or opening throws, so callers must handle null. Any object
     * it does return has both fields set. Mode 0 is Context.MODE_PRIVATE.
     */
    public static SharedPrefsHelper openPrefs(Context context, String name, int mode) {
        if (context != null) {
            try {
                SharedPrefsHelper prefs = new SharedPrefsHelper();
                prefs.sharedPreferences = context.getSharedPreferences(name, mode);
                prefs.editor = prefs.sharedPreferences.edit();
                return prefs;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs the blocking commit as a task on MainThreadExecutor. Because the editor is shared,
     * changes staged after this call but before the task runs are committed as well.
     */
    private static void commitAsync(final android.content.SharedPreferences.Editor editor) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        });
    }

    public static SharedPrefsHelper getDefaultPrefs(Context context) {
        return openPrefs(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    /**
     * Each of the three files is cleared through a freshly opened helper and committed
     * synchronously. MMKV and WebView storage are cleared after them.
     */
    public static void clearAll(Context context) {
        getDefaultPrefs(context).clear();
        getAppPrefs(context).clear();
        getCachePrefs(context).clear();
        MmkvProvider.getInstance().clear();
        clearWebStorage();
    }

    public static SharedPrefsHelper getAppPrefs(Context context) {
        return openPrefs(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    /**
     * The returned helpers are discarded, so the only effect is that each file is opened through
     * getSharedPreferences.
     */
    public static void initPrefs() {
        getCachePrefs(AppHelper.getApp());
        getDefaultPrefs(AppHelper.getApp());
        getAppPrefs(AppHelper.getApp());
    }

    public int getInt(String key, int defValue) {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key, defValue);
        }
        return defValue;
    }

    /**
     * The value is only staged; it is written when commitChanges or commitPending runs.
     */
    public void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    public long getLong(String key, long defLong) {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong(key, defLong);
        }
        return defLong;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void putString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, defValue);
        }
        return defValue;
    }

    /**
     * Commits synchronously. Under the Editor contract, clear is applied before any puts in the
     * same commit, so values already staged in the shared editor are still written.
     */
    public void clear() {
        if (editor != null) {
            editor.clear().commit();
        } else if (sharedPreferences != null) {
            editor = sharedPreferences.edit();
            editor.clear().commit();
        }
    }

    /**
     * Creates an editor only if one is missing. The commit is left to commitChanges or
     * commitPending.
     */
    @SuppressLint("CommitPrefEdits")
    public void ensureEditor() {
        if (editor == null) {
            if (sharedPreferences != null) {
                editor = sharedPreferences.edit();
            }
        }
    }

    public String getString(String key, String defValue) {
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, defValue);
        }
        return defValue;
    }

    public void putLong(String key, long value) {
        if (editor != null) {
            editor.putLong(key, value);
        }
    }

    public void commitPending() {
        if (editor != null) {
            commitAsync(editor);
        }
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public float getFloat(String key, float defValue) {
        if (sharedPreferences != null) {
            return sharedPreferences.getFloat(key, defValue);
        }
        return defValue;
    }

    /**
     * A null key returns false without querying the preferences.
     */
    public boolean contains(String key) {
        if (sharedPreferences != null && key != null) {
            return sharedPreferences.contains(key);
        }
        return false;
    }

    @TargetApi(11)
    public Set<String> getStringSet(String key, Set<String> defValues) {
        if (sharedPreferences != null) {
            return sharedPreferences.getStringSet(key, defValues);
        }
        return defValues;
    }

    public void putFloat(String key, float value) {
        if (editor != null) {
            editor.putFloat(key, value);
        }
    }

    @TargetApi(11)
    public void putStringSet(String key, Set<String> values) {
        if (editor != null) {
            editor.putStringSet(key, values);
        }
    }

    /**
     * A synchronous commit that returns the platform's success flag. It also returns false when
     * there is no editor.
     */
    public boolean commitChanges() {
        if (editor != null) {
            return editor.commit();
        }
        return false;
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     * Uses its own new editor and commits immediately. Changes staged in the shared editor are not
     * included.
     */
    public void remove(String key) {
        sharedPreferences.edit().remove(key).commit();
    }

    public void putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }
    }
}
