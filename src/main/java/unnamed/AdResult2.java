package unnamed;

import java.util.List;

/**
 * 服务端下发的应用配置结果（ConfigJsonMapper.parseAppConfig 解析，ConfigManager 分发给 AdLoadCallback2）
 */
public class AdResult2 {
    public String code;
    public boolean visible = true;
    public int mode;
    public int adType = 1;
    public NestedFlagConfig nestedFlag;
    public boolean silent;
    public String message;
    /** 是否沿用缓存的配置 */
    public boolean usingCache;
    public List<String> tags;
    public long timestamp;
    /** 请求结果码：200 成功，-1 无网络，-2 服务关闭，500 失败 */
    public int statusCode;
    /** 配置原文 */
    public String configJson;
    public int version;
    public boolean requiresRefresh;
    /** StartupStep 的结果 */
    public Boolean startupResult;
    public boolean value;

    public boolean isSuccess() {
        return statusCode == 200;
    }

    public boolean isValid() {
        return visible;
    }
}
