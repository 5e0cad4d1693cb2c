/*
 * Provides a loader that does nothing: it reports itself running, is enabled for no status code,
 * never blocks, and its load is empty.
 */
package unnamed;

import android.content.Context;

public class DefaultBehavior extends AbstractLoader {


    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public boolean isEnabledFor(int statusCode) {
        return false;
    }

    @Override
    public boolean shouldBlock(int statusCode) {
        return false;
    }

    @Override
    public void load(Context context, AdConfig4 config) {

    }
}
