package unnamed;

import android.content.Context;

/**
 * Starts a debug panel's chain of groups.
 */
public class DebugChainBuilder {

    public static DebugChain create(Context context) {
        return new DebugChain(context);
    }

    public static DebugChain with(Context context) {
        return create(context);
    }
}
