package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 某一广告平台的请求通道：限制该平台同时进行的瀑布流请求个数（并行数）
 */
public interface AdSource {

    /** 平台名称 */
    String getName();

    /** 设置该平台的并行个数 */
    void setPriority(int priority);

    int getPriority();

    /**
     * 并行个数未满时发起请求
     *
     * @return 已发起返回 true；并行已满返回 false
     */
    boolean tryRequest(AdLoader loader);

    /**
     * 直接发起请求（不受并行个数限制，仍计入进行中的请求）
     */
    void load(AdLoader loader, boolean isBatchMode);
}
