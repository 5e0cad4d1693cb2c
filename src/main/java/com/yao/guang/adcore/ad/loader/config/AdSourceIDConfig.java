package com.yao.guang.adcore.ad.loader.config;

/**
 * 一个广告平台的接入参数（应用 id / key / secret）
 */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    public Integer bidType;

    @Override
    public String toString() {
        return "AdSourceIDConfig{platform=" + platform + ", bidType=" + bidType + "}";
    }
}
