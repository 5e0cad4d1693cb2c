package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告位加载队列中的一项：一条广告源配置、为它创建的加载器及其在队列中的位次
 */
public class AdCandidate {
    /** 广告源配置 */
    public PositionConfigBean.PositionConfigItem configItem;
    /** 为该配置创建的加载器 */
    public AdLoader loader;
    /** 按 ecpm 排出的位次（从 1 开始） */
    public int position;
    /** 是否已发起请求 */
    public final AtomicBoolean requested = new AtomicBoolean(false);
    /** 所属广告平台的价格区间 */
    public AdConfigSelector.Candidate candidate;
    /** 价格在区间中的档位 */
    public ResultSet.Score score;
}
