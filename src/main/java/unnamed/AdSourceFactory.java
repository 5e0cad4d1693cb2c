package unnamed;

/**
 * 按平台创建请求通道（AdSource）
 */
public interface AdSourceFactory {

    AdSource createSource(String type);

    /** 该平台的并行个数 */
    int getPriority(String type);
}
