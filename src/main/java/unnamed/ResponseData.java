/*
 * Holds one parsed response: a status code, a score map and descriptive fields, built through the
 * nested Builder because instances have no instance setters. Builder collects values, and build
 * copies them into a new instance via static setters, each of which assigns a field and returns
 * the value. Callers then read it through getters and status helpers: hasScores and isEmptyResult
 * both require status SUCCESS and split on whether the score map has entries.
 */
package unnamed;

import java.util.Map;

public class ResponseData {

    /**
     * Integer type codes 0 to 3; typeName turns each into a decoded label.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_THIRD = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_FIRST = 3;

    /** 状态码 */
    private int status;

    /** 成功状态码 */
    static final int SUCCESS = 1;

    private AdLoadListener kind;
    private String url;
    private String title;
    private Map<String, Double> scores;
    private int count;
    private Double ratio;
    private String name;
    private boolean enabled;

    /**
     * 类型名称
     * @param type 类型
     * @return 返回类型名称
     **/
    public static String typeName(int type)
    {
        // Any code outside 0 to 3 falls through to an empty string, e.g. typeName(7) returns
        // empty.
        if (type == TYPE_NONE) {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (type == TYPE_THIRD) {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (type == TYPE_SECOND) {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (type == TYPE_FIRST) {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
        return "";
    }


    public static boolean isFirstType(int kind)
    {
        return kind == TYPE_THIRD;
    }

    public boolean hasScores() {
        // Needs status SUCCESS and a non-empty score map; status 1 with {a=0.5} gives true, status
        // 0 with the same map gives false.
        return isStatusOk() && getScores() != null && getScores().size() != 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return this.count;
    }


    public AdLoadListener getKind() {
        return this.kind;
    }

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isStatusOk() {
        return getStatus() == SUCCESS;
    }

    public Map<String, Double> getScores() {
        return this.scores;
    }

    public String getUrl() {
        return this.url;
    }

    public Double getRatio() {return this.ratio;}

    public boolean isEmptyResult() {
        // Not the opposite of hasScores: with status 0 both return false; only status 1 with a
        // null or empty map gives true.
        return isStatusOk() && (getScores() == null || getScores().size() == 0);
    }

    /**
     * Fields start at Java defaults, so status stays 0 and isStatusOk is false unless status(1) is
     * called; enabled defaults to false.
     */
    public static final class Builder {

        private String url;
        private String title;
        private Map<String, Double> scores;
        private String name;
        private AdLoadListener kind;
        private int status;
        private Double ratio;
        private int count;
        private boolean enabled = false;

        /**
         * Private, so builder() is the only way to get one.
         */
        private Builder() {
        }

        public Builder enabled(boolean enabled)
        {
            this.enabled = enabled;
            return this;
        }

        public Builder count(int count)
        {
            this.count = count;
            return this;
        }

        public Builder kind(AdLoadListener kind)
        {
            this.kind = kind;
            return this;
        }
        public Builder name(String name) {
            this.name = name;
            return this;
        }
        public Builder scores(Map<String, Double> scores) {
            this.scores = scores;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder ratio(Double ratio) {
            this.ratio = ratio;
            return this;
        }

        /**
         * Each call makes a new ResponseData; the scores map reference is stored as given, not
         * copied.
         */
        public ResponseData build() {
            ResponseData result = new ResponseData();
            ResponseData.setKind(result, kind);
            ResponseData.setRatio(result, ratio);
            ResponseData.setName(result, name);
            ResponseData.setTitle(result, title);
            ResponseData.setScores(result, scores);
            ResponseData.setCount(result, count);
            ResponseData.setUrl(result, url);
            ResponseData.setStatus(result, status);
            ResponseData.setEnabled(result, enabled);
            return result;
        }

    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Static setters write a field of the given instance and return the same value; build uses
     * them because ResponseData declares no instance setters.
     */
    public static AdLoadListener setKind(ResponseData responseData, AdLoadListener kind) {
        responseData.kind = kind;
        return kind;
    }

    public static boolean setEnabled(ResponseData responseData, boolean enabled) {
        responseData.enabled = enabled;
        return enabled;
    }

    public static int setCount(ResponseData responseData, int count) {
        responseData.count = count;
        return count;
    }

    public static String setUrl(ResponseData responseData, String url) {
        responseData.url = url;
        return url;
    }

    public static String setTitle(ResponseData responseData, String title) {
        responseData.title = title;
        return title;
    }

    /**
     * Takes a raw Map, so entries are not checked against Map<String, Double> at this point.
     */
    public static Map setScores(ResponseData responseData, Map scores) {
        responseData.scores = scores;
        return scores;
    }

    public static String setName(ResponseData responseData, String name) {
        responseData.name = name;
        return name;
    }

    public static int setStatus(ResponseData responseData, int status) {
        responseData.status = status;
        return status;
    }

    public static Double setRatio(ResponseData responseData, Double ratio) {
        responseData.ratio = ratio;
        return ratio;
    }
}
