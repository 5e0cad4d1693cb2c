package com.yao.guang.adcore.global;

/**
 * 广告源的广告形式
 */
public enum AdSourceType {
    ERROR,
    SPLASH,
    BANNER,
    FEED,
    INTERACTION,
    FULL_VIDEO,
    REWARD_VIDEO,
    NOTIFICATION,
    OTHER
}
