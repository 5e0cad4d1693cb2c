package unnamed;

/**
 * 广告渠道管控（频控 / 日配额）的日志出口：各管控规则经此输出其判定过程
 */
public class AdChannelManager {

    private static final AdChannelManager INSTANCE = new AdChannelManager();

    private AdChannelManager() {
    }

    public static AdChannelManager getInstance() {
        return INSTANCE;
    }

    public void logMessage(String tag, String message) {
        AppLogger.logDebug(tag, message);
    }
}
