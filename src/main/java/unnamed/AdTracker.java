package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 加载链的展示跟踪：链头、当前最优加载器与其后的当前项
 */
public class AdTracker {

    public AdLoader head;

    public AdLoader best;

    public AdLoader current;
}
