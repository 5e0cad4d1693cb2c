package com.yao.guang.pack.bean;

/**
 * 一次竞价的记录（BidRecordCache 以 JSON 存入 MMKV，展示后标记，用于上报竞价结果）
 */
public class BidRecordBean {
    /** 竞价的广告源 sdk 名称 */
    public String sessionId;
    /** 广告源的会话 id（展示时据此对应） */
    public String sourceSessionId;
    /** 广告源给出的价格（原文） */
    public String ecpmText;
    /** 广告位 id */
    public String positionId;
    /** 广告对象的 hashCode */
    public int hashCode;
    /** 价格 */
    public double ecpm;
    /** 广告源类型 */
    public String sourceType;
    /** 是否竞价成功 */
    public boolean isSuccess;
    /** 请求时刻（毫秒） */
    public long requestTime;
    /** 是否已展示 */
    public boolean isShowed;

    public BidRecordBean() {
    }

    public BidRecordBean(String sessionId, String sourceSessionId, String ecpmText, String positionId, int hashCode,
                         double ecpm, String sourceType, boolean isSuccess, long requestTime) {
        this.sessionId = sessionId;
        this.sourceSessionId = sourceSessionId;
        this.ecpmText = ecpmText;
        this.positionId = positionId;
        this.hashCode = hashCode;
        this.ecpm = ecpm;
        this.sourceType = sourceType;
        this.isSuccess = isSuccess;
        this.requestTime = requestTime;
    }
}
