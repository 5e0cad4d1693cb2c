package unnamed;

import android.content.Context;

/**
 * 宿主应用向广告 SDK 提供的信息服务（经 ServiceLocator 取得，实现为 AppBootstrap）：登录状态、所在城市、平台与渠道类型，
 * 以及随广告事件上报的两项计数
 */
public interface AdConfigService {

    void checkLoginState(Context context, ResultCallback2<Boolean> callback);

    String getCityName();

    int getPlatformType(Context context);

    int getChannelType(Context context);

    /**
     * 第一项计数；宿主不提供时为 0（不随事件上报）
     */
    default int getFirstCount(Context context) {
        return 0;
    }

    /**
     * 第二项计数；宿主不提供时为 0（不随事件上报）
     */
    default int getSecondCount(Context context) {
        return 0;
    }
}
