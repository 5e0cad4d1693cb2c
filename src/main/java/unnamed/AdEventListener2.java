package unnamed;

/**
 * 信息流广告视图的绑定回调：广告数据填入视图时（NativeBannerHolder.setNativeDate）被告知
 */
public interface AdEventListener2 {

    void onAdBind(BaseNativeAd<?> ad);
}
