/*
 * Logs the outcome of a bidding round and notifies the primary loader of it: logBidWin calls
 * onLose and logBidResult calls onWin. Each method logs first and returns early on a null primary
 * loader. It then picks a second loader to pass along, falling back to the primary or bidding
 * winner. The notification is made only when the primary loader reports isBidding(); other loaders
 * just get a log line.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class BidResultLogger {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String SECONDARY_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void logBidWin(AdLoader winner, AdLoader bidCandidate) {
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (winner == null) return;

        // Winner is known to be non-null here, so onLose never receives null.
        AdLoader nextLoader = (bidCandidate != null) ? bidCandidate : winner;

        if (winner.isBidding()) {
            winner.onLose(nextLoader);
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static void logBidResult(AdLoader originalWinner, AdLoader biddingWinner, AdLoader fallback) {
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (originalWinner == null) {
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // When fallback is null, biddingWinner is passed instead, and onWin receives null if both
        // are null.
        AdLoader finalFallback = (fallback != null) ? fallback : biddingWinner;

        if (originalWinner.isBidding()) {
            originalWinner.onWin(finalFallback);
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{})
                    + originalWinner.getSource().getName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + originalWinner.getSourceName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + originalWinner.getUnitId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            // A non-bidding winner gets only a log line built from its source name, source name
            // and unit id; onWin is not called.
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{})
                    + originalWinner.getSource().getName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + originalWinner.getSourceName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + originalWinner.getUnitId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
