package unnamed;

/**
 * 广告嵌套配置开关（ConfigJsonMapper 由服务端 JSON 解析）
 */
public class NestedFlagConfig {
    public boolean enabled;
    /** 时长 */
    public long duration;
}
