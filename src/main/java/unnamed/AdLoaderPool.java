package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器池：按容量上限存放已加载的加载器（实现见 {@link BaseAdLoaderPool}）
 */
public interface AdLoaderPool {

    /**
     * 池中加载器个数
     */
    int getCount();

    /**
     * 移出一个加载器；找不到同一对象时移出同广告形式、同广告位的那个
     */
    void removeLoader(AdLoader adLoader, boolean reflect);

    /**
     * 容量上限
     */
    void setMaxSize(int maxSize);

    /**
     * 放入一个加载器；池满时不放入并返回 false
     */
    boolean addLoader(AdLoader adLoader);

    /**
     * 池的名字（日志用）
     */
    String getPoolName();
}
