package unnamed;

/**
 * 展示期间的额外奖励事件（激励视频达成额外奖励时经 AdEventListener.onDisplayEvent 交给调用方）
 */
public class AdDisplayListener {
}
