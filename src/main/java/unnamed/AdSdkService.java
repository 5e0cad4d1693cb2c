package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.componentprovider.ISdkService;

/**
 * The primary SDK, the ad SDK: pre-initialised in restricted mode (privacy not agreed) before the user agreement
 * is signed, initialised with the same config once it is.
 */
@Route(path = "/base/service/sdk")
public class AdSdkService implements ISdkService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void preInit(Application application, AdSdkParams params) {
        AdSdk.initializeSdk(application, AdConfigManager.getInstance().getConfig(params));
    }

    @Override
    public void init(Application application, AdSdkParams params) {
        AdSdk.init(application, AdConfigManager.getInstance().getConfig(params));
    }

    @Override
    public void setRestrictedMode(Application application, boolean restricted) {
        AdSdk.init(application, restricted);
    }

    @Override
    public void setDebugAccountId(String accountId) {
        AdSdk.setUserId(accountId);
    }

    @Override
    public int getSDKVersionCode() {
        return AdSdk.getVersionCode();
    }

    @Override
    public String getSDKVersionName() {
        return ServiceLocator.get(AdConfig2.class).getSdkVersionName();
    }
}
