package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 从加载器缓存（AdLoaderCache3）取广告时的请求参数：缓存键、是否只查看、要匹配的广告位 id 与别名、
 * 偏好的加载器、是否严格匹配、是否跳过展示检查。由 {@link AdRequestOptions} 构建。
 */
public class AdRequestBuilder {

    private final String key;
    private final boolean peek;
    private final String primaryId;
    private final String secondaryId;
    private final AdLoader preferredLoader;
    private final boolean strictMatch;
    private final boolean skipDisplayCheck;

    private AdRequestBuilder(AdRequestOptions options) {
        this.key = options.key;
        this.peek = options.peek;
        this.primaryId = options.primaryId;
        this.secondaryId = options.secondaryId;
        this.preferredLoader = options.preferredLoader;
        this.strictMatch = options.strictMatch;
        this.skipDisplayCheck = options.skipDisplayCheck;
    }

    /** 缓存键 */
    public String getKey() {
        return key;
    }

    /** 为 true 时只查看、不标记使用 */
    public boolean isPeek() {
        return peek;
    }

    /** 要匹配的广告位 id */
    public String getPrimaryId() {
        return primaryId;
    }

    /** 要匹配的广告位别名 */
    public String getSecondaryId() {
        return secondaryId;
    }

    /** 偏好的加载器 */
    public AdLoader getPreferredLoader() {
        return preferredLoader;
    }

    public boolean isStrictMatch() {
        return strictMatch;
    }

    public boolean isSkipDisplayCheck() {
        return skipDisplayCheck;
    }

    /**
     * 请求参数的构建器
     */
    public static class AdRequestOptions {
        private final String key;
        private boolean peek;
        private String primaryId;
        private String secondaryId;
        private AdLoader preferredLoader;
        private boolean strictMatch;
        private boolean skipDisplayCheck;

        private AdRequestOptions(String key) {
            this.key = key;
        }

        public static AdRequestOptions builder(String key) {
            return new AdRequestOptions(key);
        }

        public AdRequestOptions canCreate(boolean peek) {
            this.peek = peek;
            return this;
        }

        public AdRequestOptions callback(String primaryId) {
            this.primaryId = primaryId;
            return this;
        }

        public AdRequestOptions extra(String secondaryId) {
            this.secondaryId = secondaryId;
            return this;
        }

        public AdRequestOptions loader(AdLoader preferredLoader) {
            this.preferredLoader = preferredLoader;
            return this;
        }

        public AdRequestOptions expiryCheck(boolean strictMatch) {
            this.strictMatch = strictMatch;
            return this;
        }

        public AdRequestOptions autoRemove(boolean skipDisplayCheck) {
            this.skipDisplayCheck = skipDisplayCheck;
            return this;
        }

        public AdRequestBuilder build() {
            return new AdRequestBuilder(this);
        }
    }
}
