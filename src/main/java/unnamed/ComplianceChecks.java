/*
 * Decides channel-based permissions for the running build. isAllowed matches BuildInfo.CHANNEL
 * against a block list, returning false on the first exact match and true otherwise.
 * getCandidateNames builds a fixed list of four decoded names. isConsentGranted prefers an
 * explicit setting from the app settings component and only falls back to comparing the market
 * channel from ChannelHelper2 against five decoded values. The methods share no state, so they can
 * be called in any order.
 */
package unnamed;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComplianceChecks {

    public static boolean isAllowed() {
        final String channel = BuildInfo.CHANNEL;
        List<String> blockedList = Arrays.asList(new String[]{});
        for (String blockedChannel : blockedList) {
            // Comparison is exact and case-sensitive; a match ends the method at once with false.
            if (channel.equals(blockedChannel)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + channel + StringDecoder.decode(new byte[]{}, new byte[]{});
                return false;
            }
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + channel + StringDecoder.decode(new byte[]{}, new byte[]{});
        return true;
    }

    public static List<String> getCandidateNames() {
        // A new ArrayList is built on every call, so callers may change the returned list without
        // affecting later calls; order follows the add calls.
        List<String> candidates = new ArrayList<>();
        candidates.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        candidates.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        candidates.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        candidates.add(StringDecoder.decode(new byte[]{}, new byte[]{}));

        return candidates;
    }

    public static boolean isConsentGranted() {
        Boolean userSetting = ComponentManager.Companion.getInstance().getAppSettings().getConsentOverride();
        // A non-null override wins whether it is true or false; the channel rules apply only when
        // it is null.
        if (userSetting != null) {
            return userSetting;
        }

        // 未设置时按渠道判断
        String marketChannel = ChannelHelper2.getChannel(AppHelper.getApp());
        // The five checks run in order and stop at the first match; a channel matching none of
        // them falls through to false.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(marketChannel)) {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(marketChannel)) {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(marketChannel)) {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(marketChannel)) {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(marketChannel)) {
            return true;
        }
        return false;
    }
}
