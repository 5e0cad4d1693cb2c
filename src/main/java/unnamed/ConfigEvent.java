package unnamed;

/**
 * 配置项的上报
 */
public class ConfigEvent extends ReportPayload {
    public String type;
    public String key;
    public String value;
}
