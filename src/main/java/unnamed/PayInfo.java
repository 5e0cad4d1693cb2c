package unnamed;

/**
 * A WeChat pay order as the server hands it: the fields of WeChat's PayReq.
 */
public class PayInfo {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
