package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 算法策略：记下是否已有广告位配置启用了算法策略（ConfigLoader 拿到配置时通知）
 */
public class AlgStrategyManager {

    private static final AlgStrategyManager INSTANCE = new AlgStrategyManager();

    private final AtomicBoolean configLoaded = new AtomicBoolean(false);

    private AlgStrategyManager() {
    }

    public static AlgStrategyManager getInstance() {
        return INSTANCE;
    }

    public void onAlgStrategyConfigLoaded() {
        if (configLoaded.compareAndSet(false, true)) {
            AppLogger.logDebug(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
