package com.syvetor.basis.bean;

/**
 * 首次开屏的超时配置（SplashTimeoutCache 按 JSON 数组解析）：某个用户分组的开屏超时秒数
 */
public class FirstSplashTimeoutBean {

    /** 用户分组 */
    public Integer userGroup;

    /** 超时秒数，未给时按 5 秒 */
    public Integer timeout;
}
