package unnamed;

/**
 * 出错事件的上报
 */
public class ErrorEvent extends ReportPayload {
    /** 出错的阶段 */
    public String stage;
    /** 错误信息 */
    public String message;
}
