package unnamed;

import java.util.List;

/**
 * 扩展的应用配置（ConfigJsonMapper.parseExtendedConfig 解析，ConfigManager 缓存与应用）
 */
public class ExtendedConfig extends AdResult2 {
    public boolean enabled;
    public String title;
    public String subtitle;
    public String iconUrl;
    public String linkUrl;
    public boolean showBanner;
    public boolean showSplash;
    public long expireTime;
    public boolean autoPlay;
    public String versionName;
    public String versionCode;
    public List<String> tagList;
    public String region;
    public String extraInfo;
    /** 允许上报的行为码 */
    public List<String> allowedPositions;
    public String type;
    public String name;
    public String id;
    public String appKey;
}
