package unnamed;

/**
 * 信息流广告的图片渲染：广告数据填入视图时（AdEventListener2.onAdBind）把广告的图片放进视图
 */
public abstract class BaseImageRender implements AdEventListener2 {

    public abstract void bind(BaseNativeAd<?> ad);

    @Override
    public void onAdBind(BaseNativeAd<?> ad) {
        bind(ad);
    }
}
