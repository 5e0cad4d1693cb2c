package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * 广告位配置加载回调：取得广告位配置，或加载失败（错误码与信息）
 */
public interface AdLoadListener {

    void onPositionConfig(PositionConfigBean positionConfigBean);

    void onError(int code, String message);
}
