/*
 * Keeps app settings behind SettingsStore as one lazily created instance. Most methods read or
 * write string sets and strings in SharedPrefsHelper stores, under keys from StringDecoder, and
 * commit after each write. The logged-in flag is kept only in an in-memory map.
 */
package unnamed;

import com.syvetor.basis.utils.date.DateStyle;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConsentStore implements SettingsStore {

    private ConsentStore() {
    }

    /**
     * Class initialisation creates INSTANCE once, on first use of this holder, with no explicit
     * locking.
     */
    public static class InstanceHolder {
        private static final ConsentStore INSTANCE = new ConsentStore();

        private InstanceHolder() {
        }

        public static ConsentStore get() {
            return ConsentStore.InstanceHolder.INSTANCE;
        }
    }

    public static ConsentStore getInstance() {
        return ConsentStore.InstanceHolder.get();
    }

    /**
     * Returns dflt when the key is absent or mapped to null, so a null Boolean is never unboxed.
     */
    private boolean getFlagOrDefault(String key, boolean dflt) {
        if (!flags.containsKey(key)) return dflt;
        if (flags.get(key) == null) return dflt;
        return flags.get(key);
    }

    /**
     * Not written to preferences, so flags return to their defaults when the process restarts.
     */
    private Map<String, Boolean> flags = new HashMap<>();

    @Override
    public void setUserId(String id) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        Set<String> tags = prefs.getStringSet(StringDecoder.decode(new byte[]{},
                new byte[]{}), new HashSet<>());
        // Adds id to the stored set, or to the empty default, and writes the whole set back; an id
        // already present changes nothing.
        tags.add(id);
        prefs.putStringSet(StringDecoder.decode(new byte[]{},
                new byte[]{}), tags);
        prefs.commitPending();
    }

    @Override
    public void setTags(Set<String> tags) {
        // A null set is ignored; otherwise it replaces the stored set.
        if (tags == null) return;
        SharedPrefsHelper prefs = SharedPrefsHelper.getAppPrefs(AppHelper.getApp());
        prefs.putStringSet(StringDecoder.decode(new byte[]{},
                new byte[]{}), tags);
        prefs.commitPending();
    }

    @Override
    public void clear() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        // Writes the current ClockProvider time as a year-to-second string.
        prefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                DateUtils2.formatDate(new Date(ClockProvider.getInstance().now()), DateStyle.YYYY_MM_DD_HH_MM_SS));
        prefs.commitPending();
    }

    @Override
    public boolean hasKey(String tag) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        Set<String> tags = prefs.getStringSet(StringDecoder.decode(new byte[]{},
                new byte[]{}), new HashSet<>());
        return tags.contains(tag);
    }

    @Override
    public boolean isLoggedIn() {
        // True until setLoggedIn stores a value.
        return getFlagOrDefault(StringDecoder.decode(new byte[]{},
                new byte[]{}), true);
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        flags.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), loggedIn);
    }

    @Override
    public int countMatching(Set<String> tags) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getAppPrefs(AppHelper.getApp());
        Set<String> current = prefs.getStringSet(StringDecoder.decode(new byte[]{},
                new byte[]{}), new HashSet<>());
        // Removes the stored tags from the caller's own set and returns how many are left. For
        // example, {a,b,c} with {b} stored returns 2 and leaves {a,c}. Null returns 0.
        if (tags != null) {
            tags.removeAll(current);
            return tags.size();
        }
        return 0;
    }

    @Override
    public String getToken() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        String token = prefs.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}), "");
        return token;
    }
}
