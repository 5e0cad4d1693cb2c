/*
 * Decides whether an ad position may be shown and builds the AdResult for it, working from a
 * position type resolved from a position id. init installs an empty AdConfigGroup at once and
 * replaces it on a worker thread with the one from PresetStrategyLoader. Until that load lands,
 * lookups see an empty or non-preload config and fall back to type 0 or a failed result. A
 * position type comes from AdConfigCache first and from the loaded config's items second. Type 5
 * is further gated by checkAd on first launch and a stored flag that onAdClosed sets, after which
 * checkAd stops granting it.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Iterator;
import java.util.List;

public class AdConfigManager2 implements AdStrategy {

    /**
     * Log tag used when reporting how long the config load took.
     */
    public static final String TAG = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * Created lazily by getInstance and shared by every caller after that.
     */
    private static AdStrategy instance;

    /**
     * Key of the boolean in the ProcessStorage store; onAdClosed writes true under it and
     * isPresetAllowed reads it with a default of false.
     */
    private static final String flagKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private final PresetStrategyLoader loader = new PresetStrategyLoader();

    public static final boolean ENABLED = true;

    /**
     * True only while AdFrequencyManager.firstLaunch is set and the closed flag has not been
     * stored; the store name read here must match the one onAdClosed writes to.
     */
    private boolean isPresetAllowed(String positionId) {
        // 预设广告判定规则
        boolean preAdClosed = ProcessStorage.getStore(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                )
        ).getBoolean(flagKey, false);
        return AdFrequencyManager.firstLaunch && !preAdClosed;
    }

    /**
     * Volatile so the whole-object replacement done on the worker thread in onConfigLoaded is seen
     * by callers on other threads; null until init runs.
     */
    private volatile AdConfigGroup config;

    /**
     * Runs on the worker pool and swaps in the loaded config in one assignment, then logs the
     * elapsed milliseconds since init; for example start 1000 and end 1250 log 250.
     */
    private void onConfigLoaded(Context context, long start) {
        config = loader.loadConfig(context);

        long end = System.currentTimeMillis();
        long taken = end - start;
        AppLogger.logDebug(TAG,
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + taken);
    }

    public static AdStrategy getInstance() {
        if (instance == null) {
            instance = new AdConfigManager2();
        }
        return instance;
    }

    /**
     * Resolves a position type, preferring AdConfigCache over the loaded config, and returns 0
     * when neither knows the id.
     */
    private int getPositionType(String positionId) {
        // 先从新配置中找
        PositionConfigBean positionConfig = AdConfigCache.loadPositionConfig(positionId);
        if (positionConfig != null) {
            return positionConfig.getAdPositionType();
        }

        // 配置可能还没加载，所以判断一下配置是否为空，否则NPE
        if (config == null || !config.preload) {
            return 0;
        }
        // 再从老配置代码
        for (AdConfigGroup.PositionItem item : config.items) {
            List<String> positions = item.adIds;

            if (positions == null) {
                continue;
            }
            for (String pid : positions) {
                if (pid.equals(positionId)) {
                    return item.positionType;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first item of the given type, or a fresh empty PositionItem when none matches,
     * so callers can call buildRequest on the result without a null check.
     */
    private AdConfigGroup.PositionItem findItem(int type) {
        AdConfigGroup.PositionItem out = null;

        // 配置可能还没加载，所以判断一下配置是否为空，否则NPE
        if (config != null && config.preload) {
            Iterator<AdConfigGroup.PositionItem> iterator = config.items.iterator();

            while (iterator.hasNext()) {
                AdConfigGroup.PositionItem item = iterator.next();

                if (type == item.positionType) {
                    out = item;
                    break;
                }
            }
        }
        if (out == null) {
            out = new AdConfigGroup.PositionItem();
        }
        return out;
    }

    /**
     * True only when a loaded config with preload set holds at least one item of this type.
     */
    private boolean hasItem(int type) {
        if (config != null && config.preload) {
            for (AdConfigGroup.PositionItem item : config.items) {
                if (type == item.positionType) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isTypeEnabled(int type) {
        // Gives the same answer as hasItem: a loaded config with preload set that holds an item of
        // this type.
        return (config != null) && config.preload && hasItem(type);
    }

    @NonNull
    @Override
    public AdResult requestAd(String positionId, int type) {
        // A type of 0 means "look it up"; for example requestAd("x", 0) with the cache giving type
        // 3 goes on to search for items of type 3.
        if (type == 0) {
            type = getPositionType(positionId);
        }
        AdResult result;
        if (hasItem(type)) {
            AdConfigGroup.PositionItem item = findItem(type);
            result = item.buildRequest(true);
        } else {
            // No item of the type, including while the config is still loading, yields a result
            // with success false instead of null.
            result = new AdResult();
            result.success = false;
        }
        return result;
    }

    @Override
    public void init(Context context) {
        // Captured here so the logged load time includes the wait in the worker pool queue.
        long start = System.currentTimeMillis();
        // Set before the background load is queued, so callers between init and the load's finish
        // see a non-null config.
        this.config = new AdConfigGroup();
        ThreadHelper.runOnWorkerPool(() -> onConfigLoaded(context, start));
    }

    @Override
    public boolean isAdEnabled(String positionId) {
        return isTypeEnabled(getPositionType(positionId));
    }

    @NonNull
    @Override
    public AdResult checkAd(String sceneId, boolean isActivity) {
        AdResult aState = new AdResult();
        aState.success = false;

        // Calls that are not from an activity are logged and refused before any config lookup.
        if (!isActivity) {
            AppLogger.logDebug(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ) + sceneId + StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )
            );
            return aState;
        }

        int positionType = getPositionType(sceneId);

        boolean isPreAdType = (positionType == 5);

        boolean isPreAdAllowed = isPresetAllowed(sceneId);

        boolean isFacadeEnabled = isTypeEnabled(positionType);

        // All three must hold; for example type 5 on first launch with the flag unset and a
        // matching item builds a request, while the same call after onAdClosed stored the flag
        // returns success false.
        boolean hasPermission = isPreAdType && isPreAdAllowed && isFacadeEnabled;

        if (hasPermission) {
            AdConfigGroup.PositionItem item = findItem(positionType);

            aState = item.buildRequest(true);
        }

        // Logs each of the three conditions so a refusal can be traced to the one that failed.
        AppLogger.logDebug(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + isPreAdType + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + isPreAdAllowed + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + isFacadeEnabled
        );

        AppLogger.logDebug(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                (hasPermission ? StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) : StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                )) + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                )
        );

        return aState;
    }

    @Override
    public void onAdClosed(String adId, int positionType) {

        // Only type 5 sets the flag, after which isPresetAllowed returns false for as long as the
        // store keeps the value.
        if (positionType == 5) {
            // 预设广告，匹配完成，就不再展示
            ProcessStorage.getStore(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )
            ).putBoolean(flagKey, true);
        }
    }

}
