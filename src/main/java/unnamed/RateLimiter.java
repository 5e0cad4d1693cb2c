/*
 * Limits how often one ad event may go ahead within a sliding time window. logEvent marks an
 * adapter and ad unit pair as pending, recordResult turns that pending pair into a timestamp, and
 * checkStatus compares the pending pairs plus the timestamps still in the window against maxCount.
 * configure must first be called with two positive values; until then every method does nothing
 * and checkStatus returns 0.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class RateLimiter implements EventReporter5 {

    private int windowSeconds  = 0;
    private int maxCount       = 0;
    /**
     * Holds buildKey results for events that were logged but have no result yet; because it is a
     * set, logging the same pair twice counts once.
     */
    private Set pendingKeys    = new HashSet();
    /**
     * Holds the completion times from SystemClock.elapsedRealtime, oldest first, since
     * recordResult only ever appends.
     */
    private LinkedList<Long> timestamps = new LinkedList<>();
    private boolean enabled    = false;

    // Drops timestamps that are older than the configured window.
    private void pruneExpiredTimestamps() {

        Long oldest = timestamps.peekFirst();
        // Entries are in time order, so the loop stops at the first one still inside the window.
        // With a 60 second window, an entry at 10000 ms is dropped once the clock reaches 70000
        // ms.
        while (oldest != null && (SystemClock.elapsedRealtime() - oldest) >= windowSeconds * 1000) {
            timestamps.poll();
            oldest = timestamps.peekFirst();
        }
    }

    private String buildKey(String bid, String adunit) {
        return bid + StringDecoder.decode(new byte[]{}, new byte[]{}) + adunit;
    }

    @Override
    public void logEvent(String adapter, String adunit, String eventName) {
        if(enabled) {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName))
                pendingKeys.add(buildKey(adapter, adunit));
        }
    }

    @Override
    public int checkStatus(String adapter, String eventName, String adunit, boolean isBidding, boolean isPlus) {
        // Bidding requests and other event names skip the limit and get 0.
        if(enabled && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName) && !isBidding) {

            pruneExpiredTimestamps();

            // Pending events count toward the limit too. With maxCount 3, two timestamps in the
            // window and one pending pair make 3, so the check refuses.
            int count = (timestamps.size() + pendingKeys.size());

            StringBuffer msg = new StringBuffer(StringDecoder.decode(new byte[]{}, new byte[]{}));

            msg.append(adapter);
            msg.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(timestamps.size()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            msg.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(pendingKeys.size()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if(count >= maxCount) {
                msg.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                AdChannelManager.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), msg.toString());
                // Over the limit
                return 6;
            } else {
                AdChannelManager.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), msg.toString());
            }
        }

        return 0;
    }

    @Override
    public void recordResult(String adapter, String adunit, String eventName, int refuseCode, String adContent) {
        if(enabled && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(eventName)) {
            String key = buildKey(adapter, adunit);
            // Only a pair that logEvent marked first gets a timestamp, and removing it stops one
            // pair from being counted twice.
            if(pendingKeys.remove(key))
                timestamps.offer(SystemClock.elapsedRealtime());
        }
    }

    public void configure(int windowSeconds, int maxCount) {

        this.windowSeconds = windowSeconds;
        this.maxCount      = maxCount;
        // A zero or negative value for either setting turns limiting off.
        this.enabled       = (windowSeconds > 0 && maxCount > 0);

        AdChannelManager.getInstance().logMessage(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        windowSeconds +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        maxCount +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        (enabled ? StringDecoder.decode(new byte[]{-41, -117, -79, -48, -96, -98}, new byte[]{})
                                : StringDecoder.decode(new byte[]{-41, -78, -126, -36, -89, -100}, new byte[]{})) +
                        StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }
}
