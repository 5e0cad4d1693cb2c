/*
 * A loader that starts itself when constructed and returns a decoded name. It accepts every level,
 * never blocks any level, and its load method does nothing.
 */
package unnamed;

import android.content.Context;

public class DefaultChargingPolicy extends AbstractLoader {

    public DefaultChargingPolicy() {
        start();
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{},new byte[]{});
    }

    @Override
    public boolean isEnabledFor(int level) {
        return true;
    }

    @Override
    public boolean shouldBlock(int level) {
        return false;
    }

    @Override
    public void load(Context context, AdConfig4 config) {
    }
}
