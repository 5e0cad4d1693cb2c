package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

/**
 * 为广告位的各广告源配置建加载器并排出加载顺序
 */
public interface AdBidder {

    void setLogTags(String logTag, String logPrefix);

    /**
     * 在后台建好排好序的加载项，在主线程交给 resultCallback
     */
    void loadAds(AdResultCallback<List<AdCandidate>> resultCallback);

    List<AdCandidate> buildAdItems();

    void setPositionConfig(PositionConfigBean config);

    List<AdCandidate> sortAds(List<AdCandidate> originList, Comparator<AdCandidate> priorityComparator);

    List<AdCandidate> assignEcpmRank(List<AdCandidate> originList);

    List<AdCandidate> fillAdList(List<AdCandidate> adInfoList);
}
