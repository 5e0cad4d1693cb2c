package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.componentprovider.IAppService;

/**
 * The app service the bootstrapper asks for the channel and the user token: the ad SDK keeps both.
 */
@Route(path = "/base/service/app")
public class SdkAppService implements IAppService {

    @Override
    public void init(Context context) {
    }

    @Override
    public String getChannel() {
        return AdSdk.getAppChannel();
    }

    @Override
    public String getUserToken() {
        return AdSdk.getAccessToken();
    }

    @Override
    public void preload() {
        AdSdk.preloadAds();
    }
}
