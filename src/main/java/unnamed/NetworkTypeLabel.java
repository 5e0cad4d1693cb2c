/*
 * Maps the network type reported by NetworkUtils to a label string. Each listed enum constant, and
 * the default branch, assigns one decoded string to a single local, which is then returned.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkTypeLabel {
    public static String getNetworkTypeName(Context context) {
        String str;
        // The lookup runs on every call with no caching, so the label follows the connection's
        // state at that moment.
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_ETHERNET:
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case NETWORK_WIFI:
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case NETWORK_4G:
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case NETWORK_3G:
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case NETWORK_2G:
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case NETWORK_UNKNOWN:
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case NETWORK_NO:
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            // Catches any type not listed above, so str is always assigned before the return.
            default:
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
        }
        return str;
    }
}
