package unnamed;

/**
 * 配额规则（服务端下发的 JSON 数组中的一项）：设备标识以 idSuffix 结尾的设备，使用 primaryKey 与 minuteKey 两项配额
 */
public class QuotaRule {

    public String idSuffix;

    public Integer primaryKey;

    public Integer minuteKey;
}
