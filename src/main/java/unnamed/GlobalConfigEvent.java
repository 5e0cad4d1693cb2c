package unnamed;

/**
 * 全局配置变更事件：全局广告配置拉取完成后经 EventBus 发出，携带新配置（拉取失败时为 null）
 */
public class GlobalConfigEvent {

    private final AdConfig3 config;

    public GlobalConfigEvent(AdConfig3 config) {
        this.config = config;
    }

    public AdConfig3 getConfig() {
        return config;
    }
}
