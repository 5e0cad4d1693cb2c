package com.yao.guang.adcore.ad.loader;

/**
 * 各广告平台适配层的目标版本（版本号、版本名）；未随包接入适配层的平台为 0
 */
public enum AdVersion {
    CSJ, GDT, KuaiShou, MOBVISTA, BAIDU, Sigmob, Vloveplay, MUSTANG, CSJMediation, TopOn, Bingomobi, OPPO, VIVO, TANX, ZJ;

    private int targetCode;
    private String targetName;

    public int getTargetCode() {
        return targetCode;
    }

    public String getTargetName() {
        return targetName != null ? targetName : name();
    }
}
