/*
 * Lazily builds one Room statistics database per process and hands out its DAO. The file name
 * comes from the current process name, so separate processes of the app open separate database
 * files. AdConfig2 must be registered with ServiceLocator before the first call, because the
 * constructor reads the context from it.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.yao.guang.statistics.cache.repository.StatDatabase;

public class StatDatabaseHolder {

    private static volatile StatDatabaseHolder instance;

    private final StatDatabase database;

    private StatDatabaseHolder() {
        Context context = ServiceLocator.get(AdConfig2.class).getContext();
        String processName = AppUtils2.getProcessName(context);
        // Falls back to the package name when the process name cannot be resolved.
        if (processName == null) {
            processName = context.getPackageName();
        }
        // Two pattern replacements rewrite the process name before it becomes part of the database
        // file name.
        processName = processName.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        processName = processName.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        database = Room.databaseBuilder(context, StatDatabase.class, prefix + processName).build();
    }

    public static StatDao getStatDao() {
        return getDatabase().statDao();
    }

    public static StatDatabase getDatabase() {
        // Double-checked locking: the volatile field makes other threads see a fully built holder,
        // and only the first caller builds it.
        if (instance == null) {
            synchronized (StatDatabaseHolder.class) {
                if (instance == null) {
                    instance = new StatDatabaseHolder();
                }
            }
        }
        return instance.database;
    }
}
