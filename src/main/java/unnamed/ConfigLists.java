package unnamed;

import java.util.List;

/**
 * 应用列表配置：白名单、黑名单、灰名单（ConfigJsonMapper.parseListConfig 解析）
 */
public class ConfigLists {
    public List<String> whiteList;
    public List<String> blackList;
    public List<String> greyList;
}
