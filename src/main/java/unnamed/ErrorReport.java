package unnamed;

/**
 * 缓存内容解析出错的上报
 */
public class ErrorReport extends ReportPayload {
    /** 出错的缓存键（广告位） */
    public String key;
    /** 解析失败的内容 */
    public String content;
    /** 出错处的标签 */
    public String tag;
}
