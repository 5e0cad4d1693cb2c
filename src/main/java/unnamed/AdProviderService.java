package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.componentprovider.IAdProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad service behind ComponentManager.getAdProvider(): one AdController per position; a preloaded one is kept
 * until it is shown.
 */
@Route(path = "/base/service/ad")
public class AdProviderService implements IAdProvider {

    private final Map<String, AdController> preloaded = new HashMap<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void preloadAd(Activity activity, String position, int adType, AdListenerAdapter listener) {
        AdController controller = new AdController(activity, new StringHolder(position), null, listener);
        preloaded.put(position, controller);
        controller.resume();
    }

    @Override
    public void showAd(Activity activity, String position, int adType, AdListenerAdapter listener) {
        AdController ready = preloaded.remove(position);
        if (ready != null && ready.getAdData() != null) {
            ready.setExternalListener(listener);
            ready.showAd(activity);
            return;
        }
        AdController controller = new AdController(activity, new StringHolder(position), null, listener);
        controller.addListener(new AdListenerAdapter() {
            @Override
            public void onAdLoaded() {
                controller.showAd(activity);
            }
        });
        controller.resume();
    }

    @Override
    public AdDelegate createAd(AdRequestBuilder2 request) {
        return new AdDelegate(request);
    }
}
