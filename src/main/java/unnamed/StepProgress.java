package unnamed;

/**
 * 上报的步数进度：当前步数、总步数与上报时刻（ConfigApiClient 以 fastjson 序列化后加密上报）
 */
public class StepProgress {
    public long currStep;
    public long totalStep;
    public long timestamp;
    /** The day the progress belongs to (millis), as the server hands it back. */
    public long date;
}
