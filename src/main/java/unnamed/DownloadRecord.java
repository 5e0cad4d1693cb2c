/*
 * Mutable per-request record holding request fields, timing, outcome and a severity level, filled
 * through setters and read back through getters. The only derived state comes from
 * applyStatusCode, which stores the code and picks a level. getElapsedTime and getEndOffset
 * measure times relative to baseTime, so baseTime should be set before they are read. describeCode
 * turns the sentinel UNKNOWN_VALUE into text and prints every other value as a number.
 */
package unnamed;

public class DownloadRecord {

    private int depth;
    private String tag;
    private String url;
    private String host;
    private String title;
    private String cachePath;

    private int rank;
    private int priority;   //优先级
    /**
     * Reference point for getElapsedTime and getEndOffset; it defaults to 0 until setBaseTime is
     * called.
     */
    private long baseTime;
    private long startTime;
    private long finishTime;
    /**
     * Boxed so that null can mean the end time was never set; getEndOffset relies on this.
     */
    private Long endTime;
    private String message;
    private String label;
    private int level;
    private double cost;
    private double ratio;
    /**
     * Boxed, so it has three states: true, false, or null before setSuccess is called.
     */
    private Boolean success;
    private int pageIndex;
    private int sequence;
    private double duration;
    private int size;
    private String body;

    private String payload;
    private String userAgent;
    private String referrer;
    private String query;
    private String cookie;
    private int statusCode;
    private int retryCount; //重试次数
    private String errorMessage;
    private String fallbackUrl;
    private boolean finished;  //是否完成
    private boolean cached;    //是否从缓存中获取


    /**
     * Sentinels for describeCode; -2 becomes a decoded label and -1 is printed as "-1".
     */
    public final static int UNKNOWN_VALUE = -2;
    public final static int NO_VALUE = -1;

    /**
     * Levels share values: NOTICE and WARNING are both 2, FATAL and ALERT both 4, so a stored
     * level cannot tell them apart.
     */
    public final static int LEVEL_DEBUG = 1;
    public final static int LEVEL_NOTICE = 2;
    public final static int LEVEL_WARNING = 2;
    public final static int LEVEL_ERROR = 3;
    public final static int LEVEL_FATAL = 4;
    public final static int LEVEL_ALERT = 4;

    private final static int LEVEL_MEDIUM = 2;
    private final static int LEVEL_INFO = 1;
    private final static int LEVEL_SEVERE = 3;
    private final static int LEVEL_CRITICAL = 4;

    /**
     * Kept separately from retryCount; nothing in the record links the two counts.
     */
    private int attemptCount;


    public DownloadRecord() {

    }

    public String getReferrer() {
        return referrer;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Stores the code, then picks a level. 501–504, 506 and 507 give LEVEL_DEBUG (1); 500, 505 and
     * 509 give LEVEL_NOTICE (2); any other code of 1000 or more gives LEVEL_ERROR (3); everything
     * else gives LEVEL_FATAL (4). For example, 404 and 508 both end at 4, and 1200 ends at 3.
     */
    public void applyStatusCode(int statusCode) {
        setStatusCode(statusCode);

        if (statusCode == 503 || statusCode == 501 || statusCode == 502
                || statusCode == 504 || statusCode == 507 || statusCode == 506) {
            this.setLevel(LEVEL_DEBUG);
        } else if (statusCode == 500 || statusCode == 509 || statusCode == 505) {
            this.setLevel(LEVEL_NOTICE);
        } else {
            // This cut-off is reached only by codes that matched neither list above.
            if (statusCode >= 1000) {
                this.setLevel(LEVEL_ERROR);
            } else {
                this.setLevel(LEVEL_FATAL);
            }
        }
    }

    public String getLabel() {
        return label;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getLevel() {
        return level;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getQuery() {
        return query;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public String getTag() {
        return tag;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getSize() {
        return size;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getUrl() {
        return url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Plain subtraction with no check that either time was set, e.g. baseTime 1000 and finishTime
     * 1450 give 450; if only finishTime is set, the raw finishTime comes back.
     */
    public long getElapsedTime() {
        return finishTime - baseTime;
    }

    // 无结束时间时返回 -1
    public long getEndOffset() {
        // Unboxes endTime only after the null check, e.g. endTime 1600 with baseTime 1000 gives
        // 600; a null endTime gives -1, which a real offset of -1 would also give.
        return endTime != null ? endTime - baseTime : NO_VALUE;
    }

    public boolean getCached() {
        return cached;
    }

    public String getTitle() {
        return title;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSequence() {
        return sequence;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public Boolean getSuccess() {
        return success;
    }

    public double getDuration() {
        return duration;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Stores the code only and leaves level alone; applyStatusCode sets both.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getPayload() {
        return payload;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public int getPriority() {
        return priority;
    }

    public String getCookie() {
        return cookie;
    }

    /**
     * Only UNKNOWN_VALUE gets special text; NO_VALUE and any other value become decimal text, e.g.
     * -1 gives "-1" and 42 gives "42".
     */
    public String describeCode(int value) {
        if (value == UNKNOWN_VALUE) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (value == NO_VALUE) {
            return String.valueOf(NO_VALUE);
        } else {
            return String.valueOf(value);
        }
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }

    public boolean getFinished() {
        return finished;
    }

    public double getCost() {
        return cost;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getHost() {
        return host;
    }

    public int getDepth() {
        return depth;
    }

    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAttemptCount(int attemptCount) { this.attemptCount = attemptCount; }

    public long getStartTime() {
        return startTime;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public double getRatio() {
        return ratio;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
