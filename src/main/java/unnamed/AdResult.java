package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * 预置策略的查询结果：是否命中、是否预加载与命中的广告位配置
 */
public class AdResult {
    public boolean success = true;
    public boolean preload;
    private PositionConfigBean bean;

    public PositionConfigBean getBean() {
        return bean;
    }

    public void setBean(PositionConfigBean bean) {
        this.bean = bean;
    }
}
