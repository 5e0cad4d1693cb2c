package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告位加载队列的调度：按位次发起各广告源请求，记录结果并决定何时再发下一批
 */
public interface AdLoadController {

    void clear();

    void onLoaderError(AdLoader adLoader, int requestIndex);

    void destroy();

    void setQueue(List<AdCandidate> queue);

    boolean dispatchNext(AdLoader excluded);

    void load(AdLoader adLoader, boolean isBatchMode);

    boolean isHigherPriority(AdLoader targetLoader, AdLoader baseLoader);

    String describeState(AdLoader loader);

    void onLoaderFinished(AdLoader adLoader, boolean isBatch);

    void stop();

    void setLogTags(String logTag, String logPrefix, String debugTag);

    boolean isStopped();

    void setPlacementId(String placementId);

    void fillNow();
}
