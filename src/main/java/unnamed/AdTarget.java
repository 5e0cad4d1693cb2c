package unnamed;

/**
 * 宿主提供给广告 SDK 的目标组件类型（AdConfig4 里以类配置）
 */
public interface AdTarget {
}
