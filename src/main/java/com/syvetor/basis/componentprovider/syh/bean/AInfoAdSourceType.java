package com.syvetor.basis.componentprovider.syh.bean;

/**
 * 广告信息（AdInfo2）里记录的广告形式
 */
public enum AInfoAdSourceType {
    SPLASH,
    REWARD_VIDEO,
    FULL_VIDEO,
    INTERACTION,
    FEED,
    BANNER,
    NOTIFICATION,
    OTHER,
    ERROR;

    /** 形式名（网页的广告回调里带回） */
    public String getType() {
        return name();
    }
}
