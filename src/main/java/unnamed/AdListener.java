package unnamed;

/**
 * 广告源加载器回调（与 AdEventListener 同一组事件）
 */
public interface AdListener extends AdEventListener, QueryIdCallback {

    /**
     * The SDK configuration's listener is also told the device query id result; ad loaders ignore it.
     */
    @Override
    default void onQueryIdResult(boolean success, String queryId) {
    }
}
