package unnamed;

/**
 * 组装上报前的事件拦截器：按配置的名单拦截广告事件（AdResponseFilter）
 */
public class UploadRequestBuilder {

    public EventInterceptor build() {
        return new AdResponseFilter(null);
    }
}
