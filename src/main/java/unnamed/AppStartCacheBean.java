package unnamed;

/**
 * 应用启动次数记录（以 JSON 存入 MMKV）
 */
public class AppStartCacheBean {
    /** 今日启动次数 */
    public int todayCount;
    /** 累计启动次数 */
    public int totalCount;
    /** 最近一次启动时间 */
    public long lastStartTime;
}
