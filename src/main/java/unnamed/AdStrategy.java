package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 预置广告策略（随包的策略配置）：按广告位取预置配置、判断是否可用、开屏前检查与关闭记录
 */
public interface AdStrategy {

    /**
     * 取广告位（或广告位类型）的预置配置
     */
    @NonNull
    AdResult requestAd(String positionId, int type);

    void init(Context context);

    /**
     * 广告位是否有可用的预置配置
     */
    boolean isAdEnabled(String positionId);

    /**
     * 场景展示前的检查
     */
    @NonNull
    AdResult checkAd(String sceneId, boolean isActivity);

    void onAdClosed(String adId, int positionType);
}
