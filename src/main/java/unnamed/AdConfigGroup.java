package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * 槽位分组配置
 */
public class AdConfigGroup {
    public boolean enabled;
    public boolean preload;
    public List<PositionItem> items; // 槽位列表

    /**
     * 槽位配置项
     */
    public static class PositionItem {
        public int positionType;         // 槽位类型
        public List<String> adIds;       // 广告ID列表
        public PositionConfigBean positionBean; // 槽位配置 Bean

        /**
         * 构建广告加载请求
         * @param isPreload 写入请求对象的标记
         * @return 广告加载请求对象
         */
        public AdResult buildRequest(boolean isPreload) {
            AdResult result = new AdResult();
            result.setBean(positionBean);
            positionBean.setAdPositionType(positionType);
            result.preload = isPreload;
            return result;
        }

        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{}) + positionBean + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + positionType + StringDecoder.decode(new byte[]{}, new byte[]{}) + adIds
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
