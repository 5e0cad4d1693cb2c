package unnamed;

/**
 * 设备的出口 IP：取服务端在广告全局配置（AdConfig3）里回传的 ip
 */
public class DeviceIpProvider {

    private static final DeviceIpProvider INSTANCE = new DeviceIpProvider();

    private DeviceIpProvider() {
    }

    public static DeviceIpProvider getInstance() {
        return INSTANCE;
    }

    public String getIp() {
        AdConfig3 config = AdConfigCache.loadCountRecords();
        return config != null ? config.ip : null;
    }
}
