package unnamed;

/**
 * 广告状态提供者：各广告源（三方平台）的应用 id / 应用 key，AdSourceManager 据此注册广告源
 */
public interface AdStatus {

    String getNameKey();

    String getSecondSourceId();

    String getThirdSourceId();

    String getFourthSourceId();

    String getFourthSourceKey();

    String getFifthSourceId();

    String getSixthSourceId();

    String getSixthSourceKey();

    String getSeventhSourceId();

    String getEighthSourceId();

    String getNinthSourceId();

    String getTenthSourceId();

    String getTenthSourceKey();

    String getEleventhSourceId();

    String getTwelfthSourceId();

    String getFourteenthSourceId();

    String getFifteenthSourceId();

    String getSixteenthSourceId();

    String getSixteenthSourceKey();
}
