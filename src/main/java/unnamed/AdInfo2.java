package unnamed;

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;

/**
 * 广告信息（展示记录以 JSON 列表存入 MMKV）
 */
public class AdInfo2 {
    /** 广告 id 与名称（广告栈日志里打出） */
    private String id;
    private String name;
    /** 广告形式 */
    private AInfoAdSourceType sourceType;
    /** 广告栈统计上报的事件名与附带信息 */
    private String eventName;
    private String eventExtra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AInfoAdSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(AInfoAdSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventExtra() {
        return eventExtra;
    }

    public void setEventExtra(String eventExtra) {
        this.eventExtra = eventExtra;
    }

    /** 广告平台、广告位 id 与 ecpm 价格（网页的开屏广告回调里带回） */
    private String platform;
    private String adUnitId;
    private double ecpm;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }
}
