package com.yao.guang.adcore.ad.data;

import java.util.List;

/**
 * 广告预加载配置：同时加载的队列大小与要预加载的广告位
 */
public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList;

    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;
    }
}
