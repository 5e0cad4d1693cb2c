package com.yao.guang.adcore.ad.data;

import java.util.List;

/**
 * 兜底广告池配置：成功下发的池子与出错的池子
 */
public class BottomAdPoolConfig {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig() {
    }

    public BottomAdPoolConfig(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }

    /**
     * 一个兜底广告池（同时是其广告位的配置）
     */
    public static class BottomAdPoolConfigItem extends PositionConfigBean {
        public String errorMsg;

        /**
         * 配置是否下发成功（失败的池子带 errorMsg）
         */
        public boolean isSuccess() {
            return true;
        }
    }

    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {
        public int minCacheAdCount;
    }

    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {
        @Override
        public boolean isSuccess() {
            return false;
        }
    }
}
