package unnamed;

import android.content.Context;

/**
 * SDK 统计事件的提交端：事件先存入统计库，攒成批后发往统计服务的上报接口
 */
public final class ChannelKeyProvider extends AbstractJsonSubmitter {

    public ChannelKeyProvider(Context context) {
        super(context);
    }

    /**
     * 服务名
     */
    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 上报接口的地址
     */
    @Override
    public String getEndpoint() {
        return DeviceInfoHelper2.buildSignedRequest(
                StringDecoder.decode(new byte[]{}, new byte[]{}), getBaseUrl(), DebugConfig.isDebug());
    }
}
