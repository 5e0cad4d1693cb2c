package unnamed;

/**
 * 匹配请求的参数：是否匹配、归属、测试名
 */
public class MatchInfo {

    public boolean matchFlag;

    public String owner;

    public String testName;
}
