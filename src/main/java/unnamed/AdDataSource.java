package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * 广告加载器缓存的数据源：按广告位键存放加载器队列
 */
public interface AdDataSource {

    /**
     * 广告位缓存内容的描述（调试用）
     */
    String dumpKey(String key);

    /**
     * 广告位的全部缓存项
     */
    Set<AdLoadEntry> getCachedAds(String key);

    /**
     * 取出广告位的缓存项
     *
     * @param onlyValid 只取有效（未过期）的
     */
    Set<AdLoadEntry> takeAds(String key, boolean onlyValid);

    /**
     * 按来源与序号找广告位中的加载器
     */
    AdLoader getCachedAdByIndex(String key, String storeKey, int index);

    /**
     * 所有广告位的缓存队列
     */
    Collection<? extends SortedSet<AdLoadEntry>> getAllCaches();

    /**
     * 放入一个加载器
     */
    void addAd(String key, AdLoader adLoader);

    /**
     * 把另一数据源中该广告位的缓存并入
     */
    void addAds(String key, AdDataSource source);
}
