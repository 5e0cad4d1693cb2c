package unnamed;

import com.yao.guang.adcore.global.AdSourceType;

/**
 * 已加载广告的数据：广告源、广告源的广告位 id、价格、广告类型与标题
 */
public class AdData {

    private String sourceName;
    private String adId;
    private double ecpm;
    private AdSourceType sourceType;
    private String title;

    public AdData(String sourceName, String adId, double ecpm, AdSourceType sourceType, String title) {
        this.sourceName = sourceName;
        this.adId = adId;
        this.ecpm = ecpm;
        this.sourceType = sourceType;
        this.title = title;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getAdId() {
        return adId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public AdSourceType getSourceType() {
        return sourceType;
    }

    public String getTitle() {
        return title;
    }
}
