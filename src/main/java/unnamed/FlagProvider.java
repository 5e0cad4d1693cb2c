package unnamed;

import android.content.Context;

/**
 * Provides the daily flag of the SDK: fetched from the server once a day and kept in memory.
 */
public interface FlagProvider {

    /**
     * Forgets the fetched flag, so that the next {@link #fetchFlag} asks the server again.
     */
    void reset(Context context);

    /**
     * Hands the flag to the callback: the one fetched today, else a fresh one from the server.
     */
    void fetchFlag(ResultCallback<Boolean> callback);
}
