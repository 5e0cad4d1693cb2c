package com.yao.guang.pack.bean;

/**
 * 隐私类目配置项（assets 里的 JSON 数组，PrivacyConfigLoader 按传入类目查出对外类目与内容）
 */
public class PrivacyConfigBean {
    /** 传入的类目 */
    public String categoryIn;
    /** 对外的类目 */
    public String categoryOut;
    /** 内容 */
    public String content;
}
