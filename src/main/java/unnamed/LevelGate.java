package unnamed;

import android.util.Log;

/**
 * The lowest priority {@link Logger} prints: everything in a test build, from INFO up otherwise.
 */
public class LevelGate {

    private final int minLevel;

    public LevelGate() {
        this(DebugConfig.isDebug() ? Log.VERBOSE : Log.INFO);
    }

    public LevelGate(int minLevel) {
        this.minLevel = minLevel;
    }

    public boolean isAtLeast(int level) {
        return level >= minLevel;
    }

    public boolean isEnabled() {
        return isAtLeast(Log.DEBUG);
    }

    public boolean isDebugMode() {
        return isAtLeast(Log.VERBOSE);
    }
}
