package unnamed;

/**
 * 用户资料缓存记录：服务端返回的用户资料（UserAccountManager 以 JSON 存取），含用户ID、加密密钥与记录时间
 */
public class CacheRecord {
    public String userId;
    public String key;
    public long timestamp;
}
