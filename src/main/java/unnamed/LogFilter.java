package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The log tags kept out of {@link AppLogger}'s output.
 */
public final class LogFilter {

    private static final LogFilter INSTANCE = new LogFilter();

    private final Set<String> filteredTags = new CopyOnWriteArraySet<>();

    private LogFilter() {
    }

    public static LogFilter get() {
        return INSTANCE;
    }

    public static LogFilter getInstance() {
        return INSTANCE;
    }

    public void setConfigs(com.yao.guang.base.log.LogConfigE[] configs) {
        filteredTags.clear();
        if (configs != null) {
            for (com.yao.guang.base.log.LogConfigE config : configs) {
                filteredTags.add(config.getTag());
            }
        }
    }

    public boolean isAllowed(String tag) {
        return tag != null && filteredTags.contains(tag);
    }
}
