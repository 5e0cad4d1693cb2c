package com.syvetor.web.webviewcache;

/**
 * 网页缓存方式：请求头里带上它的序号，拦截器据此决定如何改写响应的缓存头。
 */
public enum GZCacheType {
    NORMAL,
    GZ_REVIEW_FORCE
}
