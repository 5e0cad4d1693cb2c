package unnamed;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * One ad of the host (IAdProvider.createAd): the SDK's AdController for the request's position, its container and
 * the request's listener.
 */
public class AdDelegate {

    private final AdRequestBuilder2 request;
    private final AdController controller;

    public AdDelegate(AdRequestBuilder2 request) {
        this.request = request;
        AdViewState options = new AdViewState();
        if (request.getContainer() != null) {
            options.setContainer(request.getContainer());
        }
        if (request.getTag() != null) {
            options.setTag(request.getTag());
        }
        if (request.getTitle() != null) {
            options.setTitle(request.getTitle());
        }
        Context context = request.getContext() != null ? request.getContext() : AppHelper.getApp();
        controller = new AdController(context, new StringHolder(request.getPositionId()), options,
                request.getAdListener());
    }

    /** Loads the position's ad (AdController.resume: the controller's plain load, flag 1). */
    public void load() {
        controller.resume();
    }

    /** Shows the loaded ad in the activity. */
    public void show(Activity activity) {
        controller.showAd(activity);
    }

    /** Shows the loaded ad in the request's activity (or the top one). */
    public void show() {
        Context context = request.getContext();
        controller.showAd(context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity());
    }

    /** The SDK's loaded ads have no pause: nothing to hold. */
    public void pause() {
    }

    /** The SDK's loaded ads have no pause: nothing to take up again. */
    public void resume() {
    }

    public void destroy() {
        controller.release();
    }

    public void release() {
        controller.release();
    }

    /** Lays the ad out again in its container, after the page moved or resized it. */
    public void updateLayout() {
        if (request.getContainer() != null) {
            request.getContainer().requestLayout();
        }
    }

    public boolean isReady() {
        return controller.getAdData() != null;
    }

    /** The position and, once loaded, the source of the ad. */
    public AdInfo2 getAdInfo() {
        AdInfo2 info = new AdInfo2();
        info.setId(controller.getPlacementId());
        AdLoader loader = controller.getAdLoader();
        if (loader != null) {
            info.setName(loader.getSourceName());
        }
        return info;
    }

    public AdRequestBuilder2 getRequest() {
        return request;
    }

    /** Tells the listener the ad's events from now on. */
    public void setListener(AdListenerAdapter listener) {
        request.setAdListener(listener);
        controller.setExternalListener(listener);
    }
}
