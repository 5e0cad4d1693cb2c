/*
 * Hands out one AlarmScheduler per id and caches it for reuse. Each scheduler is named from the
 * package name, a fixed prefix and the id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class PrefsManager {
    private static final String PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static PrefsManager instance;
    private Context context;
    private HashMap<String, AlarmScheduler> modules = new HashMap<>();

    private PrefsManager(Context context) {
        // The long-lived singleton keeps the application context, when there is one, rather than
        // the caller's context.
        this.context = context.getApplicationContext() != null ?
                context.getApplicationContext() : context;
    }

    public static PrefsManager getInstance(Context context) {
        // The first caller's context is kept. Context arguments from later calls are ignored.
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    public AlarmScheduler getModule(String id) {
        // A null or empty id returns null and creates nothing.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        synchronized (modules) {
            AlarmScheduler module = modules.get(id);
            if (module == null) {
                module = new AlarmScheduler(context, context.getPackageName() + PREFIX + id);
                modules.put(id, module);
            }
            return module;
        }
    }
}
