package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * 加载前对广告源配置项的过滤：返回 true 的配置项不创建加载器
 */
public interface AdExtraInfo {

    boolean isBlocked(PositionConfigBean.PositionConfigItem item);
}
