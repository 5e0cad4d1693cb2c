package unnamed;

/**
 * 广告出错时随回调带出的信息：错误码与说明
 */
public class ReportInfo {

    /** 错误码 */
    private int label;
    /** 错误说明 */
    private String count;

    public ReportInfo() {
    }

    public ReportInfo(int label, String count) {
        this.label = label;
        this.count = count;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return label + ":" + count;
    }
}
